/*
 * Opens the profile screen for the follow-list row at a fixed position. It packs that row's user
 * into the JSON shape sent as "data": user_id, name, owner details and the following flag.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class FollowListProfileClickListener implements View.OnClickListener {
    final FollowListAdapter adapter;
    final int position;
    FollowListProfileClickListener(FollowListAdapter adapter,int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject map = new JSONObject();
            JSONObject owner = new JSONObject();
            AppHelper.putJsonValue(owner, "designations", adapter.items.optJSONObject(position)
                    .optString("designations"));
            // The thumbnail is copied only when the row has one; otherwise the owner object lacks
            // the key.
            if (adapter.items.optJSONObject(position).has("profile_pic_thumbnail"))
                AppHelper.putJsonValue(owner, "profile_pic_thumbnail",
                        adapter.items.optJSONObject(position).optString("profile_pic_thumbnail"));
            AppHelper.putJsonValue(map, "user_id", adapter.items.optJSONObject(position)
                    .optString("_id"));
            AppHelper.putJsonValue(map, "name", adapter.items.optJSONObject(position)
                    .optString("name"));
            AppHelper.putJsonValue(map, "owner", owner);
            // following is written only when true; for a row not followed, the key is left out
            // rather than stored as false.
            if (adapter.items.optJSONObject(position).optBoolean("following")) {
                AppHelper.putJsonValue(map, "following", adapter.items.optJSONObject(position)
                        .optBoolean("following"));

            }
            Intent intent = new Intent(adapter.followListActivity, FeedHomeActivity.class);
            intent.putExtra("accountDetailsDto", adapter.followListActivity.accountDetails.toString());
            intent.putExtra("activity", "profile");
            intent.putExtra("data", map.toString());
            intent.putExtra("position", position);
            // Started with request code 1, so the result returns to the follow-list activity under
            // that code. Any exception while building the payload is printed, and nothing opens.
            adapter.followListActivity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
