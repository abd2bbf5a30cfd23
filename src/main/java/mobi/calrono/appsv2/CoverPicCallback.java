/*
 * Handles the server reply to a cover picture update: on HTTP 200 with success true, it copies
 * result.cover_pic into the first cover_pic field of the activity's profile edit fields, then
 * hands the response and field list to CoverSaveTask on the thread pool.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import java.util.List;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.UpdateProfileFieldsModel;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class CoverPicCallback implements ResponseCallback {

    final UserProfileActivity activity;

    CoverPicCallback(final UserProfileActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int responseCode) {
        if (responseCode == 200) {
            JSONObject jsonresponse = AppHelper.parseJsonObject(response);
            if (jsonresponse.optBoolean("success")) {
                List<UpdateProfileFieldsModel> profileList = activity.profileModel.getProfile_edit_fields();
                if (profileList != null) {
                    for (int i = 0; i < profileList.size(); i++) {
                        if (profileList.get(i).getType().equals("cover_pic")) {
                            profileList.get(i).setValue(jsonresponse.optJSONObject("result").optString("cover_pic"));
                            break;
                        }
                    }
                }
                // Runs even when the profile has no edit fields, in which case the list passed is
                // null.
                new CoverSaveTask(this, jsonresponse, profileList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
