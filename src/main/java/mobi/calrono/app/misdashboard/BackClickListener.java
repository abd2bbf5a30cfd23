/*
 * Forwards a click on any view to the filter activity's onBackPressed(), so the view behaves like
 * the system back key.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final DashboardFilterActivity activity;

    BackClickListener(final DashboardFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
