/*
 * Closes the update-info screen on a tap, but only while the activity's canExit flag is set;
 * otherwise taps do nothing.
 */
package mobi.calrono.appsv2;

import android.view.View;

class UpdateInfoCloseListener implements View.OnClickListener {
    final CalronoAppUpdateInfoActivity activity;

    UpdateInfoCloseListener(CalronoAppUpdateInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canExit) {
            activity.finish();
        }
    }
}
