/*
 * Click handler that sends every click to the profile activity's confirmExit.
 */
package mobi.calrono.appsv2;

import android.view.View;

class ConfirmExitClickListener implements View.OnClickListener {
    final UpdateUserProfileActivity activity;

    ConfirmExitClickListener(UpdateUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
