/*
 * Handles the server reply to creating a group: on HTTP 200 with a true success flag, the result
 * object is parsed into a GroupModel and saved by a GroupSaveTask on the thread pool. The
 * fragment's progress indicator is hidden whatever the outcome.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import com.google.gson.Gson;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.GroupModel;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class GroupResponseCallback implements ResponseCallback {

    final CreateGroupFragment fragment;

    GroupResponseCallback(CreateGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if(statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject json = AppHelper.parseJsonObject(response);

            if(json.optBoolean("success")) {
                // String.valueOf turns a missing result into the text "null", which Gson parses to
                // a null model.
                GroupModel groupModel = new Gson().fromJson(String.valueOf(json.optJSONObject("result")), new GroupTypeToken(this).getType());
                GroupSaveTask saveTask = new GroupSaveTask(this, groupModel);
                saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }

        fragment.hideProgress();
    }
}
