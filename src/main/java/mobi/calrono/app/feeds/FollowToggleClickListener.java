/*
 * Confirms an unfollow from the likes list dialog: it sends the prepared request as type 1, marks
 * the user at the item's "position" as not following, refreshes the list and hides the shared
 * dialog.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class FollowToggleClickListener implements View.OnClickListener {
  final JSONObject request;

  final JSONObject item;

  final LikesFollowToggleListener listener;

  FollowToggleClickListener(
      LikesFollowToggleListener listener, JSONObject request, JSONObject item) {
    this.listener = listener;
    this.request = request;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    ServerRequestTask serverRequestTask =
            new ServerRequestTask(
                    listener.adapter.likesActivity.getApplicationContext(),
                    1, listener.adapter.likesActivity.accountDetails.optString("accountId"));
    serverRequestTask.execute(request);
    // The list row changes at once, without waiting for a server reply, and the "position" stored
    // in item selects the row in the adapter.
    AppHelper.putJsonValue(listener.adapter.items.optJSONObject(item.optInt("position")), "following",
            Boolean.valueOf(false));
    listener.adapter.notifyDataSetChanged();
    FeedUtils.currentDialog.hide();
  }
}
