/*
 * Handles a follow click on the channel home screen. It sets the follow state and swaps the follow
 * layout for the unfollow one. It then increments the channel model's follower count and shows the
 * new count in titleView.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FeedHomeCounterClickListener implements View.OnClickListener{

    final FeedHomeActivity activity;

    FeedHomeCounterClickListener(FeedHomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {


        activity.setFollowState(true, true);
        activity.followLayout.setVisibility(View.GONE);
        activity.unFollowLayout.setVisibility(View.VISIBLE);

        activity.channelModel.setFollowers(activity.channelModel.getFollowers() + 1);


        activity.titleView.setText("" + activity.channelModel.getFollowers());

    }
}
