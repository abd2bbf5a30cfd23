/*
 * Turns a tap on a message row into a selection toggle, reading the row's holder from the view tag
 * under R.id.viewSection and passing its adapter position to toggleSelection.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

import mobi.calrono.app.svasa.R;

class MessageItemClickListener implements View.OnClickListener {
    final ConversationAdapter owner;

    MessageItemClickListener(ConversationAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ConversationAdapter.MessageHolder holder = (ConversationAdapter.MessageHolder) v.getTag(R.id.viewSection);

        int index = holder.getAdapterPosition();
        owner.toggleSelection(index);
    }

}
