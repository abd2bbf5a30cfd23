/*
 * Pull-to-refresh handler that reloads the landing screen by calling loadLandingData on the owning
 * fragment's leave activity.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final LeaveLandingFragment fragment;

  SwipeRefreshListener(LeaveLandingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRefresh() {
    this.fragment.getLeaveActivity().loadLandingData();
  }
}
