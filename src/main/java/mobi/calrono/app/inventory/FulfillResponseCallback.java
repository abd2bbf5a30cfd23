/*
 * Handles the reply to the products request sent by fetchPoProducts. A reply counts only when it
 * has status 200, "success" set to true and a "result" array. In that case the activity and its
 * store switch to a fulfil mode, the store's items are replaced by that array, and the product
 * view opens with an empty Bundle. The progress dialog is dismissed whether or not the reply
 * counted.
 */
package mobi.calrono.app.inventory;

import android.os.Bundle;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class FulfillResponseCallback implements ResponseCallback {
    final InventoryAdapter.PoHeaderViewHolder holder;

    FulfillResponseCallback(InventoryAdapter.PoHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject result = AppHelper.parseJsonObject(response);
            if (result.optBoolean("success") && result.optJSONArray("result") != null) {
                // The mode depends on the activity's selectedProduct, not on the clicked row: type
                // "po" selects inventoryPOFulfill, and any other type, including a missing one,
                // selects inventoryOrderFormFulfill.
                if (holder.adapter.activity.selectedProduct.optString("type").equals("po")) {
                    holder.adapter.activity.inventoryStore.setMode("inventoryPOFulfill");
                    holder.adapter.activity.action = "inventoryPOFulfill";
                } else {
                    holder.adapter.activity.inventoryStore.setMode("inventoryOrderFormFulfill");
                    holder.adapter.activity.action = "inventoryOrderFormFulfill";
                }
                // The store is cleared before adding, so it holds only this reply's items and not
                // those of a previous order.
                holder.adapter.activity.inventoryStore.clearItems();
                holder.adapter.activity.inventoryStore.addItems(result.optJSONArray("result"));

                Bundle extras = new Bundle();
                holder.adapter.activity.showProductView(extras, true);

            }
        }

        if (holder.adapter.activity.progressDialog != null)
            holder.adapter.activity.progressDialog.dismiss();
    }
}
