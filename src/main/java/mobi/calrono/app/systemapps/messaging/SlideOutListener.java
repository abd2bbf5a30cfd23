package mobi.calrono.app.systemapps.messaging;

import android.view.animation.Animation;

/**
 * Ends DetailedConversation.slideViewOut: the options panel has slid open or shut, so its
 * isOptionsOpen flag flips.
 */
class SlideOutListener implements Animation.AnimationListener {
    final DetailedConversation conversation;

    SlideOutListener(DetailedConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        conversation.isOptionsOpen = !conversation.isOptionsOpen;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
