/*
 * Click handler on the landing activity that waits 50 milliseconds, through the clicked view,
 * before running FinishAndBackRunnable.
 */
package mobi.calrono.app.leavemanagement.Activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final LeaveLandingActivity activity;

    FinishClickListener(LeaveLandingActivity leaveLandingActivity) {
        this.activity = leaveLandingActivity;
    }

    @Override
    public final void onClick(View view) {
        view.postDelayed(new FinishAndBackRunnable(this), 50);
    }
}
