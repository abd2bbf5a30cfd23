/*
 * Starts message selection on a long press, except for the entry flagged isTopItem, reading the
 * row holder from the same view tag that the tap listener uses.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class MessageLongClickListener implements View.OnLongClickListener {
    final ConversationAdapter owner;

    MessageLongClickListener(ConversationAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        ConversationAdapter.MessageHolder holder = (ConversationAdapter.MessageHolder) v.getTag(R.id.viewSection);
        if (holder != null) {
            int index = holder.getAdapterPosition();
            JSONObject message = owner.messages.get(index);
            if (!message.optBoolean("isTopItem")) {
                owner.selectMessage(message);
                return true;
            }
        }

        // Returning false leaves the long press unconsumed when there is no holder or the row is
        // the top item.
        return false;
    }
}
