/*
 * Confirms an unfollow from the dialog opened by HomeFollowToggleListener. It updates the follow
 * state, button icon, follower label and count, and the item's JSON, then hides the dialog.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

class UnfollowConfirmClickListener implements View.OnClickListener {
	final HomeFollowToggleListener owner;

	UnfollowConfirmClickListener(final HomeFollowToggleListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
		owner.activity.setFollowState(false, false);
		owner.activity.followButton.setImageResource(R.drawable.follow_user_vector);
		
		// Example: with followers at 5, the screen shows 4 and the item stores followers 4 with
		// following false.
		int count = owner.item.optInt("followers");
		owner.activity.followersView.setText(owner.activity.getResources().getQuantityString(R.plurals.follower, count - 1));
		owner.activity.titleView.setText(String.valueOf(count - 1));
		AppHelper.putJsonValue(owner.item, "followers", count - 1);
		AppHelper.putJsonValue(owner.item, "following", false);
		
		FeedUtils.currentDialog.hide();
	}
}
