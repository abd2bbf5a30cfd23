package mobi.calrono.app.systemapps.messaging;

import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Picks the medium pen of the conversation's drawing bar: the button of the previous size is
 * greyed, this one takes the pen colour.
 */
class MediumSizeClickListener implements View.OnClickListener {
    final DetailedConversation conversation;

    MediumSizeClickListener(DetailedConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        // Must run before penSize changes, so the previous size loses its colour.
        conversation.updatePenColorFilter();
        conversation.mediumButton.setColorFilter(ContextCompat.getColor(conversation.getApplicationContext(),
                conversation.penColorIds[conversation.penIndex]));
        conversation.penSize = "medium";
    }
}
