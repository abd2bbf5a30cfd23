/*
 * Checks channel hashtags as they are typed in NewChannelActivity. Each change with a non-blank
 * hashtag cancels any unfinished check and sends the trimmed tag to the server in a new
 * ServerRequestTask, kept in activity.loader. It also shows the progress bar in place of the
 * status icon, and HashtagCheckCallback handles the reply. A blank field cancels the pending check
 * and hides both views.
 */
package mobi.calrono.app.feeds;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class HashtagTextWatcher implements TextWatcher {
    final NewChannelActivity activity;
    HashtagTextWatcher(NewChannelActivity caller){
        this.activity=caller;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Reads the input field rather than s, and trims it, so a tag of only spaces counts as
            // blank.
            if (activity.hashtagInput.getText().toString().trim().length() > 0) {

                JSONObject data = new JSONObject();
                AppHelper.putJsonValue(data, "hashtag", activity.hashtagInput.getText().toString
                        ().trim());
                JSONObject meta = new JSONObject();
                // Edit mode appends the channel id, giving .../hashtag/{channelId}/; a new channel
                // uses .../hashtag/.
                if (activity.mode.equalsIgnoreCase("edit"))
                    AppHelper.putJsonValue(meta, "url", AppConstants.websiteUrl + "feeds/" + activity.accountDetails.optString("accountId") + "/" + activity.accountDetails.optString("userId") + "/hashtag/" + activity.channelId+ "/");
                else
                    AppHelper.putJsonValue(meta, "url", AppConstants.websiteUrl + "feeds/" + activity.accountDetails.optString("accountId") + "/" + activity.accountDetails.optString("userId") + "/hashtag/");
                AppHelper.putJsonValue(meta, "data", data);
                // Only the newest request is kept; an unfinished earlier one is cancelled before
                // it is replaced.
                if (activity.loader != null && activity.loader.getStatus() != AsyncTask.Status.FINISHED) {
                    activity.loader.cancel(true);
                }
                activity.loader = new ServerRequestTask(activity.getApplicationContext(), new HashtagCheckCallback(this), 2, activity.accountDetails.optString("accountId"));
                activity.loader.execute(meta);
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.tagStatusIcon.setVisibility(View.GONE);
            } else {
                if (activity.loader != null) {
                    activity.loader.cancel(true);
                }
                activity.progressBar.setVisibility(View.GONE);
                activity.tagStatusIcon.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            Log.e("IOException",e.getMessage());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
