package mobi.calrono.app.systemapps.messaging;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the send button in step with the message box: enabled while it holds text.
 */
class MessageTextWatcher implements TextWatcher {
    final DetailedConversation conversation;

    MessageTextWatcher(DetailedConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        conversation.updateSendButtonState();
    }
}
