package mobi.calrono.app.systemapps.messaging;

import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Picks the thick pen of the conversation's drawing bar: the button of the previous size is
 * greyed, this one takes the pen colour.
 */
class ThickSizeClickListener implements View.OnClickListener {
    final DetailedConversation conversation;

    ThickSizeClickListener(DetailedConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        // Must run before penSize changes, so the previous size loses its colour.
        conversation.updatePenColorFilter();
        conversation.thickButton.setColorFilter(ContextCompat.getColor(conversation.getApplicationContext(),
                conversation.penColorIds[conversation.penIndex]));
        conversation.penSize = "thick";
    }
}
