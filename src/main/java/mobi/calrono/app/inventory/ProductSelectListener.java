/*
 * Click handler for a product row. It stores the row position from the view tag as the activity's
 * selected index. A bundle then opens the add-quantity page in create mode; any other product goes
 * through the adapter's image transition.
 */
package mobi.calrono.app.inventory;

import android.os.Bundle;
import android.view.View;

class ProductSelectListener implements View.OnClickListener {
  final ProductListAdapter.ProductViewHolder holder;

  ProductSelectListener(ProductListAdapter.ProductViewHolder productViewHolder) {
    this.holder = productViewHolder;
  }

  @Override
  public void onClick(View view) {
    // The tag must hold an Integer, or this cast throws.
    holder.adapter.activity.selectedIndex = (Integer) view.getTag();
    Bundle bundle = new Bundle();
    bundle.putString("product", this.holder.adapter.activity.getItemAt(this.holder.adapter.activity.selectedIndex).toString());
    if (holder.adapter.products.optJSONObject(holder.adapter.activity.selectedIndex).optString("type").equals("bundle")) {
      bundle.putString("bundle", holder.adapter.products.optJSONObject(holder.adapter.activity.selectedIndex).toString());
      bundle.putString("action", "create");
      holder.adapter.activity.showAddQuantityPage(bundle);
    } else {
      holder.adapter.transitionImage(holder.iconView, bundle);
    }
  }
}
