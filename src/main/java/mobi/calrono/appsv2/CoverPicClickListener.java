/*
 * Handles taps on a profile cover picture by opening the edit popup or a full-screen view of the
 * image.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.feedsV2.models.UserProfileModel;

class CoverPicClickListener implements View.OnClickListener {

    final UserProfileActivity activity;
    final UserProfileModel model;

    CoverPicClickListener(UserProfileActivity activity, UserProfileModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // A tap before the profile model is loaded does nothing.
        if(this.model != null) {
            // The popup opens only when the shown profile belongs to the current user and its
            // cover is editable; otherwise the cover opens full screen.
            if(this.model.getId().equals(this.activity.getUserId())
                    && this.model.getProfile_data().getCover_pic_editable()) {
                this.activity.showProfilePopup(v, false, this.model);
            } else {
                this.activity.openFullScreenImage(this.model.getCover_pic());
            }
        }
    }
}
