/*
 * When the popup's hide animation finishes, takes the event popup and its arrow off screen and
 * then detaches the finished animation from both views.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.view.animation.Animation;

class Feed1HideAnimationListener implements Animation.AnimationListener {
    final Feed1Activity activity;

    Feed1HideAnimationListener(Feed1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The popup becomes GONE and gives up its layout space, while the arrow only becomes
        // INVISIBLE and keeps its place.
        activity.eventPopupLayout.setVisibility(View.GONE);
        activity.upArrow.setVisibility(View.INVISIBLE);
        activity.eventPopupLayout.clearAnimation();
        activity.upArrow.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
