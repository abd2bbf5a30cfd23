/*
 * A swipe-to-refresh reloads the list by calling loadPage with action 7 and no sequence.
 */
package mobi.calrono.appsv2.claims;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ClaimsFragment fragment;
    RefreshListener(ClaimsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        fragment.loadPage(7,null);
    }
}
