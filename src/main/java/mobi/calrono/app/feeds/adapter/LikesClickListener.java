/*
 * Opens the list of users who liked a post, unless the holder's like count text reads "0";
 * FeedLikesActivity starts for result code 16 with the account details, action "like" and the post
 * id.
 */
package mobi.calrono.app.feeds.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FeedLikesActivity;

class LikesClickListener implements View.OnClickListener {
    /** Parent ViewHolder */
    final FeedViewHolder holder;
    final String postId;

    LikesClickListener(FeedViewHolder holder, String postId) {
        this.holder = holder;
        this.postId = postId;
    }

    public void onClick(View v) {
        if (this.holder.likeText.getText().toString().trim().equals("0")) {
            return;
        }
        Intent intent = new Intent(this.holder.activity, FeedLikesActivity.class);
        intent.putExtra("accountDetailsDto", this.holder.feedData.feedActivity.accountDetails.toString());
        intent.putExtra("action", "like");
        intent.putExtra("_id", postId);
        this.holder.activity.startActivityForResult(intent, 16);
    }
}
