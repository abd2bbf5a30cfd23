/*
 * Turns a click on any view it is attached to into the manager activity's back-press handling.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final TripMeterManagerActivity activity;

    BackClickListener(TripMeterManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
