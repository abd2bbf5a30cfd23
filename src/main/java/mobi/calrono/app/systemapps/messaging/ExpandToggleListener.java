/*
 * Handles the options arrow. When the options are not open, it slides the options container to
 * offset 0, turns the arrow from 0 to 180 degrees and collapses an open free-draw panel. Otherwise
 * it slides the container to -120, turns the arrow on to 360, brings back the text input and
 * refreshes the send button.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

class ExpandToggleListener implements View.OnClickListener {
    final DetailedConversation conversation;
    ExpandToggleListener(DetailedConversation conversation) {
        this.conversation = conversation;
    }
    @Override
    public void onClick(View v) {
        if (!conversation.isOptionsOpen){
            // The input becomes single-line and a visible card view is hidden.
            conversation.messageInput.setSingleLine(true);
            if (conversation.cardView.getVisibility()==View.VISIBLE)
                conversation.cardView.setVisibility(View.GONE);
            conversation.slideViewOut(conversation.optionsContainer,0);
            conversation.rotateOptionsArrow(0,180);


            // Puts the cursor after the last character of the current text.
            conversation.messageInput.setSelection(conversation.messageInput.getText().length());
            // An open free-draw panel is slid from 0 to 200 and marked closed; the text input
            // replaces the drawing title, and the footer turns white.
            if (conversation.isFreeDrawOpen){
                conversation.slideViewBetween(conversation.freeDrawLayout,0,200);
                conversation.isFreeDrawOpen=false;
                conversation.crossFade(conversation.freeDrawTitleView, conversation.messageInput);
                conversation.freeDrawTitleView.setVisibility(View.GONE);
                conversation.messageInput.setCursorVisible(true);
                conversation.footer.setBackgroundColor(ContextCompat.getColor(conversation.getApplicationContext(), R.color.pure_white));
            }
        }else{
            conversation.slideViewOut(conversation.optionsContainer,-120);
            conversation.rotateOptionsArrow(180,360);
            conversation.crossFade(conversation.freeDrawTitleView, conversation.messageInput);
            conversation.messageInput.setCursorVisible(true);
            conversation.updateSendButtonState();
        }

    }


}
