/*
 * Loads the next page of products when the list is scrolled to its end. On each scroll it reads
 * the item count and the last visible position from the presenter's layout manager. It also takes
 * the last entry of the base activity's product array. When nothing is loading, the end is reached
 * and that entry is not marked "ended", it sets the loading flag and appends a load-on-scroll
 * marker row. It then refreshes the adapter and requests the next page.
 */
package mobi.calrono.app.inventory;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    final ProductListFragment presenter;

    InfiniteScrollListener(ProductListFragment productListFragment) {
        this.presenter = productListFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Throws if recyclerView is null.
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The count and the position stay null when the presenter has no layout manager.
        Integer itemCount;
        Integer lastVisibleItem;
        JSONObject lastItem;
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        // The presenter's layout manager is fetched here and again below, once for the count and
        // once for the position.
        LinearLayoutManager layoutManager = this.presenter.getLayoutManager();
        if (layoutManager != null) {
            itemCount = layoutManager.getItemCount();
        } else {
            itemCount = null;
        }
        LinearLayoutManager lastVisibleSource = this.presenter.getLayoutManager();
        if (lastVisibleSource != null) {
            lastVisibleItem = lastVisibleSource.findLastVisibleItemPosition();
        } else {
            lastVisibleItem = null;
        }
        BaseInventoryActivity baseActivity = this.presenter.getBaseActivity();
        if (baseActivity != null && baseActivity.dataSource != null && baseActivity.dataSource.products != null) {
            JSONArray products = baseActivity.dataSource.products;
            BaseInventoryActivity countSource = this.presenter.getBaseActivity();
            Integer productCount;
            if (countSource != null && countSource.dataSource != null && countSource.dataSource.products != null) {
                productCount = countSource.dataSource.products.length();
            } else {
                productCount = null;
            }
            if (productCount == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // With an empty product array the index is -1, opt returns null, and the list is
            // treated as not ended.
            lastItem = products.optJSONObject(productCount.intValue() - 1);
        } else {
            lastItem = null;
        }
        // While a request is in flight, every scroll event is ignored.
        if (!this.presenter.getLoading()) {
            // Both values are required once a request is possible; a missing layout manager
            // throws here.
            if (itemCount == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (lastVisibleItem == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Compares the item count with the last visible position; a null last item counts as
            // not ended.
            if (itemCount.intValue() <= lastVisibleItem.intValue() + 1
                    && !Intrinsics.areEqual((Object) (lastItem != null ? lastItem.optString("action") : null), (Object) "ended")) {
                // Set before the request so further scroll events are ignored until it is cleared.
                this.presenter.setLoading(true);
                BaseInventoryActivity listSource = this.presenter.getBaseActivity();
                if (listSource != null && listSource.dataSource != null && listSource.dataSource.products != null) {
                    BaseInventoryActivity markerSource = this.presenter.getBaseActivity();
                    // The marker goes into the same array the adapter shows, so it appears as the
                    // last row.
                    listSource.dataSource.products.put(markerSource != null ? markerSource.createLoadOnScrollMarker() : null);
                }
                BaseInventoryActivity adapterSource = this.presenter.getBaseActivity();
                if (adapterSource != null && adapterSource.dataSource != null) {
                    adapterSource.dataSource.notifyDataSetChanged();
                }
                // Requests the next page with false and true, while the swipe refresh listener
                // passes true and false.
                ProductListFragment.fetchInventoryFor(this.presenter, false, true);
            }
        }
    }
}
