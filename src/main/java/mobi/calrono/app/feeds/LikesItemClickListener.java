/*
 * Opens the tapped user's profile from the likes list, unless the screen's action is poll_invite.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.AdapterView;

import mobi.calrono.appsv2.Navigator;

class LikesItemClickListener implements AdapterView.OnItemClickListener {
  final FeedLikesActivity activity;

  LikesItemClickListener(FeedLikesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Only rows whose adapter id is 0 respond, and position indexes listAdapter.items directly.
    if (id == 0) {
      String userId = activity.listAdapter.items.optJSONObject(position).optString("_id");

      if (!activity.action.equalsIgnoreCase("poll_invite")) {
        Navigator.openUserProfile(activity, userId, activity.accountDetails);
      }
    }
  }
}
