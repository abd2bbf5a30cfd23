/*
 * Picasso load target for a video post holder. All three callbacks are empty, so a load through it
 * neither shows the bitmap nor reacts to a failure.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ImageLoadCallback implements Target {
   final PostAdapter.VideoPostViewHolder viewHolder;

   ImageLoadCallback(PostAdapter.VideoPostViewHolder viewHolder) {
      this.viewHolder = viewHolder;
   }

   @Override
   public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
   }

   @Override
   public void onPrepareLoad(Drawable drawable) {
   }
   @Override
   public void onBitmapFailed(Exception e, Drawable drawable) {
   }
}
