/*
 * Opens the tapped chat image full screen or, while selection is on, passes the tap on as a normal
 * item click. It finds the image's position by matching the view's tag, its URL, against the
 * adapter's imageUrls, then sends the whole list as a JSON string along with that index.
 */
package mobi.calrono.app.systemapps.messaging;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FullScreenImageDisply;

import org.json.JSONArray;

class ImageClickListener implements View.OnClickListener {
    final ConversationAdapter.ImageHolder holder;

    ImageClickListener(ConversationAdapter.ImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (!holder.adapter.selecting) {
            JSONArray url = new JSONArray().put(view.getTag().toString());
            // A snapshot of imageUrls taken at tap time. If the URL is not found, imageIndex keeps
            // the value from this holder's previous tap, or 0 on the first tap.
            this.holder.images = new JSONArray(this.holder.adapter.imageUrls);
            for (int i = 0; i < this.holder.images.length(); i++) {
                if (this.holder.images.optString(i).equals(view.getTag().toString())) {
                    this.holder.imageIndex = i;
                    break;
                }
            }
            Intent intent = new Intent(this.holder.adapter.conversation, FullScreenImageDisply.class);
            intent.putExtra("images", this.holder.images.toString());
            intent.putExtra("position", this.holder.imageIndex);
            this.holder.adapter.conversation.startActivity(intent);
        } else
            this.holder.adapter.itemClickListener.onClick(holder.itemView);
    }
}
