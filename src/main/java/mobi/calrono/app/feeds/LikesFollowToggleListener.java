/*
 * Toggles the follow state of a user row in the likes list. The clicked view's tag is JSON holding
 * the user's _id and the row position, and the follow URL is built from the website URL, the
 * activity's account and user ids and that _id. Following a user sends the request at once, while
 * unfollowing first asks for confirmation and hands the request and tag data to
 * FollowToggleClickListener.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONException;
import org.json.JSONObject;

class LikesFollowToggleListener implements View.OnClickListener {
    final FeedLikesAdapter adapter;

    LikesFollowToggleListener(FeedLikesAdapter FeedLikesAdapter) {
        this.adapter = FeedLikesAdapter;
    }

    @Override
    public void onClick(View view) {
        try {
            JSONObject joKey = new JSONObject();
            JSONObject josonSubscribe = new JSONObject();
            // A tag that is not valid JSON throws JSONException, which the catch below absorbs, so
            // the click has no effect.
            JSONObject josonData = new JSONObject(view.getTag().toString());
            AppHelper.putJsonValue(josonSubscribe, "url", AppConstants.websiteUrl + "feeds/" + this.adapter.likesActivity.accountDetails.optString("accountId") + "/" + this.adapter.likesActivity.accountDetails.optString("userId") + "/follow/" + josonData.optString("_id") + "/");
            if (this.adapter.items.optJSONObject(josonData.optInt("position")).optBoolean("following")) {
                FeedUtils.showDialogWithCancel(this.adapter.likesActivity, "Are you sure to unfollow?", R.drawable.icon_unfollow_header, this.adapter.likesActivity.getResources().getColor(R.color.logout_header), new FollowToggleClickListener(this, josonSubscribe, josonData), null, "Unfollow");
            } else {
                new ServerRequestTask(this.adapter.likesActivity.getApplicationContext(), 1, this.adapter.likesActivity.accountDetails.optString("accountId")).execute(new JSONObject[]{josonSubscribe});
                // The row's following flag is set and the list redrawn right after the request is
                // queued, without waiting for a reply.
                joKey = this.adapter.items.optJSONObject(josonData.optInt("position"));
                AppHelper.putJsonValue(joKey, "following", Boolean.valueOf(true));
                this.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
