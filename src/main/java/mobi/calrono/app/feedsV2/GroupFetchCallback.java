/*
 * Handles a group details reply. On HTTP 200 with a true "success" flag, it maps "result" into a
 * GroupModel, fills in the member count, saves the group to the local database, makes it the
 * fragment's current group and rebinds the screen. Other replies change nothing.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.JsonParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.room.CalronoDBTools;
import java.net.HttpURLConnection;

class GroupFetchCallback implements ResponseCallback {
    final GroupDetailsFragment fragment;

    GroupFetchCallback(GroupDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int code) {

        if (code == HttpURLConnection.HTTP_OK && response != null) {

            JsonParser parser = new JsonParser();
            JsonElement result = parser.parse(response);
            if (result.getAsJsonObject().get("success").getAsBoolean()) {
                Gson gson = new Gson();
                GroupModel groupModel = gson.fromJson(result.getAsJsonObject().get("result").getAsJsonObject(),
                        GroupModel.class);
                // The count is read from the nested result.count.members_count and set explicitly,
                // replacing whatever Gson mapped. If count or members_count is missing, this
                // throws.
                groupModel.setMember_count(result.getAsJsonObject().getAsJsonObject("result")
                        .getAsJsonObject("count").get("members_count").getAsInt());
                CalronoDBTools dbTools =
                        CalronoDBTools.getInstance(fragment.getContext());
                // The group is stored before the fragment's state and views are updated.
                dbTools.getPostDao().saveGroup(groupModel);
                fragment.group = groupModel;
                fragment.bindGroup(groupModel);
            }

        }
    }
}
