/*
 * Handles the member popup menu on the group screen for one list position. "admin" asks the server
 * to make that member an admin; "delete" asks it to remove the member and drops the row at once.
 * Both send a body with the group id and a one-member array through ServerRequestTask to a URL
 * built from the account and user ids, then pass the reply to MakeAdminCallback or
 * RemoveMemberCallback.
 */
package mobi.calrono.app.feeds;

import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberPopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Read by both callbacks, along with position, through this listener.
     */
    final NewGroupActivity activity;
    /**
     * Index into membersAdapter.items of the member the menu was opened for.
     */
    final int position;

    MemberPopupItemClickListener(NewGroupActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_admin) {
            JSONObject data = new JSONObject();
            JSONObject request = new JSONObject();
            AppHelper.putJsonValue(data, "type", "group");
            AppHelper.putJsonValue(data, "action", "admin");
            AppHelper.putJsonValue(data, "_id", activity.groupId);
            AppHelper.putJsonValue(data, "members", new JSONArray().put(activity.membersAdapter.items.optJSONObject(position).optString("_id")));
            AppHelper.putJsonValue(request, "data", data);
            // The admin action reuses the add-members endpoint, marked by "action" set to "admin";
            // the path is websiteUrl + "feeds/<accountId>/<userId>/add-members/".
            AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "feeds/" + activity.accountDetails.optString("accountId")
                    + "/" + activity.accountDetails.optString("userId") + "/add-members/");
            ServerRequestTask removeMembers = new ServerRequestTask(activity.getApplicationContext(),
                    new MakeAdminCallback(MemberPopupItemClickListener.this), 2, activity.accountDetails.optString("accountId"));
            removeMembers.execute(request);
            return true;
        } else if (id == R.id.item_delete) {
            JSONObject data = new JSONObject();
            JSONObject request = new JSONObject();
            AppHelper.putJsonValue(data, "type", "group");
            AppHelper.putJsonValue(data, "_id", activity.groupId);
            // The remove request carries no "action" field.
            AppHelper.putJsonValue(data, "members", new JSONArray().put(activity.membersAdapter.items.optJSONObject(position).optString("_id")));
            AppHelper.putJsonValue(request, "data", data);
            AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "feeds/" + activity.accountDetails.optString("accountId")
                    + "/" + activity.accountDetails.optString("userId") + "/remove-members/");
            ServerRequestTask removeMembers = new ServerRequestTask(activity.getApplicationContext(),
                    new RemoveMemberCallback(MemberPopupItemClickListener.this), 2, activity.accountDetails.optString("accountId"));
            removeMembers.execute(request);
            // The row is removed before the reply arrives and is not put back if the request
            // fails.
            List<Integer> indices = new ArrayList<>();
            indices.add(position);
            activity.membersAdapter.items = AppHelper.removeJsonIndices(indices, activity.membersAdapter.items);
            activity.membersAdapter.notifyDataSetChanged();
            return true;

        }
        // Any other menu item is left unhandled.
        return false;
    }
}
