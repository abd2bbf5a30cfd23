/*
 * Loads the cached account list off the main thread and drops each account for which the
 * selector's shouldNotify returns false for the given event name. The remaining accounts go to the
 * selector's showAccountChoices on the main thread. The event name comes from the first execute
 * argument.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import android.os.AsyncTask;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountLoadTask extends AsyncTask<String, Void, JSONArray> {
    final NotifierAccountSelector selector;

    AccountLoadTask(NotifierAccountSelector selector) {
        this.selector = selector;
    }

    @Override
    protected JSONArray doInBackground(String... event) {
        String eventName = event[0];
        JSONArray accountDetails = DataCache.getJsonArray(selector.getApplicationContext(), "accountDetails");
        ArrayList<Integer> deletions = new ArrayList<>();

        for (int i = 0; i < accountDetails.length(); i++) {
            JSONObject account = accountDetails.optJSONObject(i);
            String accountId = account.optString("accountId");
            boolean notifiable = selector.shouldNotify(eventName, accountId);

            if (!notifiable) {
                deletions.add(i);
            }
        }

        // Indices are gathered in the loop and removed in one call afterwards, so removing entries
        // never shifts the positions the loop is still reading; when nothing is dropped, the
        // cached array is returned unchanged.
        if (!deletions.isEmpty()) {
            accountDetails = AppHelper.removeJsonIndices(deletions, accountDetails);
        }

        return accountDetails;
    }

    @Override
    protected void onPostExecute(JSONArray accountDetails) {
        super.onPostExecute(accountDetails);
        selector.showAccountChoices(accountDetails);
    }
}
