/*
 * Receives Picasso's result for the full-size image in ImageDetailFragment. Either outcome hides
 * the loader. Only a loaded bitmap enables the image view, shows the bitmap and passes it to
 * setBitmap, so after a failure the view stays disabled.
 */
package mobi.calrono.app.feeds;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class BitmapLoadCallback implements Target {

    final ImageDetailFragment holder;

    BitmapLoadCallback(ImageDetailFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        holder.loader.setVisibility(View.GONE);
        holder.imageView.setEnabled(true);
        holder.imageView.setImageBitmap(bitmap);
        holder.setBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {
        holder.loader.setVisibility(View.GONE);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
