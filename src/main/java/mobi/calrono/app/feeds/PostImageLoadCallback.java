/*
 * A Picasso callback that clears the loading state of a new post's image. On success the progress
 * view is hidden and the image background is made transparent; on error the exception is only
 * logged.
 */
package mobi.calrono.app.feeds;

import android.graphics.Color;
import android.view.View;

import com.squareup.picasso.Callback;

class PostImageLoadCallback implements Callback {
    final NewPost.ImageLoadTask holder;

    PostImageLoadCallback(NewPost.ImageLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onSuccess() {
        // The views are touched inside a try, so an exception here is logged instead of crashing
        // the load callback.
        try {
            holder.progressView.setVisibility(View.GONE);
            holder.imageView.setBackgroundColor(Color
                    .parseColor("#00000000"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
