package mobi.calrono.appsv2;

import android.view.View;

/** The profile editor's cancel asks before unsaved changes are dropped. */
class ProfileActionClickListener implements View.OnClickListener {
    final UpdateUserProfileActivity activity;

    ProfileActionClickListener(UpdateUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
