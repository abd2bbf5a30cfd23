package mobi.calrono.app.feeds;

import android.view.View;

class HomeResetClickListener implements View.OnClickListener {
  final UnfollowClickListener host;

  HomeResetClickListener(UnfollowClickListener host) {
    this.host = host;
  }

  /**
   * Applies the unfollowed state locally: follow layout shown, admin
   * rights dropped, follower count lowered by one and shown, and a refresh flagged.
   */
  @Override
  public void onClick(View view) {
    host.activity.setFollowState(true, false);
    host.activity.followLayout.setVisibility(View.VISIBLE);
    host.activity.unFollowLayout.setVisibility(View.GONE);
    host.activity.reachoutSection.setVisibility(View.GONE);
    host.activity.adminIcon.setVisibility(View.GONE);
    host.activity.canEdit = false;
    host.activity.hasPendingRefresh = true;
    host.activity.channelModel.setFollowers(host.activity.channelModel.getFollowers() - 1);
    host.activity.titleView.setText("" + host.activity.channelModel.getFollowers());
    FeedUtils.currentDialog.hide();
  }
}
