/*
 * Handles the reply to LoginFragment's code request. A success sends the number, country code and
 * dialling code to the OTP page. An IMSI mismatch shows an inline error and records an analytics
 * event, any other failure shows the invalid-number dialog, and a non-200 status shows a network
 * toast.
 */
package mobi.calrono.app.landing;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class SignupResponseCallback implements ResponseCallback {
    final LoginFragment fragment;

    SignupResponseCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String res, int statusCode) {
        // Nothing happens once the fragment has been detached, because every branch below uses its
        // views, resources or activity.
        if(fragment.isAdded()) {
            // Reverses the progress bar swap that sendOtp made before the request.
            fragment.normalProgressBar.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            // handle success case
            if(statusCode == HttpURLConnection.HTTP_OK) {
                JSONObject response = AppHelper.parseJsonObject(res);
                if(response.optBoolean("success") ) {
                    Bundle otpMobile = new Bundle();
                    // The phone is trimmed here, as in validateInput. countryCode and diallingCode
                    // are read at reply time, so they reflect any change made while the request
                    // was in flight.
                    otpMobile.putString("phone", fragment.mobileInput.getText().toString().trim());
                    otpMobile.putString("country_code",fragment.countryCode);
                    otpMobile.putString("country_code_no",fragment.diallingCode);
                    fragment.loginActivity.showOtpPage(otpMobile, fragment.rootView.findViewById(R.id.ftView));

                }else {
                    String errorCode = response.optString("error-code");
                    if(errorCode.equals("INVALID-IMSI")) {
                        try {
                              // Analytics failures are swallowed, so the error is still shown to
                              // the user.
                              Answers.getInstance().logCustom(new CustomEvent("IMSI Mismatch"));
                              Crashlytics.log("Invalid IMSI Detected with");
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        //invalid sim; display
                        fragment.errorMessage.setVisibility(View.VISIBLE);
                        fragment.errorMessage.setText(fragment.getString(R.string.invalid_imsi));
                    }else {
                        fragment.showInvalidNumberDialog();
                    }

                }

            }else {
                Toast.makeText(fragment.getContext(),fragment.getString(R.string.network_err),Toast.LENGTH_LONG).show();
            }
        }
    }
}
