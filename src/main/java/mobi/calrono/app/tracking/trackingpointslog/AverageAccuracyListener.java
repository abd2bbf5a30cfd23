/*
 * Shows a long toast with the mean accuracy of the activity's filtered points. Each point's
 * accuracy string is parsed as a float before it is summed.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class AverageAccuracyListener implements View.OnClickListener {
    final RawTrackingPointsActivity activity;

    AverageAccuracyListener(RawTrackingPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        float f = 0.0f;
        // Each accuracy string goes through Float.parseFloat, so a non-numeric value throws
        // NumberFormatException out of the click handler.
        for (int i = 0; i < this.activity.filteredPoints.size(); i++) {
            f += Float.parseFloat(this.activity.filteredPoints.get(i).getAccuracy());
        }
        // This is float division by the point count; with an empty list it is 0f/0, which is NaN.
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.average_accuracy_) + (f / this.activity.filteredPoints.size()), Toast.LENGTH_LONG).show();
    }
}
