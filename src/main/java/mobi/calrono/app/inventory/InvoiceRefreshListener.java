/*
 * Pull-to-refresh handler that reloads the invoices with loadItems(false); the scroll listener
 * uses loadItems(true) for later pages.
 */
package mobi.calrono.app.inventory;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class InvoiceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final InventoryFragment holder;

    InvoiceRefreshListener(InventoryFragment inventoryFragment) {
        this.holder = inventoryFragment;
    }

    @Override
    public void onRefresh() {
        holder.loadItems(false);
    }
}
