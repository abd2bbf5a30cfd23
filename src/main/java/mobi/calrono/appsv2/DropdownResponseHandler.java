/*
 * Callback that caches dropdown options from a server reply. Only a 200 reply whose JSON has
 * "success" set to true is kept, and its "options" string is saved through DatabaseHelper under
 * appData's "appId" and "_id". Any other status or result is dropped silently.
 */
package mobi.calrono.appsv2;

import android.content.Context;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class DropdownResponseHandler implements ResponseCallback {
    final JSONObject appData;
    final Context context;
    final FormFieldProcessor parent;

    DropdownResponseHandler(FormFieldProcessor parent, Context context, JSONObject appData) {
        this.parent = parent;
        this.context = context;
        this.appData = appData;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject result = AppHelper.parseJsonObject(response);
            if (result.optBoolean("success")) {
                DatabaseHelper.getInstance(this.context).saveAccountKeyValue(result.optString("options"), this.appData.optString("appId"), this.appData.optString("_id"));
            }
        }
    }
}
