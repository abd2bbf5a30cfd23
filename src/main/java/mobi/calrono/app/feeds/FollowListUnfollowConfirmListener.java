/*
 * Runs when the unfollow dialog is confirmed: it sends the follow-URL payload, marks the row at
 * the item's position as not followed, refreshes the list and hides the dialog.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class FollowListUnfollowConfirmListener implements View.OnClickListener {

    final FollowClickListener outer;
    final JSONObject payload;
    final JSONObject item;

    FollowListUnfollowConfirmListener(FollowClickListener outer, JSONObject payload, JSONObject item) {
        this.outer = outer;
        this.payload = payload;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        //send request
        ServerRequestTask serverRequestTask = new ServerRequestTask(outer.adapter.followListActivity.getApplicationContext(), 1, outer.adapter.followListActivity.accountDetails.optString("accountId"));
        serverRequestTask.execute(payload);

        // The row is marked unfollowed as soon as the request is queued, not on its response.
        AppHelper.putJsonValue(outer.adapter.items.optJSONObject(item.optInt("position")), "following", Boolean.valueOf(false));
        outer.adapter.notifyDataSetChanged();
        FeedUtils.currentDialog.hide();
    }
}
