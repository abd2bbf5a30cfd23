/*
 * Passes each spinner selection's position straight to loadPointsById, so the position itself is
 * used as the id; clearing the selection does nothing.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final RawTrackingPointsActivity activity;

    SpinnerSelectionListener(RawTrackingPointsActivity rawTrackingPointsActivity) {
        this.activity = rawTrackingPointsActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.loadPointsById(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
