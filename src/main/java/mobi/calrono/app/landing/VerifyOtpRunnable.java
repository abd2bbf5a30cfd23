/*
 * Task posted by onOtpEntered that sends the entered code for verification after a 500 ms delay.
 */
package mobi.calrono.app.landing;

class VerifyOtpRunnable implements Runnable {
    final OtpVerifyFragment fragment;

    VerifyOtpRunnable(OtpVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.verifyOtp();
    }
}
