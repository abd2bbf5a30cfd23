package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.UserProfileModel;

/**
 * Confirms a picture deletion by passing the stored original and model on, then closes the shared
 * FeedUtils dialog.
 */
class ProfileEditClickListener implements View.OnClickListener {

    final UserProfileActivity activity;
    final boolean original;
    final UserProfileModel model;

    ProfileEditClickListener(UserProfileActivity activity, boolean original, UserProfileModel model) {
        this.activity = activity;
        this.original = original;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        this.activity.deletePicture(this.original, this.model);
        FeedUtils.currentDialog.dismiss();
    }
}
