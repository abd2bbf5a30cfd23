/*
 * Switches the activity to direct purchase. It sets the purchase action and the direct-purchase
 * filter as config, passes the mode and then the config to the store, and shows the products page.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import mobi.calrono.app.core.AppConstants;

class PurchaseDirectClickListener implements View.OnClickListener {
    final InventoryMonitorFragment host;

    PurchaseDirectClickListener(InventoryMonitorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.action = AppConstants.purchaseType;
        host.activity.inventoryConfig = InventoryNavigator.purchaseDirectFilter();
        host.activity.inventoryStore.setMode(host.activity.action);
        host.activity.inventoryStore.setInventory(host.activity.inventoryConfig );
        host.activity.showProductsPage();
    }
}
