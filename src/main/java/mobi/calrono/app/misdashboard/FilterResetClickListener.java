/*
 * A tap adds an empty filter row, then posts the scroll to the bottom so that it runs after this
 * click handler returns, once the new row is in the view tree.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

class FilterResetClickListener implements View.OnClickListener {
    final DashboardFilterActivity activity;

    FilterResetClickListener(DashboardFilterActivity dashboardFilterActivity) {
        this.activity = dashboardFilterActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.addFilterRow(null, null);
        this.activity.scrollView.post(new ScrollToBottomRunnable(this));
    }
}
