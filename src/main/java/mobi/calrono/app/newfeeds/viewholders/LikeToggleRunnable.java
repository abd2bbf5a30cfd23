/*
 * Toggles a post's like state locally before telling the server. It updates the model's flag and
 * count, the holder's label and the icon animation, then sends a "like" or "unlike" request with
 * the activity's account and user ids. Finally it asks the holder to fetch the post's details. The
 * holder and model come from the LikeClickListener that posted it.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.graphics.drawable.AnimationDrawable;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;

class LikeToggleRunnable implements Runnable {
    final LikeClickListener listener;

    LikeToggleRunnable(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Disabled posts and posts with no id are left unchanged; the id is checked here as well
        // as in LikeClickListener.
        if (listener.model.getDisabled()) {
            return;
        }else if(listener.model.getId() == null){
            return;
        }

        // The fragment's activity must be a BaseCalronoActivity, because it supplies the account
        // and user ids for the request.
        BaseCalronoActivity activity = (BaseCalronoActivity) listener.holder.fragment.getActivity();
        if (listener.model.getLiked()) {
            listener.model.setLiked(false);
            // Example: a liked post with count 5 becomes unliked with count 4, and the label shows
            // "4".
            listener.model.setLiked_count(listener.model.getLiked_count() - 1);
            listener.holder.likeLabel.setText(listener.model.getLiked_count() + "");
            listener.holder.likeIcon.setImageResource(R.drawable.feed_like_animator_back);
            // The new icon drawable must be an AnimationDrawable for this cast; starting it plays
            // the unlike animation.
            final AnimationDrawable backAnim = (AnimationDrawable) listener.holder.likeIcon.getDrawable();
            backAnim.start();
            FeedViewHolder.sendFeedRequest(listener.holder.fragment.getContext(), activity.getAccountId(), activity.getUserId(),
                    listener.model.getId(), "unlike");
        } else {
            listener.model.setLiked(true);
            listener.model.setLiked_count(listener.model.getLiked_count() + 1);
            listener.holder.likeLabel.setText(listener.model.getLiked_count() + "");
            listener.holder.likeIcon.setImageResource(R.drawable.feed_like_animator);
            final AnimationDrawable backAnim = (AnimationDrawable) listener.holder.likeIcon.getDrawable();
            backAnim.start();
            FeedViewHolder.sendFeedRequest(listener.holder.fragment.getContext(), activity.getAccountId(), activity.getUserId(),
                    listener.model.getId(), "like");
        }
        // Runs after either branch, once the request has been sent.
        listener.holder.fetchFeedDetails(listener.model);
    }
}
