/*
 * Opens the soft keyboard on the first OTP box after onCreateView focuses that box and posts this
 * task 500 ms later.
 */
package mobi.calrono.app.landing;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardOnStartRunnable implements Runnable {
    final OtpVerifyFragment fragment;

    ShowKeyboardOnStartRunnable(OtpVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager im = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInputFromWindow flips the current keyboard state, so it shows the keyboard
        // only if the keyboard is hidden when this runs.
        im.toggleSoftInputFromWindow(fragment.otpDigit1.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }
}
