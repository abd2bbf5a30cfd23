package mobi.calrono.app.systemapps.messaging;

import android.view.View;

/**
 * The close button of the link preview card above the message box: hides the card, so its link
 * data is not sent with the next message.
 */
class BackClickListener implements View.OnClickListener {
    final DetailedConversation conversation;

    BackClickListener(DetailedConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        conversation.cardView.setVisibility(View.GONE);
    }
}
