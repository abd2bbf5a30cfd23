/*
 * Handles the resend link. With a network connection, it swaps the link back for the countdown,
 * cancels and starts the timer again, and requests a new code. Without a connection, it shows a
 * toast and leaves the screen unchanged.
 */
package mobi.calrono.app.landing;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class ResendOtpClickListener implements View.OnClickListener {
    final OtpVerifyFragment fragment;

    ResendOtpClickListener(OtpVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean connected = NetworkUtils.isNetworkAvailable(fragment.activity.getApplicationContext());
        if (connected) {
            fragment.timerSection.setVisibility(View.VISIBLE);
            fragment.resendView.setVisibility(View.GONE);
            fragment.timer.cancel();
            fragment.timer.start();
            fragment.resendOtp();
        } else {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
        }
    }
}
