/*
 * Handles a swipe-to-refresh on the My Day screen: saves the playing video position, then reloads
 * the landing data with refresh set to true so the adapter is not subscribed again.
 */
package mobi.calrono.app.myday;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.feeds.video.VideoPlayerManager;

class FragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CalronoMyDayFragment fragment;

    FragmentRefreshListener(CalronoMyDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        VideoPlayerManager.getInstance().detachAndSavePosition();
        this.fragment.loadLanding(true);
    }
}
