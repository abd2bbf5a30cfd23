/*
 * Opens NewPost for the channel or group feed shown in FeedHomeActivity. It passes the account
 * details, the target's id and a matching post action.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class NewPostClickListener implements View.OnClickListener {
    final FeedHomeActivity activity;

    NewPostClickListener(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent newPostIntent = new Intent(activity, NewPost.class);

        newPostIntent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        // Any other activity type, or a channel or group whose model is still null, makes the tap
        // do nothing.
        if (activity.activityType.equalsIgnoreCase("channel")) {
            if (activity.channelModel != null) {
                newPostIntent.putExtra("channel_id", activity.channelModel.getId());
                newPostIntent.putExtra("action", "channelPost");
                // The outcome returns to the activity under REQUEST_NEW_POST.
                activity.startActivityForResult(newPostIntent, FeedHomeActivity.REQUEST_NEW_POST);
            }
        } else if (activity.activityType.equalsIgnoreCase("group")) {
            if (activity.groupModel != null) {
                // Groups pass group_id with the groupPost action, as channels pass channel_id with
                // channelPost, and both use the same request code.
                newPostIntent.putExtra("group_id", activity.groupModel.getGroupId());
                newPostIntent.putExtra("action", "groupPost");
                activity.startActivityForResult(newPostIntent, FeedHomeActivity.REQUEST_NEW_POST);
            }
        }
    }
}
