/*
 * Switches the activity to sell order forms. It sets the order-form action and filter, passes the
 * config and then the mode to the store, and shows the purchase-order list, as
 * PurchaseOrderClickListener does for purchase orders.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import mobi.calrono.app.core.AppConstants;

class SellOrderFormClickListener implements View.OnClickListener {
    final InventoryMonitorFragment host;

    SellOrderFormClickListener(InventoryMonitorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.action = AppConstants.inventoryOfType;
        host.activity.inventoryConfig = InventoryNavigator.sellOrderFormFilter();
        host.activity.inventoryStore.setInventory(host.activity.inventoryConfig);
        host.activity.inventoryStore.setMode(host.activity.action);
        host.activity.showPurchaseOrderList(true, null);
    }

}
