package mobi.calrono.app.newfeeds.viewholders;

import android.view.animation.Animation;

/**
 * Listens to the comment icon's zoom when a post's comments are opened. The action itself is posted
 * separately, so none of the animation's stages needs to do anything.
 */
class CommentAnimationListener implements Animation.AnimationListener {
    final FeedViewHolder holder;

    CommentAnimationListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
