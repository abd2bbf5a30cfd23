/*
 * Calls the post DAO's updateField with the host's recordId and fieldName once the server answers
 * with status 200 and a body whose JSON has success set to true.
 */
package mobi.calrono.appsv2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.room.CalronoDBTools;

import org.json.JSONObject;

class ActionSyncCallback implements ResponseCallback {
    final CharCountHost fragment;

    ActionSyncCallback(CharCountHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int status) {
        if (status == 200) {
            if (response != null) {
                JSONObject json = AppHelper.parseJsonObject(response);
                // A missing success key reads as false, so nothing is updated.
                if (json.optBoolean("success")) {
                    CalronoDBTools.getInstance(fragment.getContext()).getPostDao().updateField(fragment.recordId, fragment.fieldName);
                }
            }
        }
    }
}
