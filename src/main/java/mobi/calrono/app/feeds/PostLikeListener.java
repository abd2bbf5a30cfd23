/*
 * Click handler for a post's like count. When the count is non-zero, it animates the activity's
 * secondary image and posts a LikeRunnable that opens the likes list. A zero count does nothing.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.svasa.R;

final class PostLikeListener implements View.OnClickListener {

    final BaseFeedsModel model;
    final FeedBaseActivity activity;

    PostLikeListener(BaseFeedsModel postModel, FeedBaseActivity feedBaseActivity) {
        model = postModel;
        activity = feedBaseActivity;
    }

    @Override
    public void onClick(View v) {
        if (model.getLiked_count() != 0) {
            final Animation zoomOutAnim = AnimationUtils.loadAnimation(activity, R.anim.apply_leave_zoom_in);
            zoomOutAnim.setAnimationListener(activity);
            // The animation runs on the activity's image, not on the clicked view v, which is used
            // only to queue the runnable.
            activity.emptyImageSecondary.startAnimation(zoomOutAnim);
            v.post(new LikeRunnable(this));
        }
    }
}
