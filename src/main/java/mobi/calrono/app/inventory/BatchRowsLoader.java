/*
 * Builds one price row for each batch in the owner's product JSON inside doInBackground and hands
 * each row to publishProgress. onProgressUpdate then appends that row to the owner's
 * batchItemsHolder on the UI thread as soon as it is ready.
 */
package mobi.calrono.app.inventory;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class BatchRowsLoader extends AsyncTask<Void, View, Void> {
  final ProductDetailFragment owner;

  BatchRowsLoader(ProductDetailFragment owner) { this.owner = owner; }

  @Override protected Void doInBackground(Void... voids) {
    // A product without a "batches" array adds no rows, and null entries in the array are skipped.
    JSONArray batches = owner.product.optJSONArray("batches");
    if (batches != null) {
      for (int i = 0; i < batches.length(); i++) {
        JSONObject b = batches.optJSONObject(i);
        if (b != null) {
          View row = owner.host.getLayoutInflater().inflate(
              R.layout.product_detail_batch_item, null, false);
          ((TextView) row.findViewById(R.id.price)).setText("\u20b9 " + b.optString("sellingCost"));
          // Stock goes into the quantity field only in editable mode; otherwise that field keeps
          // its layout text.
          if (owner.host.isEditableMode()) {
            ((TextView) row.findViewById(R.id.quantity)).setText(b.optString("stock"));
          }
          publishProgress(row);
        }
      }
    }
    return null;
  }

  @Override protected void onProgressUpdate(View... values) {
    super.onProgressUpdate(values);
    // Each progress call carries exactly one row, so only values[0] is added, and the holder is
    // invalidated after every row.
    owner.batchItemsHolder.addView(values[0]);
    owner.batchItemsHolder.invalidate();
  }

  @Override protected void onPostExecute(Void result) {
    super.onPostExecute(result);
  }
}
