/*
 * Opens StaticMapActivity and passes it the activity's loaded JSON, serialized to a string under
 * the extra key map; StaticMapActivity parses that extra in onCreate.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.content.Intent;
import android.view.View;

class OpenMapListener implements View.OnClickListener {
    final RawTrackingPointsActivity activity;

    OpenMapListener(RawTrackingPointsActivity rawTrackingPointsActivity) {
        this.activity = rawTrackingPointsActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getApplicationContext(), StaticMapActivity.class);
        intent.putExtra("map", this.activity.loadedJson.toString());
        this.activity.startActivity(intent);
    }
}
