/*
 * On tap, requests an OTP when the device is online. The resend runs only if the SMS-receive
 * permission check with request code 102 returns true, and the loader animation starts either way.
 * Offline, it shows a network error and hides the loader.
 */
package mobi.calrono.app.login;

import android.Manifest;
import android.view.View;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class RequestOtpClickListener implements View.OnClickListener {
    final OtpVerificationFragment owner;

    RequestOtpClickListener(OtpVerificationFragment otpVerificationFragment) {
        owner = otpVerificationFragment;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkConnected(owner.activity.getApplicationContext())) {
            // When requestPermission returns false, resendOtp is not called here.
            if (owner.sessionHelper.requestPermission(Manifest.permission.RECEIVE_SMS, 102)) {
                owner.resendOtp();
            }
            owner.loaderView.setVisibility(View.VISIBLE);
            owner.loaderView.startAnimation(owner.loaderAnimation);
            return;
        }
        owner.showError();
        owner.setErrorText(owner.getString(R.string.network_err), owner.getString(R.string.check_internet_conn));
        owner.loaderView.setVisibility(View.GONE);
    }
}
