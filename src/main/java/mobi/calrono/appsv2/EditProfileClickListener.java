/*
 * Opens UpdateUserProfileActivity for the profile shown in the UserProfileActivity held here,
 * passing the profile's user id and marking the launch as not coming from the "myday" flow.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

class EditProfileClickListener implements View.OnClickListener {

    final UserProfileActivity activity;

    EditProfileClickListener(UserProfileActivity newActivity) {
        activity = newActivity;
    }

    @Override
    public void onClick(View v) {
        Intent updateProfileIntent = new Intent(activity, UpdateUserProfileActivity.class);
        // The id is read from the activity at click time, so the profile currently shown is edited
        // even if userId changes after this listener was built.
        updateProfileIntent.putExtra("userId", activity.userId);
        updateProfileIntent.putExtra("is_from_myday", false);
        activity.startActivity(updateProfileIntent);
    }
}
