/*
 * Hides the event activity's title view as soon as the attached animation starts. The end and
 * repeat callbacks do nothing, so the title stays gone after the animation finishes.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;
import android.view.animation.Animation;

class EventAnimationListener implements Animation.AnimationListener {

    final EventDetailsActivity activity;

    EventAnimationListener(EventDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.title.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
};
