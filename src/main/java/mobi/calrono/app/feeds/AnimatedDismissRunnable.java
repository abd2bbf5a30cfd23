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
        // Sets the result first, then closes an untouched form or asks before discarding. The animation is
        // cleared either way.
        hostHolder.activity.returnResult();
        if (hostHolder.activity.canLeaveWithoutPrompt()) {
            hostHolder.activity.finish();
        } else {
            FeedUtils.showDiscardDialog(hostHolder.activity);
        }
        animatedView.clearAnimation();
    }
}
