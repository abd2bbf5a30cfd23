/*
 * Countdown for the update info screen. Each tick shows the whole seconds left on the skip button,
 * and at the end the timer sets canExit, hides timerView and restores the skip label.
 */
package mobi.calrono.appsv2;

import android.os.CountDownTimer;
import android.view.View;

import mobi.calrono.app.svasa.R;

class SkipCountdownTimer extends CountDownTimer {
    final CalronoAppUpdateInfoActivity activity;

    /**
     * millisInFuture is the total duration and countDownInterval the tick interval, both in
     * milliseconds.
     */
    SkipCountdownTimer(CalronoAppUpdateInfoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.canExit = true;
        this.activity.timerView.setVisibility(View.GONE);
        this.activity.skipButton.setText(R.string.app_update_skip);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 4999 ms left shows "4 sec".
        this.activity.skipButton.setText((millisUntilFinished / 1000) + " sec");
    }
}
