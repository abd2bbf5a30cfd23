/*
 * Handles the reply to an OTP verification. A 200 status with success true passes the parsed JSON
 * to onUserRecognized. Any other reply dismisses the progress dialog and reports the OTP as
 * invalid.
 */
package mobi.calrono.app.login;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class OtpVerifyResponseHandler implements ResponseCallback{
    final OtpVerificationFragment owner;

    OtpVerifyResponseHandler(OtpVerificationFragment otpVerificationFragment) {
        owner = otpVerificationFragment;
    }

    @Override
    public void onResponse(String response, int status) {
        // A reply that arrives after detachment is ignored. On success the progress dialog is not
        // dismissed here.
        if (owner.isAdded()) {
            if (status == 200) {
                JSONObject json = AppHelper.parseJsonObject(response);
                if (json.optBoolean("success")) {
                    owner.onUserRecognized(json);
                } else {
                    owner.progressDialog.dismiss();
                    owner.onOtpInvalid();
                }
            } else {
                owner.progressDialog.dismiss();
                owner.onOtpInvalid();
            }
        }
    }
}
