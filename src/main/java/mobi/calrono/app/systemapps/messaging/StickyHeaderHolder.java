/*
 * Holder for the conversation's sticky date header; it only keeps the adapter, and
 * ConversationAdapter.onBindViewHolder2 sets the text.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class StickyHeaderHolder extends RecyclerView.ViewHolder {
    final ConversationAdapter adapter;

    StickyHeaderHolder(ConversationAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
