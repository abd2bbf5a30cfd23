/*
 * Reopens the soft keyboard on the first OTP box after a rejected code; handleVerifyResponse posts
 * it with a delay.
 */
package mobi.calrono.app.landing;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardAfterErrorRunnable implements Runnable {
    final OtpVerifyFragment fragment;

    ShowKeyboardAfterErrorRunnable(OtpVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // getContext() returns null once the fragment is detached, which would make this line
        // throw.
        InputMethodManager im = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInputFromWindow(fragment.otpDigit1.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }
}
