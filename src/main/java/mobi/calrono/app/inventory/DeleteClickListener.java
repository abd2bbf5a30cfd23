/*
 * Removes a batch from the cart by clearing its quantity in the inventory store, dropping entries
 * left empty and then reloading the list, in that order, so the refresh already lacks the batch.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import org.json.JSONObject;

class DeleteClickListener implements View.OnClickListener {
  final CartAdapter.BatchHolder holder;
  final JSONObject item;

  DeleteClickListener(CartAdapter.BatchHolder holder, JSONObject item) {
    this.holder = holder;
    this.item = item;
  }

  @Override public void onClick(View view) {
    holder.adapter.fragment.inventoryStore.clearBatchQuantity(item);
    holder.adapter.fragment.inventoryStore.removeEmptyItems();
    holder.adapter.host.refreshItems();
  }
}
