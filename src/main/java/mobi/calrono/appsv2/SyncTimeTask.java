/*
 * Saves the server's sync_time for the fragment's list type off the main thread, under a key made
 * of that type and the current account id. For example, contacts for account a1 uses
 * "contacts_sync_time_a1". List types other than contacts and customers store nothing.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import mobi.calrono.app.core.DataCache;

import org.json.JSONObject;

class SyncTimeTask extends AsyncTask<Void, Void, Void> {
    final ReportsFragment owner;
    final JSONObject response;

    SyncTimeTask(ReportsFragment owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Assumes the response contains a result object.
        JSONObject result = response.optJSONObject("result");

        if(owner.listType.equals("contacts")) {
            DataCache.putValue(owner.activity, "contacts_sync_time_" + DataCache.getString(owner.activity, "currentAccountId"), result.optString("sync_time"));
        } else if (owner.listType.equals("customers")) {
            DataCache.putValue(owner.activity, "customers_sync_time_" + DataCache.getString(owner.activity, "currentAccountId"), result.optString("sync_time"));
        }

        return null;
    }
}
