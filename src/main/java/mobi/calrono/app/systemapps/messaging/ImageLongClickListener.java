/*
 * Forwards a long press on a chat image to the adapter's row long-click listener, passing the
 * row's itemView, and always reports the event as consumed.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
    final ConversationAdapter.ImageHolder holder;

    ImageLongClickListener(ConversationAdapter.ImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        holder.adapter.itemLongClickListener.onLongClick(holder.itemView);
        return true;
    }
}
