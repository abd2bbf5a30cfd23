/*
 * Picasso callback for ImageAdapter rows. On success it invalidates the holder's image view so it
 * redraws, and load errors or exceptions thrown by invalidate are only printed.
 */
package mobi.calrono.app.feeds;

import com.squareup.picasso.Callback;

//Invalidate image holder
class PicassoInvalidateCallback implements Callback {
    final ImageAdapter outerAdapter;
    final ImageAdapter.ImageViewHolder holder;

    PicassoInvalidateCallback(ImageAdapter owner, ImageAdapter.ImageViewHolder holder) {
        this.outerAdapter = owner;
        this.holder = holder;
    }

    @Override
    public void onError(Exception exception) {
        exception.printStackTrace();
    }

    @Override
    public void onSuccess() {
        try {
            holder.imageView.invalidate();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
