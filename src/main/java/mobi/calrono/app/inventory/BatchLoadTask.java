/*
 * Builds the batch input rows for a product on a background thread and passes each row to the UI
 * thread, where it is added to the owner's batch container. The owner's form and the activity's
 * action decide between two cases. In the first, every stored batch gets a row. In the second, the
 * product is left holding one editable batch, and that batch gets a row. When every row has been
 * published, the owner's totals are recalculated.
 */
package mobi.calrono.app.inventory;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class BatchLoadTask extends AsyncTask<Void, View, Void> {
    final ProductConsumeFragment owner;

    BatchLoadTask(ProductConsumeFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        // Either one row per stored batch, or a single editable batch for these actions
        if ((owner.isOrderForm()
            || !owner.activity.action.equals(AppConstants.inventoryPoType))
            && !owner.activity.action.equals(AppConstants.inventoryOfType)) {
            // A missing batches array yields no rows, and entries that are not JSON objects are
            // skipped.
            JSONArray storedBatches = owner.product.optJSONArray("batches");
            if (storedBatches != null) {
                for (int i = 0; i < storedBatches.length(); i++) {
                    JSONObject batch = storedBatches.optJSONObject(i);
                    if (batch != null) {
                        publishProgress(owner.createBatchRow(batch));
                    }
                }
            }
        } else {
            JSONArray batches = owner.product.optJSONArray("batches");
            if (batches != null && batches.length() > 0) {
                JSONObject firstBatch = batches.optJSONObject(0);
                // A first batch already flagged with the temp key is reused as it is. Otherwise it
                // goes through buildNewItem, and the batches array is replaced by a one-element
                // array holding the result, so the other stored batches are dropped. With three
                // stored batches and no flag on the first, batches becomes [new item].
                if (firstBatch == null || !firstBatch.optBoolean(AppConstants.tempKey, false)) {
                    firstBatch = owner.activity.buildNewItem(firstBatch);
                    JSONArray newBatches = new JSONArray();
                    newBatches.put(firstBatch);
                    AppHelper.putJsonValue(owner.product, "batches", newBatches);
                }
                publishProgress(owner.createBatchRow(firstBatch));
            } else {
                // With no stored batches, an item built from null becomes the only batch.
                JSONObject newItem = owner.activity.buildNewItem(null);
                JSONArray newBatches = new JSONArray();
                newBatches.put(newItem);
                AppHelper.putJsonValue(owner.product, "batches", newBatches);
                publishProgress(owner.createBatchRow(newItem));
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(View... viewArr) {
        super.onProgressUpdate(viewArr);
        // Rows arrive one per publishProgress call, so only the first element is read.
        owner.batchHolder.addView(viewArr[0]);
        // Each added row's quantity field takes focus in turn, so after several rows the last one
        // keeps it. The soft keyboard is shown for the focused field.
        EditText editText = viewArr[0].findViewById(R.id.quantity);
        if (editText != null) {
            editText.requestFocus();
            ((InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    protected void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        // Runs after every progress update has been delivered, so the totals include every added
        // row.
        owner.updateTotals();
    }
}
