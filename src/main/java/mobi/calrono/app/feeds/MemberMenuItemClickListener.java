/*
 * Carries out the channel member menu choice for one row of FollowListAdapter: make admin, remove
 * admin or remove the member. Each choice builds a request of the form {"data": {type, action,
 * _id, members}, "url": ...} that names the channel and the row's user id, and runs it with
 * ServerRequestTask. Making an admin changes the row only when AdminAddCallback sees success. The
 * two removals update the list and show a toast at once, without waiting for the reply.
 */
package mobi.calrono.app.feeds;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final FollowListAdapter holder;
    final int position;

    MemberMenuItemClickListener(FollowListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        JSONObject data = null;
        JSONObject requestData = null;
        switch (item.getItemId()) {
            case R.id.item_admin:
                data = new JSONObject();
                requestData = new JSONObject();
                AppHelper.putJsonValue(data, "type", "channel");
                AppHelper.putJsonValue(data, "action", "admin");
                AppHelper.putJsonValue(data, "_id", holder.followListActivity.channelId);
                // members holds just one id, the row's "_id".
                AppHelper.putJsonValue(data, "members", new JSONArray().put(holder.items.optJSONObject(position).optString("_id")));
                AppHelper.putJsonValue(requestData, "data", data);
                // The URL is the site base, "feeds/", the account id, "/", the user id and
                // "/add-members/".
                AppHelper.putJsonValue(requestData, "url", AppConstants.websiteUrl + "feeds/" + holder.followListActivity.accountDetails.optString("accountId") + "/" + holder.followListActivity.accountDetails.optString("userId") + "/add-members/");
                // The callback takes this listener and reads its position later to mark the row.
                new ServerRequestTask(holder.followListActivity.getApplicationContext(), new AdminAddCallback(this), 2, holder.followListActivity.accountDetails.optString("accountId")).execute(requestData);
                return true;
            // Same body as for adding, sent to remove-members with no callback; the row is set to
            // non-admin right away, without reading the reply.
            case R.id.item_remove_admin:
                data = new JSONObject();
                requestData = new JSONObject();
                AppHelper.putJsonValue(data, "type", "channel");
                AppHelper.putJsonValue(data, "action", "admin");
                AppHelper.putJsonValue(data, "_id", holder.followListActivity.channelId);
                AppHelper.putJsonValue(data, "members", new JSONArray().put(holder.items.optJSONObject(position).optString("_id")));
                AppHelper.putJsonValue(requestData, "data", data);
                AppHelper.putJsonValue(requestData, "url", AppConstants.websiteUrl + "feeds/" + holder.followListActivity.accountDetails.optString("accountId") + "/" + holder.followListActivity.accountDetails.optString("userId") + "/remove-members/");
                new ServerRequestTask(holder.followListActivity.getApplicationContext(), 2, holder.followListActivity.accountDetails.optString("accountId")).execute(requestData);
                AppHelper.putJsonValue(holder.items.optJSONObject(position), "admin", false);
                holder.notifyDataSetChanged();
                Toast.makeText(holder.activity, R.string.removed, Toast.LENGTH_SHORT).show();
                return true;
            case R.id.item_delete:
                data = new JSONObject();
                requestData = new JSONObject();
                AppHelper.putJsonValue(data, "type", "channel");
                // Differs from the remove-admin request only in its action "member".
                AppHelper.putJsonValue(data, "action", "member");
                AppHelper.putJsonValue(data, "_id", holder.followListActivity.channelId);
                AppHelper.putJsonValue(data, "members", new JSONArray().put(holder.items.optJSONObject(position).optString("_id")));
                AppHelper.putJsonValue(requestData, "data", data);
                AppHelper.putJsonValue(requestData, "url", AppConstants.websiteUrl + "feeds/" + holder.followListActivity.accountDetails.optString("accountId") + "/" + holder.followListActivity.accountDetails.optString("userId") + "/remove-members/");
                new ServerRequestTask(holder.followListActivity.getApplicationContext(), 2, holder.followListActivity.accountDetails.optString("accountId")).execute(requestData);
                List<Integer> indices = new ArrayList<Integer>();
                indices.add(position);
                // The row is dropped locally at once; the result replaces items, and rows after
                // this one move up a position.
                holder.items = AppHelper.removeJsonIndices(indices, holder.items);
                holder.notifyDataSetChanged();
                Toast.makeText(holder.activity, R.string.removed, Toast.LENGTH_SHORT).show();
                return true;
        }

        // Any other menu id is left unhandled.
        return false;
    }
}
