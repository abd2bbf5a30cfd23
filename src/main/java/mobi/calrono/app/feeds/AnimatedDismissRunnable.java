package mobi.calrono.app.feeds;

import android.view.View;

class AnimatedDismissRunnable implements Runnable {
    final HideKeyboardClickListener hostHolder;
    final View animatedView;

    AnimatedDismissRunnable(HideKeyboardClickListener hostHolder, View animatedView){
        this.hostHolder = hostHolder;
        this.animatedView = animatedView;
    }

    @Override
    public void run() {
        // Validates first, then closes an empty form or asks before discarding. The animation is
        // cleared either way.
        hostHolder.activity.validateNewChannel();
        if (hostHolder.activity.isFormEmpty()) {
            hostHolder.activity.finish();
        } else {
            FeedUtils.showDiscardDialog(hostHolder.activity);
        }
        animatedView.clearAnimation();
    }
}
