/*
 * Loads the next page of the order list when the user scrolls to its last row.
 */
package mobi.calrono.app.inventory;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

class InventoryScrollListener extends RecyclerView.OnScrollListener {

    final PoListFragment fragment;

    InventoryScrollListener(PoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Returns early while a page is loading, while rows remain below the last visible one, or
        // once the last item's action is "ended". With 20 items, showing position 19 loads a page
        // but position 18 does not. An empty list never loads.
        int itemCount = fragment.layoutManager.getItemCount();
        int lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();

        JSONArray dtl = fragment.adapter.items;
        JSONObject lastObj = dtl.optJSONObject(dtl.length() - 1);

        if (null != lastObj) {
            if (fragment.loading || itemCount > (lastVisibleItem + 1) || "ended".equals(lastObj.optString("action"))) {
                return;
            }
            // Append a loading row and request the next page
            fragment.loading = true;
            fragment.adapter.items.put(fragment.host.createLoadOnScrollMarker());
            fragment.adapter.notifyDataSetChanged();
            fragment.loadPage(true);
        }
    }
}
