/*
 * Fills all six OTP boxes from a code delivered by local broadcast; the fragment registers this
 * receiver only while it is resumed.
 */
package mobi.calrono.app.landing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OtpReceiver extends BroadcastReceiver {
    final OtpVerifyFragment fragment;

    OtpReceiver(OtpVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For the "otp-received" action, the code comes from the "otp" extra. For any other
        // action, the previously stored smsOtp is reused.
        if ("otp-received".equals(intent.getAction())) {
            fragment.smsOtp = intent.getExtras().getString("otp");
        }
        // The boxes are emptied first. Setting each digit then fires that box's text watcher,
        // which moves focus forward and starts verification once all six are filled.
        fragment.pendingOtp = "";
        fragment.clearOtpFields();
        // charAt reads indexes 0 to 5, so a code shorter than six characters throws
        // StringIndexOutOfBoundsException.
        fragment.otpDigit1.setText(fragment.smsOtp.charAt(0) + "");
        fragment.otpDigit2.setText(fragment.smsOtp.charAt(1) + "");
        fragment.otpDigit3.setText(fragment.smsOtp.charAt(2) + "");
        fragment.otpDigit4.setText(fragment.smsOtp.charAt(3) + "");
        fragment.otpDigit5.setText(fragment.smsOtp.charAt(4) + "");
        fragment.otpDigit6.setText(fragment.smsOtp.charAt(5) + "");
        fragment.otpDigit6.setSelection(fragment.otpDigit6.getText().length());
    }
}
