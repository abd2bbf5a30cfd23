/*
 * Passes a swipe-to-refresh gesture on a customer contact list to the fragment's refresh method,
 * with false as argument.
 */
package mobi.calrono.appsv2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final CustomerContactListFragment fragment;

    RefreshListener(final CustomerContactListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh(false);
    }

}
