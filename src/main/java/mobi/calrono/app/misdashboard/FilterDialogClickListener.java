/*
 * On click, shows the adapter of the given filter row. The field named filterDialog holds that
 * FilterRow, and the clicked view is not used.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

class FilterDialogClickListener implements View.OnClickListener {
    private final DashboardFilterActivity filterActivity;
    private final DashboardFilterActivity.FilterRow filterDialog;

    FilterDialogClickListener(final DashboardFilterActivity filterActivity, final DashboardFilterActivity.FilterRow filterDialog) {
        this.filterActivity = filterActivity;
        this.filterDialog = filterDialog;
    }

    @Override
    public void onClick(View v) {
        filterDialog.getAdapter().show();
    }
}
