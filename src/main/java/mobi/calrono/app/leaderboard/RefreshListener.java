/*
 * On a swipe-to-refresh gesture, shows the spinner and asks LeaderboardActivity to reload its
 * leaderboard, passing true.
 */
package mobi.calrono.app.leaderboard;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final LeaderboardActivity activity;

  RefreshListener(LeaderboardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    this.activity.swipeRefresh.setRefreshing(true);
    this.activity.loadLeaderboard(true);
  }
}
