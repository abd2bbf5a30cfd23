/*
 * Picasso callback for a chat image: success hides the holder's progress bar, and an error does
 * nothing, so the bar stays visible.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {
    final ConversationAdapter.ImageHolder holder;

    ImageLoadCallback(ConversationAdapter.ImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {

    }
}
