/*
 * Pushes each user edit of a purchase-order batch quantity into the inventory store, stores it on
 * the row's item and refreshes the fragment's totals. Writes made by bind are skipped through the
 * holder's suppressWatch flag.
 */
package mobi.calrono.app.inventory;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class CartQuantityWatcher implements TextWatcher {
  final CartAdapter.PoBatchHolder holder;

  CartQuantityWatcher(CartAdapter.PoBatchHolder holder) { this.holder = holder; }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (holder.suppressWatch) return;
    JSONObject item = (JSONObject) holder.quantityInput.getTag();
    // Blank or whitespace-only text counts as 0, while "2.5" becomes 2.5.
    double qty = Double.parseDouble(
        holder.quantityInput.getText().toString().trim().equals("") ? "0"
            : holder.quantityInput.getText().toString().trim());
    JSONObject cartItem = holder.adapter.fragment.inventoryStore.getItem(item.optString("parentId"));
    // A bundle is updated per product under the bundle's _id and its header row is then refreshed;
    // other cart entries take the quantity directly.
    if (cartItem.optString("type").equals("bundle")) {
      holder.adapter.fragment.inventoryStore.applyBundleQuantity(false, cartItem.optString("_id"),
          item.optString("productId"), qty);
      try {
        int i = holder.adapter.findBundleHeaderIndex(item);
        if (i != -1) holder.adapter.notifyItemChanged(i);
      } catch (Exception ignored) {
      }
    } else {
      holder.adapter.fragment.inventoryStore.applyBatchQuantity(false, cartItem, qty);
    }
    // The item gets the new quantity only after the store has been updated, and the totals are
    // recomputed last.
    AppHelper.putSafe(item, "quantity", qty);
    holder.adapter.host.updateTotals();
  }

  @Override public void afterTextChanged(Editable s) {}
}
