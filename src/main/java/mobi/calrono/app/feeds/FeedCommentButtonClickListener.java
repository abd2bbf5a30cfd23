/*
 * Handles a tap on a feed item's comment button by playing a zoom-in leave animation on its
 * comment icon, then opening the item's comments through a posted runnable.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.svasa.R;

final class FeedCommentButtonClickListener implements View.OnClickListener {
    final FeedBaseActivity activity;
    final BaseFeedsModel model;

    FeedCommentButtonClickListener(FeedBaseActivity activity, BaseFeedsModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        ImageView ivComment = (ImageView) v.findViewById(R.id.ivComment);
        Animation leaveAnim = AnimationUtils.loadAnimation(activity, R.anim.apply_leave_zoom_in);
        // The activity receives this animation's callbacks, so it must implement
        // Animation.AnimationListener.
        leaveAnim.setAnimationListener(activity);
        ivComment.startAnimation(leaveAnim);
        // Posting runs the screen launch later on the UI thread instead of inside this click
        // callback.
        v.post(new OpenFeedCommentsRunnable(this));
    }
}
