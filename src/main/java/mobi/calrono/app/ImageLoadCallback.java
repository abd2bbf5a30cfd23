/*
 * Picasso callback for a link preview card: when loading finishes it hides the card's progress
 * bar, then shows the image on success or hides it on error.
 */
package mobi.calrono.app;

import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

    final LinkPreviewCard holder;

    ImageLoadCallback(LinkPreviewCard holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Exception e) {
        holder.progressBar.setVisibility(View.GONE);
        holder.cardImage.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
        holder.cardImage.setVisibility(View.VISIBLE);
    }
}
