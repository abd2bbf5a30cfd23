/*
 * Loads the next page of invoices when the list is scrolled to its last row. It starts a load only
 * while no load is running and the last entry is neither the "ended" marker nor an order header.
 * It then appends a load marker row, redraws the list and calls loadItems(true). The response
 * callback clears the loading flag.
 */
package mobi.calrono.app.inventory;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final InventoryFragment holder;

    LoadMoreScrollListener(InventoryFragment inventoryFragment) {
        this.holder = inventoryFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int itemCount = holder.layoutManager.getItemCount();
        int lastVisibleItem = holder.layoutManager.findLastVisibleItemPosition();

        JSONArray productsArray = holder.activity.callbacks.items;
        // An empty list gives index -1, which yields null, so nothing loads.
        JSONObject lastItem = productsArray.optJSONObject(productsArray.length() - 1);

        if (lastItem != null) {
            // Example: with 15 items, a last visible position of 14 satisfies 15 <= 15.
            if (!holder.loading
                    && itemCount <= (lastVisibleItem + 1)
                    && !lastItem.optString("action").equals("ended")
                    && !lastItem.optString("type").equals("orderHeader")) {

                // Set first so scroll events during the request do nothing.
                holder.loading = true;
                holder.activity.callbacks.items.put(holder.activity.createLoadOnScrollMarker());
                holder.activity.callbacks.notifyDataSetChanged();
                holder.loadItems(true);
            }
        }
    }
}
