/*
 * Applies a profile picture upload result to the home screen only when the status is HTTP 200 and
 * the body has success true; any other response changes nothing.
 */
package mobi.calrono.app.feeds;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

//Profile pic response handler
class ProfilePicResponseHandler implements ResponseCallback {
    final FeedHomeActivity activity;

    ProfilePicResponseHandler(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int status) {
        if (status == HttpURLConnection.HTTP_OK) {
            JSONObject profilePicResponse = AppHelper.parseJsonObject(response);
            // From result, stores the thumbnail URL in profileJson, keeps the original URL in
            // bottomImage's tag, saves the thumbnail through FeedUtils and rebinds the profile
            // section.
            if (profilePicResponse.optBoolean("success")) {
                AppHelper.putJsonValue(activity.profileJson, "profile_pic_thumbnail", profilePicResponse.optJSONObject("result").optString("profile_pic_thumbnail"));
                activity.bottomImage.setTag(profilePicResponse.optJSONObject("result").optString("profile_pic_original"));
                FeedUtils.setProfilePicThumbnail(activity.getApplicationContext(), profilePicResponse.optJSONObject("result").optString("profile_pic_thumbnail"));
                FeedUtils.bindProfilePic(activity.profileSection, profilePicResponse.optJSONObject("result"));
            }
        }
    }
}
