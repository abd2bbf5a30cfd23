/*
 * Handles the server reply to a product-list load for a ProductListFragment. With status 200 and
 * "success" true, a reply flagged "loadOnScroll" merges its "result" page into the activity's
 * dataSource products, and any other reply replaces them. In both cases
 * dataSource.suppressAnimations is then applied to the fragment's RecyclerView. The fragment's
 * loading flag and swipe-refresh spinner are cleared for every reply, whatever its status.
 */
package mobi.calrono.app.inventory;

import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

final class InventoryLoadCallback implements ResponseCallback {

    InventoryLoadCallback(ProductListFragment fragment, boolean animate) {
        owner = fragment;
        this.animate = animate;
    }

    @Override
    public final void onResponse(String response, int statusCode) {
        // Cleared first, so failed or unsuccessful replies also end the loading state.
        owner.setLoading(false);

        if (statusCode == 200) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            if (jsonObject.optBoolean("success")) {
                if (jsonObject.optBoolean("loadOnScroll")) {
                    // Each access re-checks getBaseActivity and dataSource, so a reply that
                    // arrives with no activity leaves the data untouched but still stops the
                    // spinner.
                    if (owner.getBaseActivity() != null && owner.getBaseActivity().dataSource != null) {
                        owner.getBaseActivity().dataSource.products = owner.getBaseActivity().mergeItems(owner.getBaseActivity().dataSource.products, jsonObject.optJSONArray("result"));
                    }
                    // An empty page after more than ten products marks the end of the list.
                    if ((jsonObject.optJSONArray("result") != null) && (jsonObject.optJSONArray("result").length() == 0) && owner.getBaseActivity() != null && owner.getBaseActivity().dataSource != null && owner.getBaseActivity().dataSource.products.length() > 10) {
                        owner.getBaseActivity().appendEndMarker(owner.getBaseActivity() != null ? owner.getBaseActivity().dataSource.products : null);
                    }
                } else {
                    if (owner.getBaseActivity() != null && owner.getBaseActivity().dataSource != null) {
                        owner.getBaseActivity().dataSource.setProducts(jsonObject.optJSONArray("result"));
                    }
                    // The layout animation is scheduled only for a full reload created with
                    // animate false.
                    if (!animate) {
                        ViewGroup rv = owner.getRecyclerView();
                        if (rv != null)
                            rv.scheduleLayoutAnimation();
                    }
                }
                if (owner.getBaseActivity() != null && owner.getBaseActivity().dataSource != null) {
                    owner.getBaseActivity().dataSource.suppressAnimations(owner.getRecyclerView());
                }
            }
        }
        SwipeRefreshLayout swipeRefreshLayout = owner.getSwipeRefresh();
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    private final ProductListFragment owner;
    private final boolean animate;
}
