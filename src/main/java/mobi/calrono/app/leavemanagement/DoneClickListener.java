/*
 * Handles the Done button of the date multi-select screen by checking connectivity first, then
 * handing over to ConfirmDatesRunnable, which validates the selection and returns it.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class DoneClickListener implements View.OnClickListener {
    final DateMultiselectActivity activity;

    DoneClickListener(DateMultiselectActivity activity) {
        this.activity = activity;
    }

    /**
     * Dates are confirmed only while a network is connected, and the confirmation runs 300 ms
     * later.
     */
    public void onClick(View view) {
        if(NetworkUtils.isNetworkConnected(this.activity.getApplicationContext())) {
            view.postDelayed(new ConfirmDatesRunnable(this), 300L);
        } else {
            // Without a connection no result is returned and the screen stays open.
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
        }

    }

}
