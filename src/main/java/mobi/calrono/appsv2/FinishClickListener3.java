package mobi.calrono.appsv2;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {

    final UserProfileActivity activity;

    FinishClickListener3(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any click finishes the profile activity.
        this.activity.finish();
    }
}
