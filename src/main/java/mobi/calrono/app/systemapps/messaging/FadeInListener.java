/*
 * Keeps the DetailedConversation for the fade back to opaque; every animator callback stays the
 * adapter's empty default.
 */
package mobi.calrono.app.systemapps.messaging;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of DetailedConversation.unfadeAnimation's fade back to opaque.
 */
class FadeInListener extends AnimatorListenerAdapter {
    final DetailedConversation conversation;

    FadeInListener(DetailedConversation conversation) {
        this.conversation = conversation;
    }
}
