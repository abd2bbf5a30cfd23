package mobi.calrono.app.inventory;

import android.view.View;

import com.squareup.picasso.Callback;

import mobi.calrono.app.svasa.R;

// Product image load callback: hides the loader, and shows the empty product drawable on error
class ProductImageCallback implements Callback {
    final ProductImageFragment p;

    ProductImageCallback(ProductImageFragment p) {
        this.p = p;
    }

    @Override
    public void onError(Exception e) {
        // The image is replaced by the empty product drawable. The loader is hidden on both
        // outcomes.
        p.imageView.setImageResource(R.drawable.empty_product);
        p.loader.setVisibility(View.GONE);
    }


    @Override
    public void onSuccess() {
        p.loader.setVisibility(View.GONE);
    }
}
