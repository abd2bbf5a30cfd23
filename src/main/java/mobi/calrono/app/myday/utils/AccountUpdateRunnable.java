/*
 * Holds a database helper and two JSON objects so that run() can pass the first object, together
 * with the second object's "accountId", to savePendingConversationMsgs.
 */
package mobi.calrono.app.myday.utils;

import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONObject;

final class AccountUpdateRunnable implements Runnable {
    final DatabaseHelper store;
    final JSONObject accountDetails;
    final JSONObject accountJson;

    @Override
     public final void run() {
        store.savePendingConversationMsgs(accountDetails, accountJson.optString("accountId"));
    }

    AccountUpdateRunnable(DatabaseHelper store, JSONObject accountDetails, JSONObject accountJson) {
        this.store = store;
        this.accountDetails = accountDetails;
        this.accountJson = accountJson;
    }
}
