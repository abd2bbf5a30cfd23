package mobi.calrono.app.newfeeds.viewholders;

import android.view.animation.Animation;

/**
 * Listens to the like icon's zoom when a post is liked or unliked. The action itself is posted
 * separately, so none of the animation's stages needs to do anything.
 */
class LikeAnimationListener implements Animation.AnimationListener {
    final LikeClickListener listener;

    LikeAnimationListener(LikeClickListener listener) {
        this.listener = listener;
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
