/*
 * Picasso callback for ImageDetailFragment: either outcome hides the loader, and only a successful
 * load enables the image view.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

    final ImageDetailFragment holder;

    ImageLoadCallback(ImageDetailFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Exception e) {
        holder.loader.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        holder.loader.setVisibility(View.GONE);
        holder.imageView.setEnabled(true);
    }
}
