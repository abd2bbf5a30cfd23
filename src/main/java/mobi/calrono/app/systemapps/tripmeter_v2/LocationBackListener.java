/*
 * Turns a click on any view it is attached to into the location screen's back-press handling.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

class LocationBackListener implements View.OnClickListener {
    final UserLastLocation location;

    LocationBackListener(UserLastLocation location) {
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        location.onBackPressed();
    }
}
