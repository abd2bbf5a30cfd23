/*
 * Applies a fetched group to GroupDetailsFragment. On HTTP 200 while the fragment is still
 * attached, it parses the result object into a GroupModel with Gson, saves it through the post
 * DAO, replaces the fragment's group and reloads its icon.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.room.CalronoDBTools;
import java.net.HttpURLConnection;

class GroupCallback implements ResponseCallback {
    final GroupDetailsFragment fragment;

    GroupCallback(GroupDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int statusCode) {

        // The isAdded check keeps getContext from returning null for the database lookup once the
        // fragment is detached.
        if (statusCode == HttpURLConnection.HTTP_OK && fragment.isAdded()) {
            JsonElement jsonElement = new JsonParser().parse(response);
            if (jsonElement.getAsJsonObject().get("success").getAsBoolean()) {
                GroupModel channel = new Gson().fromJson(jsonElement.getAsJsonObject().get("result").getAsJsonObject(), GroupModel.class);

                CalronoDBTools.getInstance(fragment.getContext()).getPostDao().saveGroup(channel);
                fragment.group=channel;
                fragment.loadGroupIcon(channel);

            }
        }

    }
}
