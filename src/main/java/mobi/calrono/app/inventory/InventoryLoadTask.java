/*
 * Prepares the inventory screen. In the background it loads the account's "inventory" app metadata
 * into the activity, indexes its tax components and reads whether stock is editable. On the main
 * thread it then resolves the action, sets the store mode and restores products. Next it either
 * restores offline filter selections, fetches drafted purchase order products or navigates to the
 * page for the action. A toast appears when no metadata was found.
 */
package mobi.calrono.app.inventory;

import android.os.AsyncTask;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class InventoryLoadTask extends AsyncTask<Void, Void, Void> {

    final InventoryActivity activity;

    InventoryLoadTask(InventoryActivity inventoryActivity) {
        this.activity = inventoryActivity;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // Written on the worker thread and read in onPostExecute, which runs only after this
        // method returns.
        activity.taxConfig = activity.dataHelper.getAppMetaJson("inventory", activity.getApplicationContext(), activity.getAccountId());

        if (activity.taxConfig != null) {
            activity.indexTaxComponents();

            if (activity.taxConfig.optJSONObject("products") != null) {
                // Defaults to true when enableStock is absent; with no "products" object,
                // isEditable keeps its earlier value.
                activity.isEditable = activity.taxConfig.optJSONObject("products").optBoolean("enableStock", true);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.action = activity.pageNavigator.resolveTarget(activity.inventoryConfig, activity.pendingData);

        // The mode is set before products are restored and before any navigation.
        activity.inventoryStore.setMode(activity.action);

        activity.restoreProducts();

        if (activity.inventoryConfig.optBoolean("useOfflineFilters")) {
            activity.restoreSelection();
        } else {
            if (activity.getIntent().getBooleanExtra("draftedTransaction", false)) {
                activity.fetchPurchaseOrderProducts(false, activity.pendingData, true);
            } else {
                // Reached only when the drafted flag is false, so this last argument is always
                // false here.
                activity.pageNavigator.navigateByKey(activity.getSupportFragmentManager(), activity.inventoryConfig, activity.pendingData, activity.action, activity.getIntent().getBooleanExtra("draftedTransaction", false));
            }
        }

        if (activity.taxConfig == null) {
            // Shown after the screen is set up, so the page still opens without the metadata.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.inventory_app_available), Toast.LENGTH_LONG).show();
        }
    }
}
