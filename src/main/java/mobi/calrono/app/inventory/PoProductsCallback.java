/*
 * Handles the purchase order products response from fetchPurchaseOrderProducts. On HTTP 200 with
 * success true and a result array, the cart is cleared and refilled with the result, and the cart
 * items page opens. The sync dialog is dismissed on every response.
 */
package mobi.calrono.app.inventory;

import android.os.Bundle;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class PoProductsCallback implements ResponseCallback {
    final BaseInventoryActivity activity;
    final boolean addToBackStack;
    PoProductsCallback(BaseInventoryActivity activity, boolean addToBackStack) {
        this.activity = activity;
        this.addToBackStack = addToBackStack;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject responseObject = AppHelper.parseJsonObject(response);
            if (responseObject.optBoolean("success")) {
                JSONArray productsJ = responseObject.optJSONArray("result");

                if (productsJ != null) {
                    activity.inventoryStore.clearItems();
                    activity.inventoryStore.addItems(productsJ);

                    Bundle bundle = new Bundle();
                    // The flag is inverted: a true addToBackStack opens the page without a back
                    // stack entry.
                    activity.showProductView(bundle, !addToBackStack);
                }
            }
        }

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
