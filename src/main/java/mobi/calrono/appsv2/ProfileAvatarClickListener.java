/*
 * Handles taps on a profile picture. When the model's id matches the activity's userId it opens
 * the pick-options dialog; otherwise it previews the original picture.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.feedsV2.models.UserProfileModel;

class ProfileAvatarClickListener implements View.OnClickListener {
	final UserProfileActivity activity;
	final UserProfileModel model;

	ProfileAvatarClickListener(UserProfileActivity activity, UserProfileModel model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while no model is set.
		if (model != null) {
			// own profile can be changed, others only previewed
			if (model.getId().equals(activity.userId)) {
				activity.openPickOptionsDialog(v, true, model);
			} else {
				activity.openPreviewDialog(model.getProfile_pic_original());
			}
		}
	}
}
