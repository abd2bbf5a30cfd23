/*
 * Handles one page of invoices. It acts only while the fragment is added, and then always clears
 * the loading flag and stops the refresh spinner. A successful scroll page is merged into the
 * list, with an end or load marker when it is empty. A first page gets a header when there is an
 * order, and otherwise replaces the list. If that first page has more than 8 results, the next
 * page is requested at once.
 */
package mobi.calrono.app.inventory;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class InvoicesResponseCallback implements ResponseCallback {

    final InventoryFragment holder;

    InvoicesResponseCallback(InventoryFragment inventoryFragment) {
        this.holder = inventoryFragment;
    }

    @Override
    public void onResponse(String result, int responseCode) {
        // If the fragment has detached, the response is dropped and the loading flag and spinner
        // are left as they are.
        if (holder.isAdded()) {
            holder.loading = false;

            if (responseCode == 200) {
                JSONObject resultObject = AppHelper.parseJsonObject(result);

                if (resultObject.optBoolean("success")) {

                    if (resultObject.optBoolean("loadOnScroll")) {
                        holder.loading = false;
                        holder.activity.callbacks.items = holder.activity.mergeItems(holder.activity.callbacks.items, resultObject.optJSONArray("result"));

                        if (resultObject.optJSONArray("result") != null && resultObject.optJSONArray("result").length() == 0) {
                            // Example: an empty page with 12 items listed appends the end marker;
                            // with 7 items it appends a load marker instead.
                            if (holder.activity.callbacks.items.length() > 10) {
                                holder.activity.appendEndMarker(holder.activity.callbacks.items);
                            } else {
                                holder.activity.appendLoadMarker(holder.activity.callbacks.items);
                            }
                        }
                    } else {

                        if (holder.order != null) {
                            if (resultObject.optJSONArray("result").length() == 0) {
                                holder.addHeader(holder.getString(R.string.no_invoice_yet));
                            } else {
                                holder.addHeader(holder.getString(R.string.invoices));
                            }

                            holder.activity.callbacks.items = holder.activity.mergeItems(holder.activity.callbacks.items, resultObject.optJSONArray("result"));
                        } else {
                            // Without an order the list is replaced rather than merged.
                            holder.activity.callbacks.setItems(resultObject.optJSONArray("result"));
                        }

                        // Example: 9 results trigger the next request; 8 or fewer do not.
                        if (resultObject.optJSONArray("result") != null && resultObject.optJSONArray("result").length() > 8) {

                            // Set before the request so the scroll listener does not start a
                            // second one.
                            holder.loading = true;
                            holder.loadItems(true);

                            holder.activity.callbacks.items.put(holder.activity.createLoadOnScrollMarker());
                        }
                    }

                    holder.activity.callbacks.notifyDataSetChanged();
                }
            }

            // Also runs for non-200 or unsuccessful replies, so the spinner never stays on.
            holder.swipeRefresh.setRefreshing(false);
        }
    }
}
