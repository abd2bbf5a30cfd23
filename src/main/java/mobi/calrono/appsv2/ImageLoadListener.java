/*
 * Picasso callback for one paged image row. On success it hides the row's progress view; on an
 * error it does nothing, so the progress view stays visible.
 */
package mobi.calrono.appsv2;

import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadListener implements Callback {
    final PagedImageAdapter.ImageViewHolder holder;

    ImageLoadListener(PagedImageAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
    }
}
