/*
 * Once the show animation ends, detaches the finished animation from the event popup, its arrow
 * and the popup menu; visibility is not changed here.
 */
package mobi.calrono.app.feeds;

import android.view.animation.Animation;

class Feed1ShowAnimationListener implements Animation.AnimationListener {
    final Feed1Activity activity;

    Feed1ShowAnimationListener(Feed1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.eventPopupLayout.clearAnimation();
        activity.upArrow.clearAnimation();
        activity.popupMenu.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
