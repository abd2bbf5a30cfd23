/*
 * Handles the server reply to an OTP request. A 200 status with success true shows the OTP input.
 * Any other reply shows the error area, with a title and message chosen from the response.
 */
package mobi.calrono.app.login;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import org.json.JSONObject;

class OtpResponseHandler implements ResponseCallback {
    final OtpVerificationFragment owner;

    OtpResponseHandler(OtpVerificationFragment otpVerificationFragment) {
        owner = otpVerificationFragment;
    }

    @Override
    public void onResponse(String response, int status) {
        // A reply that arrives after the fragment is detached is dropped, since getString and the
        // views need an attached fragment.
        if (owner.isAdded()) {
            if (status == 200) {
                JSONObject json = AppHelper.parseJsonObject(response);
                if (json.optBoolean("success")) {
                    owner.showOtpInput();
                } else {
                    owner.showError();
                    // An INVALID-IMSI error code is logged to analytics and to the crash log. A
                    // failure while logging is printed and does not stop the message from being
                    // set.
                    if (json.optString("error-code").equals("INVALID-IMSI")) {
                        try {
                            Answers.getInstance().logCustom(new CustomEvent("IMSI Mismatch"));
                            Crashlytics.log("Invalid IMSI Detected with");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        owner.setErrorText(owner.getString(R.string.invalid_imsi_title), owner.getString(R.string.invalid_imsi));
                    } else {
                        owner.setErrorText("Invalid number", owner.getString(R.string.enter_registered_number));
                    }
                }
            } else {
                // Every status other than 200 is treated as a network error.
                owner.showError();
                owner.setErrorText("Error!", owner.getString(R.string.network_err));
            }
        }
    }
}
