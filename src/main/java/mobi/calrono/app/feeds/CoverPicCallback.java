/*
 * Applies the server's reply after a cover picture change on FeedHomeActivity. Only a 200 status
 * with "success" true is used: it takes result.cover_pic and stores it in three places, the
 * profile JSON, the top image view's tag and FeedUtils.setCoverPicUrl. Any other reply is ignored
 * without notice.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class CoverPicCallback implements ResponseCallback {

    final FeedHomeActivity activity;

    CoverPicCallback(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseText, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonText = AppHelper.parseJsonObject(responseText);
            if (jsonText.optBoolean("success")) {
                AppHelper.putJsonValue(activity.profileJson, "cover_pic", jsonText.optJSONObject("result").optString("cover_pic"));
                activity.topImage.setTag(jsonText.optJSONObject("result").optString("cover_pic"));
                FeedUtils.setCoverPicUrl(activity.getApplicationContext(), jsonText.optJSONObject("result").optString("cover_pic"));
            }
        }
    }
}
