/*
 * Keeps the fragment's loading flag in step with the list's scroll state.
 */
package mobi.calrono.app.misdashboard;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    final DashboardFragment owner;

    ScrollStateListener(DashboardFragment dashboardFragment) {
        this.owner = dashboardFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Example: dragging or settling sets loading to true, and coming to rest sets it to false.
        super.onScrollStateChanged(recyclerView, newState);
        // Any state other than idle counts as scrolling.
        this.owner.loading = !(newState == RecyclerView.SCROLL_STATE_IDLE);
    }
}
