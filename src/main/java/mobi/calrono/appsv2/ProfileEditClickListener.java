package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.UserProfileModel;

/**
 * Confirms a picture deletion by passing the stored flag and model on, then closes the shared
 * FeedUtils dialog.
 */
class ProfileEditClickListener implements View.OnClickListener {

    final UserProfileActivity activity;
    final boolean flag;
    final UserProfileModel model;

    ProfileEditClickListener(UserProfileActivity userProfileActivity, boolean z, UserProfileModel userProfileModel) {
        this.activity = userProfileActivity;
        this.flag = z;
        this.model = userProfileModel;
    }

    @Override
    public void onClick(View view) {
        this.activity.deletePicture(this.flag, this.model);
        FeedUtils.currentDialog.dismiss();
    }
}
