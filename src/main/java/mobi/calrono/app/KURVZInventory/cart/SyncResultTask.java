/*
 * Applies a product sync response in the background: saves its syncTime in DataCache, caches the
 * "new" products as summaries, stores the "updated" ones and deletes the "deleted" ones, using the
 * fragment's offlineFilters. Back on the UI thread it shows toasts with the update and delete
 * counts and dismisses the activity's sync dialog. If the fragment's syncing flag is set, it then
 * calls loadFilterItems(0, true).
 */
package mobi.calrono.app.KURVZInventory.cart;

import android.os.AsyncTask;
import android.widget.Toast;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class SyncResultTask extends AsyncTask<Void, Void, Void> {

    final InventoryItemSelectorFragment fragment;
    final JSONObject response;

    SyncResultTask(InventoryItemSelectorFragment fragment, JSONObject response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // Every part of the response is read from its "result" object.
        DataCache.putValue(fragment.getActivity(), "KURVZ_sync_time", response.optJSONObject("result").optString("syncTime"));

        JSONArray created = response.optJSONObject("result").optJSONArray("new");
        JSONArray updated = response.optJSONObject("result").optJSONArray("updated");
        JSONArray deleted = response.optJSONObject("result").optJSONArray("deleted");

        // The "new" array is always passed on, even when empty, while "updated" and "deleted" are
        // used only when they hold entries.
        DatabaseHelper.getInstance(fragment.getContext()).cacheProductSummaries(created, fragment.offlineFilters);

        if (updated.length() > 0)
            DatabaseHelper.getInstance(fragment.getContext()).storeProducts(updated, fragment.offlineFilters);

        if (deleted.length() > 0)
            DatabaseHelper.getInstance(fragment.getContext()).deleteProducts(deleted);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Any failure while reading counts for the toasts is only logged, so dismissSyncDialog
        // still runs.
        try {
            // For example, an "updated" array of 3 entries shows "3 products Updated"; an empty
            // array shows no toast.
            if (response.optJSONObject("result").optJSONArray("updated").length() > 0)
                Toast.makeText(fragment.getActivity(), response.optJSONObject("result").
                        optJSONArray("updated").length() + " products Updated", Toast.LENGTH_SHORT).show();

            if (response.optJSONObject("result").optJSONArray("deleted").length() > 0)
                Toast.makeText(fragment.getActivity(), response.optJSONObject("result").
                        optJSONArray("deleted").length() + " products Deleted", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed outside the try block, so the dialog is dismissed even when the toasts fail.
        fragment.activity.dismissSyncDialog();

        if (fragment.syncing) {
            fragment.loadFilterItems(0, true);
        }
    }
}
