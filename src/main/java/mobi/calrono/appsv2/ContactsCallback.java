package mobi.calrono.appsv2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class ContactsCallback implements ResponseCallback {
    final ContactListActivity activity;
    ContactsCallback(ContactListActivity a) { activity = a; }

    @Override
    public void onResponse(String responseString, int responseCode) {
        if (responseCode == 200) {
            JSONObject response = AppHelper.parseJsonObject(responseString);
            if (response.optBoolean("success")) {
                // Contacts reload with an empty query only when applyContactResult returns true.
                // The spinner stops in every case.
                if (ContactListActivity.applyContactResult(activity, response)) {
                    activity.loadContacts("");
                }
            }
        }

        activity.swipeRefresh.setRefreshing(false);
    }
}
