package mobi.calrono.app.feeds;

import android.view.View;

class HomeResetClickListener implements View.OnClickListener {
  final UnfollowClickListener host;

  HomeResetClickListener(UnfollowClickListener host) {
    this.host = host;
  }

  /**
   * Applies the unfollowed state locally: follow layout shown (0 is VISIBLE, 8 is GONE), admin
   * rights dropped, follower count lowered by one and shown, and a refresh flagged.
   */
  @Override
  public void onClick(View view) {
    host.activity.setFollowState(true, false);
    host.activity.followLayout.setVisibility(0);
    host.activity.unFollowLayout.setVisibility(8);
    host.activity.reachoutSection.setVisibility(8);
    host.activity.adminIcon.setVisibility(8);
    host.activity.canEdit = false;
    host.activity.hasPendingRefresh = true;
    host.activity.channelModel.setFollowers(host.activity.channelModel.getFollowers() - 1);
    host.activity.titleView.setText("" + host.activity.channelModel.getFollowers());
    FeedUtils.currentDialog.hide();
  }
}
