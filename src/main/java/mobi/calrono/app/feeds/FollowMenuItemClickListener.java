/*
 * Carries out a channel member menu choice for the member at a fixed row position. Each of the
 * three handled entries sends one request with data {type channel, action, _id channelId, members
 * [member _id]} and a url under feeds/<accountId>/<userId>/. Making an admin posts to add-members,
 * leaves the list alone and passes the outcome to AdminSetCallback. Removing an admin or a member
 * posts to remove-members and changes items at once, without waiting for the server, then
 * refreshes and shows a toast.
 */
package mobi.calrono.app.feeds;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class FollowMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final FollowListAdapter adapter;
    /**
     * Row index captured when the menu was created; it indexes adapter.items when an entry is
     * chosen.
     */
    final int position;

    FollowMenuItemClickListener(FollowListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Make admin sends action admin to add-members, with this member's id as the only
            // entry.
            case R.id.item_admin:
                JSONObject adminData = new JSONObject();
                JSONObject adminRequest = new JSONObject();
                AppHelper.putJsonValue(adminData, "type", "channel");
                AppHelper.putJsonValue(adminData, "action", "admin");
                AppHelper.putJsonValue(adminData, "_id", adapter.followListActivity.channelId);

                JSONArray newAdmins = new JSONArray();

                // members is an array, but only this row's _id is put in it.
                newAdmins.put(adapter.items.optJSONObject(position).optString("_id"));

                AppHelper.putJsonValue(adminData, "members", newAdmins);
                AppHelper.putJsonValue(adminRequest, "data", adminData);
                AppHelper.putJsonValue(adminRequest, "url", AppConstants.websiteUrl + "feeds/" + adapter.followListActivity.accountDetails.optString("accountId") + "/" + adapter.followListActivity.accountDetails.optString("userId") + "/add-members/");
                // Unlike the two removal cases, this request gets an AdminSetCallback, and the row
                // is neither changed nor refreshed here.
                ServerRequestTask adminTask = new ServerRequestTask(adapter.followListActivity.getApplicationContext(), new AdminSetCallback(this), 2, adapter.followListActivity.accountDetails.optString("accountId"));
                adminTask.execute(adminRequest);
                return true;

            // Remove admin reuses action admin but posts to the remove-members endpoint.
            case R.id.item_remove_admin:
                JSONObject removeAdminData = new JSONObject();
                JSONObject removeAdminRequest = new JSONObject();
                AppHelper.putJsonValue(removeAdminData, "type", "channel");
                AppHelper.putJsonValue(removeAdminData, "action", "admin");
                AppHelper.putJsonValue(removeAdminData, "_id", adapter.followListActivity.channelId);

                JSONArray formerAdmins = new JSONArray();

                formerAdmins.put(adapter.items.optJSONObject(position).optString("_id"));

                AppHelper.putJsonValue(removeAdminData, "members", formerAdmins);
                AppHelper.putJsonValue(removeAdminRequest, "data", removeAdminData);
                AppHelper.putJsonValue(removeAdminRequest, "url", AppConstants.websiteUrl + "feeds/" + adapter.followListActivity.accountDetails.optString("accountId") + "/" + adapter.followListActivity.accountDetails.optString("userId") + "/remove-members/");
                ServerRequestTask removeAdminTask = new ServerRequestTask(adapter.followListActivity.getApplicationContext(), 2, adapter.followListActivity.accountDetails.optString("accountId"));
                removeAdminTask.execute(removeAdminRequest);
                // Clears the row's admin flag locally right after the request starts, so the
                // rebind drops the admin marker and the menu next offers make admin.
                AppHelper.putJsonValue(adapter.items.optJSONObject(position), "admin", false);
                adapter.notifyDataSetChanged();
                Toast.makeText(adapter.followListActivity, R.string.removed, Toast.LENGTH_SHORT).show();
                return true;

            // Delete sends action member, rather than admin, to remove-members.
            case R.id.item_delete:
                JSONObject removeMemberData = new JSONObject();
                JSONObject removeMemberRequest = new JSONObject();
                AppHelper.putJsonValue(removeMemberData, "type", "channel");
                AppHelper.putJsonValue(removeMemberData, "action", "member");
                AppHelper.putJsonValue(removeMemberData, "_id", adapter.followListActivity.channelId);

                JSONArray removedMembers = new JSONArray();

                removedMembers.put(adapter.items.optJSONObject(position).optString("_id"));

                AppHelper.putJsonValue(removeMemberData, "members", removedMembers);
                AppHelper.putJsonValue(removeMemberRequest, "data", removeMemberData);
                AppHelper.putJsonValue(removeMemberRequest, "url", AppConstants.websiteUrl + "feeds/" + adapter.followListActivity.accountDetails.optString("accountId") + "/" + adapter.followListActivity.accountDetails.optString("userId") + "/remove-members/");
                ServerRequestTask removeMemberTask = new ServerRequestTask(adapter.followListActivity.getApplicationContext(), 2, adapter.followListActivity.accountDetails.optString("accountId"));
                removeMemberTask.execute(removeMemberRequest);
                List<Integer> idxs = new ArrayList<>();
                idxs.add(position);
                // The array returned by removeJsonIndices replaces adapter.items, and
                // notifyDataSetChanged then rebinds rows with fresh positions and shows the empty
                // view if nothing is left.
                adapter.items = AppHelper.removeJsonIndices(idxs, adapter.items);
                adapter.notifyDataSetChanged();
                Toast.makeText(adapter.followListActivity, R.string.removed, Toast.LENGTH_SHORT).show();
                return true;

            // Any other entry falls through to return false, so this listener does not handle it.
            default:
                break;
        }
        return false;
    }
}
