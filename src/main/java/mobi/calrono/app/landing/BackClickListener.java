/*
 * Handles the toolbar navigation click on the OTP screen by popping the top entry off the host
 * activity's fragment back stack.
 */
package mobi.calrono.app.landing;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final OtpVerifyFragment fragment;

    BackClickListener(OtpVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.getSupportFragmentManager().popBackStack();
    }
}
