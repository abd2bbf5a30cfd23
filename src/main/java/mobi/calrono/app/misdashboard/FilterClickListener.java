/*
 * Closes the filter activity with its result through finishWithResult() whenever the view is
 * clicked.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    private final DashboardFilterActivity activity;

    FilterClickListener(final DashboardFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
