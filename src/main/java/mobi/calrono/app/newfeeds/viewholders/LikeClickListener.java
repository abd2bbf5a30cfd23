/*
 * On a like tap, starts the zoom animation on the like icon inside the tapped view. It then posts
 * a LikeToggleRunnable to that view, so the state change runs after the click handler returns.
 * Posts without a server id are ignored.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.svasa.R;

class LikeClickListener implements View.OnClickListener {
    final FeedViewHolder holder;
    final BaseFeedsModel model;

    LikeClickListener(FeedViewHolder holder, BaseFeedsModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(final View v) {
        if(model.getId() == null){
            return;
        }

        // The icon is looked up inside the clicked view, so this listener must be attached to a
        // container that holds ivLike.
        final ImageView likeIcon = v.findViewById(R.id.ivLike);

        final Animation animation = AnimationUtils.loadAnimation(holder.fragment.getContext(), R.anim.apply_leave_zoom_in);
        animation.setAnimationListener(new LikeAnimationListener(this));
        likeIcon.startAnimation(animation);
        v.post(new LikeToggleRunnable(this));
    }
}
