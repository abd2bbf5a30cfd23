/*
 * Handles a tap on an account row by reading the JSON object at the same position in the accounts
 * array it was given, taking its "accountId" string and passing it to the selector's
 * openNotificationTarget. The array must list accounts in the order the rows are shown.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final NotifierAccountSelector selector;
    final JSONArray accounts;

    AccountItemClickListener(
        NotifierAccountSelector selector,
        JSONArray accounts
    ) {
        this.selector = selector;
        this.accounts = accounts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject account = accounts.optJSONObject(position);
        String accountId = account.optString("accountId");
        selector.openNotificationTarget(accountId);
    }
}
