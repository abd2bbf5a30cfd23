/*
 * Runnable posted after a like tap that opens the likes list for the tapped post. It passes the
 * account details, action "like" and the post's id.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;

class LikeRunnable implements Runnable {

    final PostLikeListener owner;

    LikeRunnable(PostLikeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent likesIntent = new Intent(owner.activity, FeedLikesActivity.class);
        likesIntent.putExtra("action", "like");
        likesIntent.putExtra("accountDetailsDto", owner.activity.accountDetails.toString());
        likesIntent.putExtra("_id", owner.model.getId());
        owner.activity.startActivity(likesIntent);
    }
}
