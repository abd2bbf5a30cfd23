/*
 * Picasso callback for a product image load into imageView: on success the loaded image stays as
 * it is, and on any error the view shows the empty_product drawable instead.
 */
package mobi.calrono.app.inventory;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

import mobi.calrono.app.svasa.R;

class ProductThumbnailCallback implements Callback {

    final BaseInventoryActivity activity;
    final ImageView imageView;

    ProductThumbnailCallback(BaseInventoryActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        imageView.setImageResource(R.drawable.empty_product);
    }
}
