/*
 * Handles the popup menu for one row of the group members list. Both actions build a request for
 * the group in NewGroupActivity naming the row's member id and post it through ServerRequestTask
 * to a feeds URL built from the account and user ids. Making an admin waits for
 * GroupAdminAddCallback to update the row, while deleting removes the row at once and leaves the
 * reply to ExitGroupCallback.
 */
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

class GroupMemberMenuListener implements PopupMenu.OnMenuItemClickListener {
    final NewGroupActivity activity;
    /**
     * Index into membersAdapter.items of the row the menu was opened for; both actions read the
     * member id from it.
     */
    final int position;

    GroupMemberMenuListener(NewGroupActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.item_admin:
                JSONObject adminData = new JSONObject();
                JSONObject adminRequest = new JSONObject();
                AppHelper.putJsonValue(adminData, "type", "group");
                AppHelper.putJsonValue(adminData, "action", "admin");
                AppHelper.putJsonValue(adminData, "_id", activity.groupId);
                JSONArray newAdmins = new JSONArray();
                // members is an array, here holding only the one selected id.
                newAdmins.put(activity.membersAdapter.items.optJSONObject(position).optString("_id"));
                AppHelper.putJsonValue(adminData, "members", newAdmins);
                AppHelper.putJsonValue(adminRequest, "data", adminData);
                // The URL is built from websiteUrl, then feeds/, the account id, the user id, and
                // finally add-members/.
                AppHelper.putJsonValue(adminRequest, "url", AppConstants.websiteUrl + "feeds/" +
                        activity.accountDetails.optString("accountId") + "/" +
                        activity.accountDetails.optString("userId") + "/" + "add-members/");
                // The row is marked admin only in GroupAdminAddCallback, after the server confirms.
                new ServerRequestTask(activity.getApplicationContext(), new GroupAdminAddCallback(this), 2,
                        activity.accountDetails.optString("accountId"))
                        .execute(new JSONObject[]{adminRequest});
                return true;

            case R.id.item_delete:
                // Built like the admin request, but with no action field and sent to
                // remove-members/.
                JSONObject removeMemberData = new JSONObject();
                JSONObject removeMemberRequest = new JSONObject();
                AppHelper.putJsonValue(removeMemberData, "type", "group");
                AppHelper.putJsonValue(removeMemberData, "_id", activity.groupId);
                JSONArray removedMembers = new JSONArray();
                removedMembers.put(activity.membersAdapter.items.optJSONObject(position).optString("_id"));
                AppHelper.putJsonValue(removeMemberData, "members", removedMembers);
                AppHelper.putJsonValue(removeMemberRequest, "data", removeMemberData);
                AppHelper.putJsonValue(removeMemberRequest, "url", AppConstants.websiteUrl + "feeds/" +
                        activity.accountDetails.optString("accountId") + "/" +
                        activity.accountDetails.optString("userId") + "/" + "remove-members/");
                new ServerRequestTask(activity.getApplicationContext(), new ExitGroupCallback(this), 2,
                        activity.accountDetails.optString("accountId"))
                        .execute(new JSONObject[]{removeMemberRequest});
                // The row leaves the list before the server answers; removeJsonIndices gets a
                // one-element position list, and its result replaces the adapter items.
                List<Integer> positions = new ArrayList<>();
                positions.add(position);
                activity.membersAdapter.items = AppHelper.removeJsonIndices(positions, activity.membersAdapter.items);
                activity.membersAdapter.notifyDataSetChanged();
                return true;
        }
        return false;
    }
}
