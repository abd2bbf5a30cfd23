/*
 * Observes the profile data and stores each change on the activity. A non-null profile is bound to
 * the views, while null shows the loading view.
 */
package mobi.calrono.appsv2;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.UserProfileModel;

class UserProfileObserver implements Observer<UserProfileModel> {
    final UserProfileActivity activity;

    UserProfileObserver(UserProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onChanged(UserProfileModel newProfile) {
        activity.profileModel = newProfile;
        if ( newProfile != null ) {
            activity.bindProfile(newProfile);
        } else {
            activity.loadingView.setVisibility(android.view.View.VISIBLE);
        }
    }
}
