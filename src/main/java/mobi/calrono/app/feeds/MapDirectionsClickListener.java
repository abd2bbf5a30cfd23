/*
 * Opens directions to the activity's stored location by viewing a Google Maps URL with daddr set
 * to latitude,longitude. Nothing happens while location is null, and a missing coordinate becomes
 * an empty string.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MapDirectionsClickListener implements View.OnClickListener {

    final FeedMapActivity activity;

    MapDirectionsClickListener(FeedMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.location != null){
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr="
                            + activity.location.optString("latitude") + ","
                            + activity.location.optString("longitude")));
            activity.startActivity(intent);
        }
    }
}
