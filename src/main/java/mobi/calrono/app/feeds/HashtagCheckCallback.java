/*
 * Applies a hashtag uniqueness reply to NewChannelActivity. It sets the hashtagUnique flag, shows
 * a tick or a cross icon, and replaces the progress bar with that icon.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class HashtagCheckCallback implements ResponseCallback {
    final HashtagTextWatcher watcher;
    HashtagCheckCallback(HashtagTextWatcher caller){
        this.watcher=caller;
    }
    @Override
    public void onResponse(String responseBody, int responseCode) {
        if(responseCode==HttpURLConnection.HTTP_OK) {
            JSONObject response = AppHelper.parseJsonObject(responseBody);
            // Only a 200 reply with success true can mark the tag unique. A reply with success
            // false, or any other code, sets the flag false and shows the cross.
            if(response.optBoolean("success")){

                watcher.activity.hashtagUnique=response.optBoolean("unique");
                if(response.optBoolean("unique"))
                {
                    watcher.activity.tagStatusIcon.setImageResource(R.drawable.icon_tick);
                }
                else{
                    watcher.activity.tagStatusIcon.setImageResource(R.drawable.icon_cross);
                }
            }
            else
            {
                watcher.activity.hashtagUnique=false;
                watcher.activity.tagStatusIcon.setImageResource(R.drawable.icon_cross);
            }
        }
        else{
            watcher.activity.hashtagUnique=false;
            watcher.activity.tagStatusIcon.setImageResource(R.drawable.icon_cross);
        }
        // Runs on every path, so the spinner started by HashtagTextWatcher always gives way to the
        // result icon.
        watcher.activity.progressBar.setVisibility(View.GONE);
        watcher.activity.tagStatusIcon.setVisibility(View.VISIBLE);
    }
}
