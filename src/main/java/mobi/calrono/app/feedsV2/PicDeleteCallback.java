/*
 * Updates NewChannelFragment after a picture deletion. On HTTP 200 with a true success flag while
 * the fragment is attached, it clears the picture named by the response's pic field and refreshes
 * that view, then reloads channel suggestions.
 */
package mobi.calrono.app.feedsV2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class PicDeleteCallback implements ResponseCallback {
    final NewChannelFragment fragment;

    PicDeleteCallback(NewChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK){
            JSONObject result = AppHelper.parseJsonObject(response);
            if (result.optBoolean("success") && fragment.isAdded()) {

                // A pic value other than cover or profile clears nothing, but suggestions are
                // still reloaded.
                if (result.optString("pic").equals("cover")) {
                    fragment.channel.setCover_pic(null);
                    fragment.updateCoverPicView();
                }
                else if (result.optString("pic").equals("profile")){
                    fragment.channel.setProfile_pic_thumbnail(null);
                    fragment.channel.setProfile_pic_original(null);
                    fragment.updateProfilePicView();
                }

                fragment.loadChannelSuggestions();
            }
        }
    }
}
