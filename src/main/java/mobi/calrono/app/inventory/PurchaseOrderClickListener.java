/*
 * Switches the activity to purchase orders. It sets the PO action and the PO filter as config,
 * passes the config and then the mode to the store, and shows the purchase-order list with true
 * and a null second argument.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import mobi.calrono.app.core.AppConstants;

class PurchaseOrderClickListener implements View.OnClickListener {
    final InventoryMonitorFragment host;

    PurchaseOrderClickListener(InventoryMonitorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.action =AppConstants.inventoryPoType;
        host.activity.inventoryConfig = InventoryNavigator.purchasePoFilter();
        host.activity.inventoryStore.setInventory(host.activity.inventoryConfig);
        host.activity.inventoryStore.setMode(host.activity.action);
        host.activity.showPurchaseOrderList(true, null);
    }
}
