/*
 * Sends the trip selection screen's toolbar navigation click straight to the host activity's
 * handleBackPress.
 */
package mobi.calrono.appsv2.claims;

import android.view.View;

class ReimbursingTripsBackClickListener implements View.OnClickListener {

    final ReimbursingTripsFragment fragment;

    ReimbursingTripsBackClickListener(ReimbursingTripsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.host.handleBackPress();
    }
}
