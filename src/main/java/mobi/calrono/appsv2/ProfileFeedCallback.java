/*
 * Only an HTTP 200 whose parsed body has success true starts a ProfilePicUpdateTask, on the
 * thread-pool executor so it can run alongside other AsyncTasks; every other response is dropped
 * without notice.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class ProfileFeedCallback implements ResponseCallback {
    final UserProfileActivity activity;

    ProfileFeedCallback(UserProfileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int responseCode) {

        if (responseCode == 200) {
            JSONObject profileResponse = AppHelper.parseJsonObject(response);
            if (profileResponse.optBoolean("success")) {
                new ProfilePicUpdateTask(this, profileResponse).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
