/*
 * Closes the main trip activity when the view it is attached to is clicked.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final TripMeterV2Main activity;

    FinishClickListener(TripMeterV2Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
