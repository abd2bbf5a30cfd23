/*
 * Hosts the OTP verification flow. onCreate forwards the phone, country code number and country
 * code intent extras as arguments to a new OtpVerificationFragment and swaps it into the fragment
 * holder. If the activity is recreated from saved state, it instead relaunches StartActivity in a
 * cleared task and finishes. Other code can set backPressBlocked to ignore the back button and can
 * fetch the non-cancelable progress dialog built here. On destroy, any dialog still showing
 * through FeedUtils.currentDialog is dismissed.
 */
package mobi.calrono.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.login.OtpVerificationFragment;
import mobi.calrono.app.svasa.R;

public class OTPActivity extends BaseAccountActivity {
    private ProgressDialog progressDialog;

    /**
     * While true, onBackPressed returns without calling super, so the back key has no effect.
     */
    public boolean backPressBlocked = false;

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.setCancelable(false);
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.activity_going_forward_anim, R.anim.activity_going_backward_anim );
        fragmentTransaction.replace(R.id.fragmentHolder, fragment);

        // Allowing state loss lets the replace go through even after the state has been saved. A
        // restored instance never relies on it, because recreation restarts the app.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void onBackPressed() {
        if (backPressBlocked) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated from saved state, so restart the app
            Intent i = new Intent(this, StartActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
            // Returning skips the layout and fragment setup for the instance that is about to
            // finish.
            return;
        }
        setContentView(R.layout.activity_confirm_mobileno);
        initProgressDialog();
        Fragment fragment = new OtpVerificationFragment();
        Bundle args = new Bundle();
        String phone = getIntent().getStringExtra("phone");
        String countryCodeNo = getIntent().getStringExtra("country_code_no");
        String countryCode = getIntent().getStringExtra("country_code");
        args.putString("phone", phone);
        args.putString("country_code_no", countryCodeNo);
        args.putString("country_code", countryCode);
        fragment.setArguments(args);
        showFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        // Exceptions from the shared dialog are printed and swallowed, so super.onDestroy always
        // runs.
        try {
            if (FeedUtils.currentDialog != null && FeedUtils.currentDialog.isShowing()) {
                FeedUtils.currentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
