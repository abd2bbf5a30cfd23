package mobi.calrono.app.systemapps.messaging;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The free draw button: opens the drawing panel under the message box (its height grows from 0 to
 * 200dp), shows the drawing title in place of the input and lets Send follow the drawing. The
 * panel is closed by Back, by a tap on the input or by the options arrow.
 */
class ChooseImageClickListener implements View.OnClickListener {
    final DetailedConversation conversation;

    ChooseImageClickListener(DetailedConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        if (conversation.isFreeDrawOpen) {
            return;
        }
        ((InputMethodManager) conversation.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(conversation.messageInput.getWindowToken(), 0);
        conversation.slideViewBetween(conversation.freeDrawLayout, 200, 0);
        conversation.isFreeDrawOpen = true;
        conversation.freeDrawTitleView.setVisibility(View.VISIBLE);
        conversation.crossFade(conversation.messageInput, conversation.freeDrawTitleView);
        conversation.messageInput.setCursorVisible(false);
        conversation.updateSendButton();
    }
}
