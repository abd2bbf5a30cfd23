package mobi.calrono.app.feeds;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Popup menu for one member row of a group. position indexes membersAdapter.items as it was when
 * the menu was built.
 */
class GroupMemberMenuListener implements PopupMenu.OnMenuItemClickListener {
    final NewGroupActivity activity;
    final int position;

    GroupMemberMenuListener(NewGroupActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.item_admin:
                // Make-admin request: sends the member's _id, in a one-element members array, to
                // add-members with action "admin".
                JSONObject postDataJson = new JSONObject();
                JSONObject dataJson = new JSONObject();
                AppHelper.putJsonValue(postDataJson, "type", "group");
                AppHelper.putJsonValue(postDataJson, "action", "admin");
                AppHelper.putJsonValue(postDataJson, "_id", activity.groupId);
                JSONArray members = new JSONArray();
                members.put(activity.membersAdapter.items.optJSONObject(position).optString("_id"));
                AppHelper.putJsonValue(postDataJson, "members", members);
                AppHelper.putJsonValue(dataJson, "data", postDataJson);
                // Example URL: websiteUrl + "feeds/" + accountId + "/" + userId + "/add-members/".
                AppHelper.putJsonValue(dataJson, "url", AppConstants.websiteUrl + "feeds/" +
                        activity.accountDetails.optString("accountId") + "/" +
                        activity.accountDetails.optString("userId") + "/" + "add-members/");
                // The row is marked admin only in GroupAdminAddCallback, after the server confirms.
                new ServerRequestTask(activity.getApplicationContext(), new GroupAdminAddCallback(this), 2,
                        activity.accountDetails.optString("accountId"))
                        .execute(new JSONObject[]{dataJson});
                return true;

            // Remove-member request to remove-members. The body is the same as for admin, but
            // without an action.
            case R.id.item_delete:
                JSONObject postDataJsonObject2 = new JSONObject();
                JSONObject dataJsonObject2 = new JSONObject();
                AppHelper.putJsonValue(postDataJsonObject2, "type", "group");
                AppHelper.putJsonValue(postDataJsonObject2, "_id", activity.groupId);
                JSONArray members2 = new JSONArray();
                members2.put(activity.membersAdapter.items.optJSONObject(position).optString("_id"));
                AppHelper.putJsonValue(postDataJsonObject2, "members", members2);
                AppHelper.putJsonValue(dataJsonObject2, "data", postDataJsonObject2);
                AppHelper.putJsonValue(dataJsonObject2, "url", AppConstants.websiteUrl + "feeds/" +
                        activity.accountDetails.optString("accountId") + "/" +
                        activity.accountDetails.optString("userId") + "/" + "remove-members/");
                new ServerRequestTask(activity.getApplicationContext(), new ExitGroupCallback(this), 2,
                        activity.accountDetails.optString("accountId"))
                        .execute(new JSONObject[]{dataJsonObject2});
                // Unlike the admin path, the row is removed locally at once, without waiting for
                // the server's reply.
                List<Integer> positions = new ArrayList<>();
                positions.add(position);
                activity.membersAdapter.items = AppHelper.removeJsonIndices(positions, activity.membersAdapter.items);
                activity.membersAdapter.notifyDataSetChanged();
                return true;
        }
        return false;
    }
}
