/*
 * Handles the Get OTP button. It checks the activity's input first, then network availability, and
 * opens the OTP screen only when both pass. With no network it shows a long toast instead.
 */
package mobi.calrono.app;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;

class AppLoadingGetOtpListener implements View.OnClickListener {

    final AppLoadingActivity activity;

    AppLoadingGetOtpListener(AppLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When the input is invalid, this method ends without a toast or navigation.
        if (activity.isInputValid()) {

            if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                activity.goToOtpScreen();
            } else {
                Toast toast = Toast.makeText(activity.getApplicationContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
}
