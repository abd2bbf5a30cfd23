package mobi.calrono.app.inventory;

import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds batch rows in the background and adds each one to owner.batchHolder on the UI thread
 * through publishProgress.
 */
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
            JSONArray optJSONArray = owner.product.optJSONArray("batches");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        publishProgress(owner.createBatchRow(optJSONObject));
                    }
                }
            }
        } else {
            // Single-batch branch. The first stored batch is reused only when it carries
            // AppConstants.tempKey as true. Otherwise a new item built from it replaces the whole
            // batches array, which drops any other batches; this includes a null first entry.
            JSONArray optJSONArray2 = owner.product.optJSONArray("batches");
            if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                JSONObject optJSONObject2 = optJSONArray2.optJSONObject(0);
                if (optJSONObject2 == null || !optJSONObject2.optBoolean(AppConstants.tempKey, false)) {
                    optJSONObject2 = owner.activity.buildNewItem(optJSONObject2);
                    JSONArray jSONArray = new JSONArray();
                    jSONArray.put(optJSONObject2);
                    AppHelper.putJsonValue(owner.product, "batches", jSONArray);
                }
                publishProgress(owner.createBatchRow(optJSONObject2));
            } else {
                // With no batches at all, one new item becomes the only batch.
                JSONObject buildNewItem = owner.activity.buildNewItem(null);
                JSONArray jSONArray2 = new JSONArray();
                jSONArray2.put(buildNewItem);
                AppHelper.putJsonValue(owner.product, "batches", jSONArray2);
                publishProgress(owner.createBatchRow(buildNewItem));
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(View... viewArr) {
        super.onProgressUpdate(viewArr);
        owner.batchHolder.addView(viewArr[0]);
        // Each added row's quantity field takes focus in turn, so after several rows the last one
        // keeps it. The soft keyboard is shown for the focused field.
        EditText editText = viewArr[0].findViewById(R.id.quantity);
        if (editText != null) {
            editText.requestFocus();
            ((InputMethodManager) owner.activity.getSystemService("input_method")).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    protected void onPostExecute(Void voidR) {
        // Totals are recomputed once, after all rows have been added.
        super.onPostExecute(voidR);
        owner.updateTotals();
    }
}
