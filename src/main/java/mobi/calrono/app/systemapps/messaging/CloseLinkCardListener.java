package mobi.calrono.app.systemapps.messaging;

import android.view.View;

/**
 * The close button of the link preview card above the message box: hides the card, so its link
 * data is not sent with the next message.
 */
class CloseLinkCardListener implements View.OnClickListener {
    final DetailedConversation conversation;

    CloseLinkCardListener(DetailedConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        conversation.cardView.setVisibility(View.GONE);
    }
}
