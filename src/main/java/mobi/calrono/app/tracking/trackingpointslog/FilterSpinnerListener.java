/*
 * Handles the filter spinner: the chosen entry becomes either an accuracy threshold or an activity
 * name on the activity, and the list is filtered again. Every entry whose label contains
 * "accuracy" sets selectedActivity to accuracy; these entries differ only in the accuracyLimit
 * they set.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.view.View;
import android.widget.AdapterView;

class FilterSpinnerListener implements AdapterView.OnItemSelectedListener {
    final RawTrackingPointsActivity activity;

    FilterSpinnerListener(RawTrackingPointsActivity rawTrackingPointsActivity) {
        this.activity = rawTrackingPointsActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Until points are loaded there is nothing to filter, so the selection changes no state.
        if (this.activity.points == null) {
            return;
        }
        if (this.activity.activities[position].contains("accuracy")) {
            // Positions 8 to 13 map to fixed limits; for example, position 10 gives 20.0. Any
            // other entry whose label contains accuracy gets 10000.0.
            switch (position) {
                case 8:
                    this.activity.accuracyLimit = 5.0f;
                    break;
                case 9:
                    this.activity.accuracyLimit = 10.0f;
                    break;
                case 10:
                    this.activity.accuracyLimit = 20.0f;
                    break;
                case 11:
                    this.activity.accuracyLimit = 30.0f;
                    break;
                case 12:
                    this.activity.accuracyLimit = 50.0f;
                    break;
                case 13:
                    this.activity.accuracyLimit = 100.0f;
                    break;
                default:
                    this.activity.accuracyLimit = 10000.0f;
                    break;
            }
            this.activity.selectedActivity = "accuracy";
        } else {
            // Any other label is stored unchanged as the selected activity.
            this.activity.selectedActivity = this.activity.activities[position];
        }
        // applyFilter gets the activity's current polling flag in both branches.
        if (this.activity.polling) {
            this.activity.applyFilter(true);
        } else {
            this.activity.applyFilter(false);
        }
    }

    /**
     * Clearing the selection keeps the previous filter in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
