/*
 * Handles a profile picture removal for GroupDetailsFragment. On HTTP 200 with a true success
 * flag, it clears the group's thumbnail, saves the group through the post DAO and reloads the
 * icon.
 */
package mobi.calrono.app.feedsV2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.room.CalronoDBTools;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class ProfilePicCallback implements ResponseCallback {
    final GroupDetailsFragment fragment;

    ProfilePicCallback(GroupDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int statusCode) {

        // This runs whether or not the fragment is still attached, and the DAO lookup uses the
        // fragment's current context.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            if (jsonObject.optBoolean("success")) {
                fragment.group.setProfile_pic_thumbnail(null);
                CalronoDBTools.getInstance(fragment.getContext()).getPostDao().saveGroup(fragment.group);
                fragment.loadGroupIcon(fragment.group);

            }
        }

    }
}
