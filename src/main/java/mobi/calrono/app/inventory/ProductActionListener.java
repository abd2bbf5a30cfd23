/*
 * Click handler that asks the adapter's activity to show the bound product's image, passing the
 * row's icon view.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import org.json.JSONObject;

class ProductActionListener implements View.OnClickListener {
  final ProductListAdapter.ProductViewHolder holder;
  final JSONObject item;

  ProductActionListener(ProductListAdapter.ProductViewHolder productViewHolder, JSONObject jsonObject) {
    this.holder = productViewHolder;
    this.item = jsonObject;
  }

  @Override
  public void onClick(View view) {
    holder.adapter.activity.showProductImage(this.item, holder.iconView);
  }
}
