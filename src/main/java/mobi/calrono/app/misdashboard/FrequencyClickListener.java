/*
 * A tap opens a DashboardFilterDialog listing the activity's frequencies, titled and colored from
 * the activity's theme. The choice is handled by FilterSelectionListener, which reaches the
 * activity through this listener's activity field.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

import mobi.calrono.app.svasa.R;

class FrequencyClickListener implements View.OnClickListener {
    final DashboardFilterActivity activity;

    FrequencyClickListener(DashboardFilterActivity dashboardFilterActivity) {
        this.activity = dashboardFilterActivity;
    }

    @Override
    public void onClick(View v) {
        DashboardFilterDialog dialog = new DashboardFilterDialog(this.activity, new FilterSelectionListener(this), this.activity.frequencies);
        dialog.setTitle(this.activity.getString(R.string.frequency));
        dialog.colors = this.activity.theme;
        dialog.show();
    }
}
