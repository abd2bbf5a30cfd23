/*
 * Calls the trip fragment's submitTrips when the Done text in its options menu is tapped.
 */
package mobi.calrono.appsv2.claims;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final ReimbursingTripsFragment fragment;

    SaveClickListener(ReimbursingTripsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitTrips();
    }
}
