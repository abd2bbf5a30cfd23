/*
 * Saves the filter screen: collectFilters builds the result intent, and when a network connection
 * exists the activity returns it with RESULT_OK and closes.
 */
package mobi.calrono.app.misdashboard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class SaveFilterClickListener implements View.OnClickListener {
    final DashboardFilterActivity activity;

    SaveFilterClickListener(DashboardFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent result = activity.collectFilters();
        // A null result keeps the screen open without a message from here; when offline, a toast
        // is shown and the screen stays open.
        if (result != null) {
            if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                return;
            }
            Toast.makeText(activity.getApplicationContext(), R.string.no_connectivity, Toast.LENGTH_SHORT).show();
        }
    }
}
