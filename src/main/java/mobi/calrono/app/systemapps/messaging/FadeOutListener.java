/*
 * Keeps the DetailedConversation for the fade to transparent; every animator callback stays the
 * adapter's empty default.
 */
package mobi.calrono.app.systemapps.messaging;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of DetailedConversation.fadeAnimation's fade to transparent.
 */
class FadeOutListener extends AnimatorListenerAdapter {
    final DetailedConversation conversation;

    FadeOutListener(DetailedConversation conversation) {
        this.conversation = conversation;
    }
}
