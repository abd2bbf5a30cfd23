/*
 * Handles the response to a profile update. The progress dialog is always dismissed. On HTTP 200
 * with success true, the result is mapped to a UserProfileModel with Gson and saved through the
 * post DAO, the activity is closed, and the cover and thumbnail URLs are stored. Any other
 * response only closes the dialog.
 */
package mobi.calrono.appsv2;

import com.google.gson.Gson;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.UserProfileModel;
import mobi.calrono.app.room.CalronoDBTools;

import org.json.JSONObject;

class UpdateProfileResponseListener implements ResponseCallback {
    final UpdateUserProfileActivity activity;

    UpdateProfileResponseListener(UpdateUserProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void onResponse(String response, int code) {
        // The dialog is dismissed first so it closes whatever the outcome.
        activity.progressDialog.dismiss();

        if (code == 200 && null != response) {
            JSONObject r = AppHelper.parseJsonObject(response);
            if (r.optBoolean("success")) {
                Gson g = new Gson();
                UserProfileModel umodel = g.fromJson(r.optJSONObject("result").toString(), UserProfileModel.class);
                CalronoDBTools dbTools = CalronoDBTools.getInstance(activity.getApplicationContext());
                dbTools.getPostDao().insertProfile(umodel);
                activity.finish();
                // These writes come after finish() but use the application context, which outlives
                // the activity.
                FeedUtils.setCoverPicUrl(activity.getApplicationContext(), r.optJSONObject("result").optString("cover_pic"));
                FeedUtils.setProfilePicThumbnail(activity.getApplicationContext(), r.optJSONObject("result").optString("profile_pic_thumbnail"));
            }
        }

    }
}
