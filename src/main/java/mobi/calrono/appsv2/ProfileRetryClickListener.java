package mobi.calrono.appsv2;

import android.view.View;

/** The profile editor's Update: sends the profile when its fields are valid. */
class ProfileRetryClickListener implements View.OnClickListener {
    final UpdateUserProfileActivity activity;

    ProfileRetryClickListener(UpdateUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateFields()) {
            activity.submitProfile();
        }
    }
}
