/*
 * Handles a server response in one of two modes, fixed by which constructor was used. One of
 * activity and appActivity is set and the other is null.
 */
package mobi.calrono.appsv2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

/**
 * For the contact list: reloads the contacts when the server's answer asks for it. For an
 * AppActivity: marks the contact returned by the server as "online" in the local database.
 */
class ContactsCallback implements ResponseCallback {
    final ContactListActivity activity;
    final AppActivity appActivity;
    ContactsCallback(ContactListActivity a) { activity = a; appActivity = null; }

    ContactsCallback(AppActivity appActivity) {
        this.activity = null;
        this.appActivity = appActivity;
    }

    @Override
    public void onResponse(String responseString, int responseCode) {
        if (appActivity != null) {
            if (responseCode == 200) {
                JSONObject res = AppHelper.parseJsonObject(responseString);
                if (res.optBoolean("success")) {
                    JSONObject result = res.optJSONObject("result");
                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(appActivity.getApplicationContext());
                    databaseHelper.updateContactStatus(result, "online");
                }
            }
            // Returning here keeps the contact-list branch below from running in this mode, since
            // that branch uses the activity field, which is null here.
            return;
        }
        if (responseCode == 200) {
            JSONObject response = AppHelper.parseJsonObject(responseString);
            if (response.optBoolean("success")) {
                // The contacts are reloaded with an empty filter only when applyContactResult
                // reports true.
                if (ContactListActivity.applyContactResult(activity, response)) {
                    activity.loadContacts("");
                }
            }
        }

        // Reached on non-200 and unsuccessful responses too, so the pull-to-refresh indicator
        // stops either way.
        activity.swipeRefresh.setRefreshing(false);
    }
}
