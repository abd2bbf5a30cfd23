package mobi.calrono.appsv2;

import android.view.View;

/** Confirmed discard: the profile editor closes without saving. */
class FinishClickListener implements View.OnClickListener {
    final UpdateUserProfileActivity activity;

    FinishClickListener(UpdateUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
