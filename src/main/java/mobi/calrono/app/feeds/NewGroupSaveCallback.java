package mobi.calrono.app.feeds;

import android.content.Intent;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

/**
 * Only a 200 response with success true changes anything; every other response leaves the activity
 * untouched.
 */
class NewGroupSaveCallback implements ResponseCallback {
  final NewGroupActivity activity;

  NewGroupSaveCallback(NewGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(String response, int statusCode) {
    if (statusCode == HttpURLConnection.HTTP_OK) {
      JSONObject result = AppHelper.parseJsonObject(response);
      if (result.optBoolean("success") == true) {
        DatabaseHelper db = DatabaseHelper
            .getInstance(activity.getApplicationContext());
        // On success, drop the cached user row and clear the picture tag and both picture URLs. Then
        // persist the group, redraw the avatar at 40dp and set result 1.
        db.deleteUser(activity.accountDetails.optString("userId"));
        activity.groupChanged = true;
        activity.profilePicView.setTag(null);
        activity.groupData.setProfilePicThumbnail("");
        activity.groupData.setProfilePicOriginal("");
        activity.groupDatabase.updateGroup(activity.groupData);
        FeedUtils.bindProfilePicSized(activity.findViewById(R.id.profileSection), activity.groupData.getJson(), AppHelper.dpToPx(40, activity.getApplicationContext()));
        Intent returnData = new Intent();
        activity.setResult(1, returnData);
      }
    }
  }
}
