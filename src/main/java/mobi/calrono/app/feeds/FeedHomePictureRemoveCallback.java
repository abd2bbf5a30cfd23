/*
 * Applies the server's answer to a picture removal request. On a 200 status with success true, it
 * drops the cached user and then resets the picture named by the pic field, cover or profile, to a
 * placeholder. It also removes that picture's keys from the profile JSON and clears its stored URL
 * or thumbnail. Any other answer changes nothing.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class FeedHomePictureRemoveCallback implements ResponseCallback {
    final FeedHomeActivity activity;

    FeedHomePictureRemoveCallback(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            if (jsonObject.optBoolean("success")) {
                // The cache entry goes on any successful reply, even when pic is neither cover nor
                // profile.
                activity.cacheStore.deleteUser(activity.accountDetails.optString("userId"));
                if (jsonObject.optString("pic").equals("cover")) {
                    activity.topImage.setImageResource(R.drawable.default_channel);
                    activity.topImage.setTag(null);
                    activity.profileJson.remove("cover_pic");
                    FeedUtils.clearCoverPicUrl(activity.getApplicationContext());
                } else if (jsonObject.optString("pic").equals("profile")) {
                    activity.bottomImage.setTag(null);
                    activity.profileJson.remove("profile_pic_thumbnail");
                    activity.profileJson.remove("profile_pic_original");
                    FeedUtils.clearProfilePicThumbnail(activity.getApplicationContext());
                    // The placeholder follows the stored gender: male, female, or a generic user
                    // icon for any other value.
                    if (FeedUtils.getCurrentGender(activity.getApplicationContext()).equals("male")) {
                        activity.bottomImage.setImageResource(R.drawable.ic_male);
                    } else if (FeedUtils.getCurrentGender(activity.getApplicationContext()).equals("female")) {
                        activity.bottomImage.setImageResource(R.drawable.ic_female);
                    } else {
                        activity.bottomImage.setImageResource(R.drawable.icon_user);
                    }
                }
            }
        }
    }
}
