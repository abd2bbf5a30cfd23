/*
 * Handles the server's reply to a channel fetch for the new-channel screen. On HTTP 200 with a
 * true "success" flag, Gson turns the "result" object into a ChannelModel, which is handed to
 * SaveChannelTask on the shared thread-pool executor. On a false flag, a long toast shows the
 * server's "reason", or the generic error string when the reply has none. The fragment's progress
 * indicator is dismissed after every reply.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class ChannelFetchCallback implements ResponseCallback {
    final NewChannelFragment fragment;

    ChannelFetchCallback(NewChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int responseCode) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            if (jsonObject.optBoolean("success")) {
                Gson gson = new Gson();
                // The target type comes from ChannelListCallback's getType rather than
                // ChannelModel.class. The JSON object is turned back into text with String.valueOf
                // before Gson parses it.
                ChannelModel channel = gson.fromJson(String.valueOf(jsonObject.optJSONObject("result")),
                        new ChannelListCallback(this).getType());
                new SaveChannelTask(this, channel)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                if (jsonObject.has("reason"))
                    Toast.makeText(fragment.getContext(),
                            jsonObject.optString("reason"), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(fragment.getContext(),
                            fragment.getString(R.string.errorToast), Toast.LENGTH_LONG).show();
            }
        }
        // This runs for success, failure and any non-200 code alike, so the progress indicator
        // never outlives a reply.
        fragment.dismissProgress();
    }
}
