/*
 * Opens UsersListActivity for the shown profile, passing its profileId with type "profile" and
 * this listener's sub_type. It starts the activity with request code 7 so the result returns to
 * UserProfileActivity.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feedsV2.UsersListActivity;

class UsersListClickListener implements View.OnClickListener {
    final UserProfileActivity activity;
    final String subType;
    UsersListClickListener(UserProfileActivity a, String s) { activity = a; subType = s; }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, UsersListActivity.class);
        i.putExtra("_id", activity.profileId);
        i.putExtra("type", "profile");
        i.putExtra("sub_type", subType);
        activity.startActivityForResult(i, 7);
    }
}
