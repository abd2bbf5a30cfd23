/*
 * Fills the four OTP boxes from an otp extra delivered by broadcast, then places the cursor at the
 * end of the last box.
 */
package mobi.calrono.app.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OtpSmsReceiver extends BroadcastReceiver {
    final OtpVerificationFragment owner;

    OtpSmsReceiver(OtpVerificationFragment otpVerificationFragment) {
        owner = otpVerificationFragment;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // The extras and the otp string must both be present, and the string must have at least
        // four characters. Each of its first four characters goes into one box, in order, after
        // the old contents are cleared.
        owner.previousOtp = intent.getExtras().getString("otp");
        owner.lastOtp = "";
        owner.clearOtpFields();
        owner.otpField1.setText("" + owner.previousOtp.charAt(0));
        owner.otpField2.setText("" + owner.previousOtp.charAt(1));
        owner.otpField3.setText("" + owner.previousOtp.charAt(2));
        owner.otpField4.setText("" + owner.previousOtp.charAt(3));
        owner.otpField4.setSelection(owner.otpField4.getText().length());
    }
}
