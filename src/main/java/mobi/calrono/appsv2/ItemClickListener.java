/*
 * Selection lives in the adapter's selectedItems map, keyed by each item's _id, so two items with
 * the same _id count as one.
 */
package mobi.calrono.appsv2;

import android.view.View;

import org.json.JSONObject;

/**
 * A tap on a dropdown row or its checkbox: a multi-select toggles the row; a single select picks
 * it and returns.
 */
class ItemClickListener implements View.OnClickListener {
    final DropdownAdapter adapter;

    ItemClickListener(DropdownAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag is used when it is an Integer index. Otherwise the index comes
        // from its checkbox tag, so one listener serves both the row and the checkbox.
        Object tag = view.getTag() instanceof Integer ? view.getTag() : view.findViewById(mobi.calrono.app.svasa.R.id.chk).getTag();
        JSONObject item = adapter.items.optJSONObject((Integer) tag);
        String key = item.optString("_id");
        if (adapter.multiSelect) {
            if (adapter.selectedItems.containsKey(key)) {
                // Tapping a selected row removes it, and tapping an unselected row adds it.
                adapter.selectedItems.remove(key);
            } else {
                adapter.selectedItems.put(key, item);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Clearing first leaves at most one entry before returnSelection reads the map.
            adapter.selectedItems.clear();
            adapter.selectedItems.put(key, item);
            adapter.notifyDataSetChanged();
            adapter.activity.returnSelection();
        }
    }
}
