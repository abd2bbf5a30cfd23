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

/**
 * Handles the channel member popup for the row at position; that index must still point at a JSON
 * object in items when a choice is made.
 */
class FollowMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final FollowListAdapter adapter;
    final int position;

    FollowMenuItemClickListener(FollowListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_admin:
                // Body shape: data holds type channel, action admin, the channel _id and a
                // one-element members array; url sits beside data.
                JSONObject data = new JSONObject();
                JSONObject putData = new JSONObject();
                AppHelper.putJsonValue(data, "type", "channel");
                AppHelper.putJsonValue(data, "action", "admin");
                AppHelper.putJsonValue(data, "_id", adapter.followListActivity.channelId);

                JSONArray members = new JSONArray();

                // One member per request: the _id of the tapped row.
                members.put(adapter.items.optJSONObject(position).optString("_id"));

                AppHelper.putJsonValue(data, "members", members);
                AppHelper.putJsonValue(putData, "data", data);
                // Example: accountId a1 and userId u7 give websiteUrl + feeds/a1/u7/add-members/.
                AppHelper.putJsonValue(putData, "url", AppConstants.websiteUrl + "feeds/" + adapter.followListActivity.accountDetails.optString("accountId") + "/" + adapter.followListActivity.accountDetails.optString("userId") + "/add-members/");
                // No local change here; AdminSetCallback receives the reply.
                ServerRequestTask putRequest = new ServerRequestTask(adapter.followListActivity.getApplicationContext(), new AdminSetCallback(this), 2, adapter.followListActivity.accountDetails.optString("accountId"));
                putRequest.execute(putData);
                return true;

            case R.id.item_remove_admin:
                JSONObject data1 = new JSONObject();
                JSONObject putData1 = new JSONObject();
                AppHelper.putJsonValue(data1, "type", "channel");
                // Remove-admin differs from delete only by sending action admin instead of member.
                AppHelper.putJsonValue(data1, "action", "admin");
                AppHelper.putJsonValue(data1, "_id", adapter.followListActivity.channelId);

                JSONArray members1 = new JSONArray();

                members1.put(adapter.items.optJSONObject(position).optString("_id"));

                AppHelper.putJsonValue(data1, "members", members1);
                AppHelper.putJsonValue(putData1, "data", data1);
                AppHelper.putJsonValue(putData1, "url", AppConstants.websiteUrl + "feeds/" + adapter.followListActivity.accountDetails.optString("accountId") + "/" + adapter.followListActivity.accountDetails.optString("userId") + "/remove-members/");
                ServerRequestTask putRequest1 = new ServerRequestTask(adapter.followListActivity.getApplicationContext(), 2, adapter.followListActivity.accountDetails.optString("accountId"));
                putRequest1.execute(putData1);
                // The row is marked non-admin and the toast shown without waiting for the server
                // reply.
                AppHelper.putJsonValue(adapter.items.optJSONObject(position), "admin", false);
                adapter.notifyDataSetChanged();
                Toast.makeText(adapter.followListActivity, R.string.removed, Toast.LENGTH_SHORT).show();
                return true;

            case R.id.item_delete:
                JSONObject data2 = new JSONObject();
                JSONObject putData2 = new JSONObject();
                AppHelper.putJsonValue(data2, "type", "channel");
                AppHelper.putJsonValue(data2, "action", "member");
                AppHelper.putJsonValue(data2, "_id", adapter.followListActivity.channelId);

                JSONArray members2 = new JSONArray();

                members2.put(adapter.items.optJSONObject(position).optString("_id"));

                AppHelper.putJsonValue(data2, "members", members2);
                AppHelper.putJsonValue(putData2, "data", data2);
                AppHelper.putJsonValue(putData2, "url", AppConstants.websiteUrl + "feeds/" + adapter.followListActivity.accountDetails.optString("accountId") + "/" + adapter.followListActivity.accountDetails.optString("userId") + "/remove-members/");
                ServerRequestTask putRequest2 = new ServerRequestTask(adapter.followListActivity.getApplicationContext(), 2, adapter.followListActivity.accountDetails.optString("accountId"));
                putRequest2.execute(putData2);
                List<Integer> idxs = new ArrayList<>();
                idxs.add(position);
                // The returned array replaces items; the overridden notifyDataSetChanged then also
                // toggles the empty-list view.
                adapter.items = AppHelper.removeJsonIndices(idxs, adapter.items);
                adapter.notifyDataSetChanged();
                Toast.makeText(adapter.followListActivity, R.string.removed, Toast.LENGTH_SHORT).show();
                return true;

            default:
                break;
        }
        // Unknown menu ids are not consumed.
        return false;
    }
}
