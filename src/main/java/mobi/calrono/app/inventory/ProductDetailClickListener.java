/*
 * Opens the product detail page. The product is serialized to a string under "product", because a
 * Bundle cannot hold a JSONObject, and passed with this fragment to showInventoryFragment.
 */
package mobi.calrono.app.inventory;

import android.os.Bundle;
import android.view.View;

class ProductDetailClickListener implements View.OnClickListener {

    final ProductConsumeFragment holder;

    ProductDetailClickListener(ProductConsumeFragment productConsumeFragment) {
        this.holder = productConsumeFragment;
    }

    @Override
    public void onClick(View view) {
        Bundle data = new Bundle();
        data.putString("product", holder.product.toString());
        holder.activity.showInventoryFragment(holder, data);
    }
}
