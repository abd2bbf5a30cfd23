package mobi.calrono.appsv2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class MapDoneClickListener implements View.OnClickListener {
    private final MapActivity activity;

    MapDoneClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while geocodeTask is running.
        if (activity.geocodeTask != null && activity.geocodeTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            return;
        }
        if (activity.addressData == null) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.location_fetch_fail_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        // Returns the address JSON together with recordId, parentId and position.
        Intent data = new Intent();
        data.putExtra("data", activity.addressData.toString());
        data.putExtra("_id", activity.recordId);
        data.putExtra("parentId", activity.parentId);
        data.putExtra("position", activity.position);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
