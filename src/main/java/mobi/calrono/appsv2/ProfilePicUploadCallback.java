/*
 * Handles the server reply to a picture change. Only a 200 status whose JSON has success true goes
 * further. The pic field then picks the local update task: cover starts CoverPicUpdateTask and
 * profile starts ProfilePicClearTask. Each runs on the shared thread pool executor rather than the
 * default serial one.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.UserProfileModel;

import org.json.JSONObject;

class ProfilePicUploadCallback implements ResponseCallback {
    final UserProfileActivity activity;
    final UserProfileModel model;

    ProfilePicUploadCallback(UserProfileActivity activity, UserProfileModel userProfileModel) {
        this.activity = activity;
        this.model = userProfileModel;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject result = AppHelper.parseJsonObject(response);
            // A failed request, success false, or any other pic value leaves local data unchanged.
            if (result.optBoolean("success")) {
                if (result.optString("pic").equals("cover")) {
                    new CoverPicUpdateTask(this, result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else if (result.optString("pic").equals("profile")) {
                    new ProfilePicClearTask(this, result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        }
    }
}
