/*
 * Opens a transaction when its row is tapped. If the transaction's invoice has images, they are
 * shown full screen. Otherwise the inventory activity starts with a preview filter built from the
 * transaction, plus the transaction itself as extras.
 */
package mobi.calrono.app.inventory;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FullScreenImageDisply;

import org.json.JSONObject;

class TransactionClickListener implements View.OnClickListener {
  final TransactionViewHolder viewHolder;
  final JSONObject transaction;

  TransactionClickListener(TransactionViewHolder transactionViewHolder, JSONObject jsonObject) {
    this.viewHolder = transactionViewHolder;
    this.transaction = jsonObject;
  }

  @Override
  public void onClick(View view) {
    Intent intent;
    // A missing invoice object and an invoice without an images array both take the inventory
    // path.
    if (transaction.optJSONObject("invoice") == null || transaction.optJSONObject("invoice").optJSONArray("images") == null) {
      intent = new Intent(viewHolder.context, InventoryActivity.class);
      intent.putExtra("field", InventoryNavigator.previewFilter(transaction).toString());
      intent.putExtra("sccValue", transaction.toString());
      viewHolder.context.startActivity(intent);
      return;
    }
    intent = new Intent(viewHolder.context, FullScreenImageDisply.class);
    intent.putExtra("images", transaction.optJSONObject("invoice").optJSONArray("images").toString());
    intent.putExtra("invoice", true);
    intent.putExtra("inventory", true);
    viewHolder.context.startActivity(intent);
  }
}
