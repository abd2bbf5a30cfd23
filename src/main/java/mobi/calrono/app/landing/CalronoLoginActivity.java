/*
 * Hosts the login flow in a single container, R.id.layout, by swapping fragments into it. A fresh
 * start shows LoginFragment. showOtpPage moves to OtpVerifyFragment with a shared-element
 * transition and a back-stack entry, and the two replaceFragment methods swap in other fragments
 * with slide animations. onCreate sets up the toolbar and accent theme before the first fragment
 * is added. registerFcmToken first checks Play services, then fetches the FCM token asynchronously
 * and saves it and sends it on. Every fragment transaction here uses commitAllowingStateLoss, so
 * committing after state has been saved does not throw, but that change can be lost if the
 * activity is restored.
 */
package mobi.calrono.app.landing;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.gcm.MyGcmListenerService;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.AccentTheme;

import org.json.JSONArray;

/**
 * Hosts the login and OTP verification screens.
 */
public class CalronoLoginActivity extends BaseCalronoActivity {

    /**
     * Source of the accent theme. Its themeColor is applied to the activity in initPresenter.
     */
    AccentTheme appsRepository;

    public JSONArray accounts;


    public Toolbar toolbar;


    ToolbarStyler presenter;
    /**
     * Checks the device for Google Play Services. If the problem can be resolved by the user,
     * the error dialog is shown, otherwise the activity is finished.
     *
     * @return true if Google Play Services is available, otherwise false
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
        // A status of 0 is ConnectionResult.SUCCESS. Any other value means Play services is
        // missing, outdated or disabled.
        if (status != 0) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                // Request code 1 is the code with which the error dialog's outcome returns to
                // onActivityResult.
                googleApiAvailability.getErrorDialog(this, status, 1).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    private void showAppPage() {
        LoginFragment loginFragment = new LoginFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever the container holds. The tag "appPage" lets the page be found
        // with findFragmentByTag. No back-stack entry is added, so pressing back from this page
        // leaves the activity.
        fragmentTransaction.replace(R.id.layout, loginFragment, "appPage");
        fragmentTransaction.commitAllowingStateLoss();
    }


    public void showOtpPage(Bundle args, View view) {
        OtpVerifyFragment otpVerifyFragment = new OtpVerifyFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        otpVerifyFragment.setArguments(args);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Shared-element transitions exist only from API 21. The view's own transition name is
            // used as the target name, so the OTP fragment's layout must use the same name for the
            // shared element to animate.
            fragmentTransaction.addSharedElement(view, view.getTransitionName());
        }
        fragmentTransaction.replace(R.id.layout, otpVerifyFragment, "otpPage");
        // The back-stack entry makes back return from the OTP page to the login page.
        fragmentTransaction.addToBackStack("otpPage");
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Fetches the FCM token and hands it to MyGcmListenerService.
     */
    public  void registerFcmToken(){
        Log.d("calrono", getString(R.string.checking_play_services));
        // checkPlayServices may already have shown a dialog or finished the activity when it
        // returns false. In that case no token is requested.
        if (checkPlayServices()) {
            // The token is stored and then sent only when task.isSuccessful() holds and the
            // result is non-null. Otherwise nothing is recorded.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (task.isSuccessful()) {
                        InstanceIdResult result = task.getResult();

                        if (result != null) {
                            String fcmToken = result.getToken();
                            // The token is saved locally before it is sent to the server.
                            MyGcmListenerService.saveToken(getApplicationContext(), fcmToken);
                            MyGcmListenerService.sendTokenToServer(getApplicationContext(), fcmToken);
                        }
                    }
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calrono_login);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        findViewById(R.id.toolbarDivider).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        // initPresenter must run after the toolbar has been found and set, because ToolbarStyler
        // is built with it.
        initPresenter();
        // On recreation the FragmentManager restores the current page itself. Calling showAppPage
        // again would replace a restored OTP page with a fresh login page.
        if (savedInstanceState == null) {
            showAppPage();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v("", "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.v("", "");
    }


    public void replaceFragment(Fragment newFragment) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // setCustomAnimations applies only to operations added after it, so it must come before
        // replace.
        fragmentTransaction.setCustomAnimations(R.anim.activity_going_forward_anim, R.anim.activity_going_backward_anim);
        // There is no tag and no back-stack entry, so the new fragment cannot be found by tag and
        // back does not return to the previous one.
        fragmentTransaction.replace(R.id.layout, newFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    public void replaceFragmentWithTransitions(
            Fragment newFragment,
            View cardView,
            View desc,
            View accept,
            View reject) {


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.activity_going_forward_anim, R.anim.activity_going_backward_anim);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            // Each view's own transition name is used as its target name. The incoming fragment's
            // matching views must carry the same four names for the shared-element transition to
            // link them.
            fragmentTransaction.addSharedElement(cardView, cardView.getTransitionName());
            fragmentTransaction.addSharedElement(desc, desc.getTransitionName());
            fragmentTransaction.addSharedElement(accept, accept.getTransitionName());
            fragmentTransaction.addSharedElement(reject, reject.getTransitionName());


        }
        fragmentTransaction.replace(R.id.layout, newFragment);


        fragmentTransaction.commitAllowingStateLoss();


    }


    public void initPresenter(){
        appsRepository = new AccentTheme(getApplicationContext());
        presenter = new ToolbarStyler(toolbar, appsRepository);
        // applyThemeColor comes from the base activity and colors the screen with the repository's
        // theme color.
        applyThemeColor(appsRepository.themeColor);
   }

    @Override
    public String getScreenName() {
        return null;
    }

    public void hideKeypad(View view) {


        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);


        // The window token of the given view identifies which window's keyboard to hide, so the
        // view must be attached. Flag 0 hides it with no extra conditions.
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);

    }
}
