package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class FollowToggleClickListener implements View.OnClickListener {
  final JSONObject request;

  final JSONObject item;

  final LikesFollowToggleListener adapter;

  FollowToggleClickListener(
      LikesFollowToggleListener adapter, JSONObject request, JSONObject item) {
    this.adapter = adapter;
    this.request = request;
    this.item = item;
  }

  /**
   * Sends the prepared request and marks the item as not followed at once, without waiting for the
   * reply. The item's "position" picks the adapter row to change; the dialog is then hidden.
   */
  @Override
  public void onClick(View view) {
    ServerRequestTask serverRequestTask =
            new ServerRequestTask(
                    adapter.adapter.likesActivity.getApplicationContext(),
                    1, adapter.adapter.likesActivity.accountDetails.optString("accountId"));
    serverRequestTask.execute(request);
    AppHelper.putJsonValue(adapter.adapter.items.optJSONObject(item.optInt("position")), "following",
            Boolean.valueOf(false));
    adapter.adapter.notifyDataSetChanged();
    FeedUtils.currentDialog.hide();
  }
}
