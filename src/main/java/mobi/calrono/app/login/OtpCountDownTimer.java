/*
 * Shows a minutes and seconds countdown in a TextView on each tick, and tells the
 * OtpVerifyFragment to show its timeout when the time runs out.
 */
package mobi.calrono.app.login;

import android.os.CountDownTimer;
import android.widget.TextView;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.landing.OtpVerifyFragment;
import mobi.calrono.app.svasa.R;

public class OtpCountDownTimer extends CountDownTimer {
    OtpVerifyFragment callback;
    TextView timerText;

    public OtpCountDownTimer(long millisInFuture, long countDownInterval, OtpVerifyFragment fragment, TextView tv) {
        super(millisInFuture, countDownInterval);
        callback = fragment;
        timerText = tv;
    }

    @Override
    public void onFinish() {
        callback.showTimeout();
    }

    @Override
    public void onTick(long millis) {
        // For example, 125000 ms left gives 125 s, so min is 2 and seconds is 5, padded to "05"
        // and shown as "02 : 05" followed by the min suffix.
        long seconds = millis / 1000;
        long min = seconds / 60;
        seconds = seconds % 60;
        String sec = (seconds < 10) ? "0" + seconds : seconds + "";
        timerText.setText("0" + min + " : " + sec + CalronoApplication.getInstance().getString(R.string.min));
    }
}
