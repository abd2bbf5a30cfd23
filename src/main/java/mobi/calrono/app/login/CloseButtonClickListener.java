package mobi.calrono.app.login;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener{
    final OtpVerificationFragment owner;

    CloseButtonClickListener(OtpVerificationFragment otpVerificationFragment) {
        owner = otpVerificationFragment;
    }

    @Override
    public void onClick(View view) {
        // Finishes the whole hosting activity, not just this fragment.
        owner.activity.finish();
    }
}
