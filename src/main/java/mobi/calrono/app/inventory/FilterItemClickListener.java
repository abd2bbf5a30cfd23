/*
 * Switches the filter activity to another header when a header row is clicked, and ignores clicks
 * while the activity reports a running task.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

class FilterItemClickListener implements View.OnClickListener {
    final FilterAdapter.FilterHeaderHolder holder;
    final FilterAdapter adapter;
    final JSONObject item;

    FilterItemClickListener(FilterAdapter.FilterHeaderHolder holder, FilterAdapter adapter, JSONObject item) {
        this.holder = holder;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // After choosing how to show the new header, the listener makes it the current filter and
        // sets currentOptions to a clone of its selected values, or null, so the next click
        // compares against that snapshot.
        if (!adapter.activity.isTaskRunning()) {
            // If the previous header's options still equal its selected values, the new header's
            // items are shown locally and the list redrawn; otherwise fetchFilterItems is called
            // with true and the new header's id.
            if (adapter.activity.sameValues(adapter.activity.currentOptions, ((InventoryFilterActivity) adapter.activity).selectedValues.get(((InventoryFilterActivity) adapter.activity).currentFilterId))) {
                adapter.activity.showFilterItems(item);
                adapter.notifyDataSetChanged();
            } else {
                adapter.activity.fetchFilterItems(true, item.optString("_id"));
            }
            ((InventoryFilterActivity) adapter.activity).currentFilterId = item.optString("_id");
            ((InventoryFilterActivity) adapter.activity).currentOptions = ((InventoryFilterActivity) adapter.activity).selectedValues.get(item.optString("_id")) != null ? (ArrayList<String>) ((InventoryFilterActivity) adapter.activity).selectedValues.get(item.optString("_id")).clone() : null;
        }
    }
}
