/*
 * Toggles following for the profile shown on the home screen. Unfollowing first asks for
 * confirmation in a dialog whose confirm button runs UnfollowConfirmClickListener. Following
 * happens at once and updates the button icon, the follower label and count, and the item's JSON.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class HomeFollowToggleListener implements View.OnClickListener {
	final FeedHomeActivity activity;
	final JSONObject item;

	HomeFollowToggleListener(final FeedHomeActivity activity,
			final JSONObject item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		// When the item has no following key, the tap does nothing.
		if (item.has("following")) {

			if (item.optBoolean("following")) {

				FeedUtils.showDialogWithCancel(activity,
						activity.getString(R.string.unfollow_msg),
						R.drawable.icon_unfollow_header, activity
								.getResources().getColor(R.color.logout_header),
						new UnfollowConfirmClickListener(this), null,
						activity.getString(R.string.unfollow));
			} else {

				activity.setFollowState(false, true);
				
				activity.followButton.setImageResource(R.drawable.following_user_vector);
				// Example: with followers at 4, the screen shows 5 and the item stores followers 5
				// with following true.
				int count = item.optInt("followers");
				activity.followersView.setText(activity.getResources().getQuantityString(R.plurals.follower, count + 1));
				activity.titleView.setText(String.valueOf(count + 1));
				AppHelper.putJsonValue(item, "followers", count + 1);
				AppHelper.putJsonValue(item, "following", true);
			}
		}
	}
	
}
