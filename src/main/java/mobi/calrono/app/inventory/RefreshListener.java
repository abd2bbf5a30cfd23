/*
 * A swipe-to-refresh gesture reloads the PO list by calling loadPage(false).
 */
package mobi.calrono.app.inventory;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PoListFragment fragment;

    RefreshListener(PoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadPage(false);
    }
}
