/*
 * Switches the activity to direct sale. It sets the sell action and the direct-sell filter, passes
 * the config and then the mode to the store, and shows the products page, as
 * PurchaseDirectClickListener does for purchases.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import mobi.calrono.app.core.AppConstants;

class SellDirectClickListener implements View.OnClickListener {
    final InventoryMonitorFragment host;

    SellDirectClickListener(InventoryMonitorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.action = AppConstants.sellType;
        host.activity.inventoryConfig = InventoryNavigator.sellDirectFilter();
        host.activity.inventoryStore.setInventory(host.activity.inventoryConfig);
        host.activity.inventoryStore.setMode(host.activity.action);
        host.activity.showProductsPage();

    }
}
