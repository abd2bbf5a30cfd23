/*
 * Toggles the like on the post shown in FeedItemDetail. For an enabled post with a server id, it
 * sends a like or unlike request and flips the liked flag. It also updates the count shown in
 * emptyLabel and plays the matching frame animation. Every enabled post is then saved to the post
 * table.
 */
package mobi.calrono.app.feeds;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import mobi.calrono.app.newfeeds.viewholders.FeedViewHolder;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;

class LikeClickListener implements View.OnClickListener{
    final  FeedItemDetail detail;
    LikeClickListener(FeedItemDetail caller){
        this.detail = caller;
    }
    @Override
    public void onClick(View v) {
        // A disabled post ignores the tap entirely, including the database save.
        if(!detail.postLiveData.getValue().getDisabled()){
        // A post without an id skips the request and the toggle, but is still saved below.
        if(detail.postLiveData.getValue().getId()!=null) {
            // Sent using the state before the toggle, so a liked post sends "unlike".
            FeedViewHolder.sendFeedRequest(detail.getApplicationContext(),detail.getAccountId(),detail.getUserId(),detail.postLiveData.getValue().getId(),
                    detail.postLiveData.getValue().getLiked()?"unlike":"like");
            if (detail.postLiveData.getValue().getLiked()) {
                detail.postLiveData.getValue().setLiked(false);
                // Example: a liked post with count 5 sends unlike, becomes unliked, shows 4 and
                // plays the back animator.
                detail.postLiveData.getValue().setLiked_count(detail.postLiveData.getValue().getLiked_count()-1);
                detail.emptyLabel.setText(""+detail.postLiveData.getValue().getLiked_count());
                detail.emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator_back);
                AnimationDrawable frameAnimation =
                        (AnimationDrawable) detail.emptyImageSecondary.getBackground();
                frameAnimation.start();
            } else {
                detail.postLiveData.getValue().setLiked(true);
                detail.postLiveData.getValue().setLiked_count(detail.postLiveData.getValue().getLiked_count()+1);
                detail.emptyLabel.setText(""+detail.postLiveData.getValue().getLiked_count());
                detail.emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator);
                AnimationDrawable frameAnimation =
                        (AnimationDrawable) detail.emptyImageSecondary.getBackground();
                frameAnimation.start();
            }
        }
            // Writes the current model through the post DAO so the toggle persists.
            CalronoDBTools.getInstance(detail.getApplicationContext()).getPostDao().updateTextPost(detail.postLiveData.getValue());
        }
    }
}
