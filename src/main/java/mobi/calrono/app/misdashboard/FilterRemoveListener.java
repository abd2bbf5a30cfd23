/*
 * Removes one filter row when tapped: it takes the row out of the activity's list and its view out
 * of the container, then updates the counts.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

class FilterRemoveListener implements View.OnClickListener {
    final DashboardFilterActivity activity;
    final DashboardFilterActivity.FilterRow item;
    final View itemView;

    FilterRemoveListener(DashboardFilterActivity activity, DashboardFilterActivity.FilterRow item, View view) {
        this.activity = activity;
        this.item = item;
        this.itemView = view;
    }

    @Override
    public void onClick(View view) {
        // The index is read before the removal, so updateFilterCounts gets the position the row
        // held; hasNewFilter marks the filter set as edited.
        int index = activity.filterRows.indexOf(item);
        activity.filterRows.remove(this.item);
        activity.hasNewFilter = true;
        activity.filterContainer.removeView(this.itemView);
        activity.updateFilterCounts(index);
        activity.filterCount--;
    }
}
