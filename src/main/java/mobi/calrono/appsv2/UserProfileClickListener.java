/*
 * Reacts to a tap on a profile picture. On the viewer's own profile it opens the profile popup; on
 * anyone else's it shows the original-size picture full screen.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.feedsV2.models.UserProfileModel;

/**
 * Click listener that shows the profile popup or opens the full-screen image.
 */
class UserProfileClickListener implements View.OnClickListener {

    final UserProfileActivity activity;
    final UserProfileModel model;

    UserProfileClickListener(UserProfileActivity newActivity, UserProfileModel newUserProfileModel) {
        activity = newActivity;
        model = newUserProfileModel;
    }

    @Override
    public void onClick(View v) {
        // A null model makes the tap do nothing.
        if (model != null) {
            // The profile counts as the viewer's own when its id equals the activity's userId; the
            // popup then opens with the flag set to true.
            if (model.getId().equals(activity.userId)) {
                activity.showProfilePopup(v, true, model);
            } else {
                activity.openFullScreenImage(model.getProfile_pic_original());
            }
        }
    }
}
