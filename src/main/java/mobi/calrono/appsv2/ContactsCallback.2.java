package mobi.calrono.appsv2;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

/**
 * Marks the contact returned by the server as "online" in the local database.
 */
class ContactsCallback implements ResponseCallback {
    final AppActivity activity;

    ContactsCallback(AppActivity appActivity) {
        this.activity = appActivity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        // A status other than 200, or success false, leaves the database unchanged.
        if (statusCode == 200) {
            JSONObject res = AppHelper.parseJsonObject(response);
            if (res.optBoolean("success")) {
                JSONObject result = res.optJSONObject("result");
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity.getApplicationContext());
                databaseHelper.updateContactStatus(result, "online");
            }
        }
    }
}
