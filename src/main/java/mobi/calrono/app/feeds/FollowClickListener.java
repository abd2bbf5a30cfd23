/*
 * Toggles following for one row of the follow list. The clicked view's tag holds the row as JSON
 * text with its _id and position, and the _id goes into a follow URL built from the account and
 * user ids. A row not yet followed sends the request at once and is marked followed; a followed
 * row first shows a confirmation dialog, and FollowListUnfollowConfirmListener completes the
 * unfollow.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONException;
import org.json.JSONObject;

class FollowClickListener implements View.OnClickListener {

    final FollowListAdapter adapter;

    FollowClickListener(FollowListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            JSONObject payload = new JSONObject();
            // If the tag text is not a JSON object, the JSONException is caught below and the
            // click changes nothing.
            JSONObject item = new JSONObject(view.getTag().toString());
            AppHelper.putJsonValue(payload, "url", AppConstants.websiteUrl + "feeds/" + adapter.followListActivity.accountDetails.optString("accountId") + "/" + adapter.followListActivity.accountDetails.optString
                    ("userId") + "/follow/" + item.optString("_id") + "/");
            // The state comes from adapter.items at the tag's position rather than from the tag's
            // copy, so it reflects earlier toggles.
            if (adapter.items.optJSONObject(item.optInt("position")).optBoolean("following")) {
                //unfollow warning
                FeedUtils.showDialogWithCancel(adapter.followListActivity, adapter.followListActivity.getString(R.string.unfollow_msg), R.drawable.icon_unfollow_header,
                        adapter.followListActivity.getResources().getColor(R.color.logout_header), new FollowListUnfollowConfirmListener(this, payload, item), null, adapter.followListActivity.getString(R
                                .string.unfollow));
            } else {
                //send request
                ServerRequestTask serverRequestTask = new ServerRequestTask(adapter.followListActivity.getApplicationContext(), 1, adapter.followListActivity.accountDetails.optString
                        ("accountId"));
                serverRequestTask.execute(payload);

                // The row is marked followed as soon as the request starts, without waiting for
                // its result.
                AppHelper.putJsonValue(adapter.items.optJSONObject(item.optInt("position")), "following", Boolean.valueOf(true));
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
