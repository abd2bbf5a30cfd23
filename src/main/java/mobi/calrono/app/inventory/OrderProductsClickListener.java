/*
 * Loads the products of the transaction shown in the detail fragment, after setting the activity's
 * mode and action. Both depend on whether the form is a purchase-order form and on the
 * transaction's type.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import mobi.calrono.app.core.AppConstants;

class OrderProductsClickListener implements View.OnClickListener {
    final InventoryDetailFragment host;

    OrderProductsClickListener(InventoryDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // On a purchase-order form, an "orderForm" transaction gets the PO mode, is fetched with
        // the first flag set to true, and returns early. Other transactions on such a form get the
        // PO fulfil mode for type "po" and the PO mode for any other type. Outside purchase-order
        // forms, mode and action stay unchanged.
        if (host.isPurchaseOrderForm() && host.transaction != null && host.transaction.optString("type").equals("orderForm")) {
            host.activity.selectedProduct = host.transaction;
            host.activity.inventoryStore.setMode(AppConstants.inventoryPoType);
            host.activity.action = AppConstants.inventoryPoType;
            host.activity.fetchPurchaseOrderProducts(true, host.transaction, false);
            return;
        } else if (host.isPurchaseOrderForm()) {
            if (host.transaction.optString("type").equals("po")) {
                host.activity.inventoryStore.setMode("inventoryPOFulfill");
                host.activity.action = "inventoryPOFulfill";
            } else {
                host.activity.inventoryStore.setMode(AppConstants.inventoryPoType);
                host.activity.action = AppConstants.inventoryPoType;
            }
        }

        // selectedProduct is set before the fetch, which matches the field FulfillResponseCallback
        // reads to pick the fulfil mode.
        host.activity.selectedProduct = host.transaction;
        host.activity.fetchPurchaseOrderProducts(false, host.transaction, false);
    }
}
