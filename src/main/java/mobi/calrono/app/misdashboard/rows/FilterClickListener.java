/*
 * Forwards a filter button click to the owner's onFilterClick, passing -1 as the position along
 * with the item's "filter" object. Does so only while the owner's loading layout is hidden and the
 * fragment is not refreshing.
 */
package mobi.calrono.app.misdashboard.rows;

import android.view.View;

import mobi.calrono.app.misdashboard.DashboardFragment;

import org.json.JSONObject;

/**
 * Click listener for the filter button of an expandable item.
 */
class FilterClickListener implements View.OnClickListener {
    final ExpandableItemViewHolder owner;
    final DashboardFragment fragment;
    final JSONObject item;
    final JSONObject filter;

    FilterClickListener(ExpandableItemViewHolder owner, DashboardFragment fragment, JSONObject item, JSONObject filter) {
        this.owner = owner;
        this.fragment = fragment;
        this.item = item;
        this.filter = filter;
    }

    @Override
    public void onClick(View v) {
        if (owner.loadingLayout.getVisibility() != View.VISIBLE && !fragment.refreshing) {
            // optJSONObject yields null when "filter" is missing, which the owner must accept.
            owner.onFilterClick(-1, item, filter.optJSONObject("filter"));
        }
    }
}
