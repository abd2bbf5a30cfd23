/*
 * Turns a pull-to-refresh gesture into a request with no sequence in mode 7, which replaces the
 * list and clears the account's stored claims.
 */
package mobi.calrono.app.systemapps.claims;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ClaimsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RefreshListenerSetter owner;

    ClaimsRefreshListener(RefreshListenerSetter owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.fragment.loadPage(7, null);
    }
}
