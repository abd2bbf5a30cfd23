/*
 * When the icon of a purchase-order detail row is tapped, passes the row's item and icon view to
 * the activity's showProductImage.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import org.json.JSONObject;

class ToggleClickListener implements View.OnClickListener {
  final CartAdapter.PoDetailHolder holder;
  final JSONObject item;

  ToggleClickListener(CartAdapter.PoDetailHolder holder, JSONObject item) {
    this.holder = holder;
    this.item = item;
  }

  @Override public void onClick(View view) {
    holder.adapter.fragment.showProductImage(item, holder.iconView);
  }
}
