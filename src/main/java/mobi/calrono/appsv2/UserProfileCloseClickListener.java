package mobi.calrono.appsv2;

import android.view.View;

/**
 * Click listener that closes the user profile screen by finishing its activity.
 */
class UserProfileCloseClickListener implements View.OnClickListener {

    final UserProfileActivity activity;

    UserProfileCloseClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
