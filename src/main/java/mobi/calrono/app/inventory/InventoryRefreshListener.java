/*
 * Pull-to-refresh handler that resets the product filters to an empty array and updates the filter
 * icon. It then refetches the inventory with true and false as its flags.
 */
package mobi.calrono.app.inventory;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;

final class InventoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ProductListFragment fragment;

    InventoryRefreshListener(ProductListFragment productListFragment) {
        this.fragment = productListFragment;
    }

    @Override
    public final void onRefresh() {
        // Cleared before the icon refresh so the icon shows no active filters.
        this.fragment.setFilters(new JSONArray());
        ProductListFragment.refreshFilterIconOf(this.fragment);
        ProductListFragment.fetchInventoryFor(this.fragment, true, false);
    }
}
