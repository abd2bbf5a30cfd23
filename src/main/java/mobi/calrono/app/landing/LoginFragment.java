/*
 * Login screen where the user enters a mobile number to request a one-time code. onCreateView
 * binds the views, plays the entry animation and asks for phone-state permission to fill in the
 * country from the SIM. It also connects a Play services client whose connection opens the phone
 * number hint picker. Submitting validates the input, checks the network and posts the number
 * through HttpRequestTask, and SignupResponseCallback handles the reply. Request codes tie the
 * asynchronous results together: 101 is the country picker, 18 the hint picker, 10 the help center
 * and 103 the permission request.
 */
package mobi.calrono.app.landing;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.login.CountryCodesListActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ApiUrls;
import mobi.calrono.app.util.TelephonyInfo;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tapping this text opens the help center, through HelpClickListener.
     */
    TextView signupText;
    /**
     * Created only when the help center returns a phone, so it stays null until then. This is why
     * onPause checks it for null.
     */
    Handler handler;

    /**
     * One shared instance, so that onPause can remove exactly the delayed click that
     * onActivityResult posted.
     */
    Runnable delayedClickRunnable = new SubmitClickRunnable(this);

    /**
     * The logo slides up from 100 px below while fading in, over 800 ms. When that ends,
     * FadeInAnimationListener fades in the login section.
     */
    private void startAnimations() {
        // Passing false lets each child animation keep its own interpolator instead of sharing the
        // set's interpolator.
        AnimationSet animset = new AnimationSet(false);
        TranslateAnimation slideUp=new TranslateAnimation(0,0,100,0);
        slideUp.setDuration(800);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1f);
        alphaAnimation.setDuration(800);
        animset.addAnimation(alphaAnimation);
        animset.addAnimation(slideUp);

        logoSection.startAnimation(animset);
        animset.setAnimationListener(new FadeInAnimationListener(this));
    }

    /**
     * If the permission is already granted, the SIM country loads at once. Otherwise the answer
     * arrives in onRequestPermissionsResult with code 103, where a grant loads the SIM country and
     * a denial opens the country picker.
     */
    private void requestPhonePermission() {
            String[] permissions = { Manifest.permission.READ_PHONE_STATE};
            if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 103);

            }else  {
                loadSimPhoneNumber();
            }

    }

    /**
     * When the SIM reports a country, countryCode and diallingCode are both set and the dialling
     * code is shown. With no SIM country, countryCode is blanked, which makes validateInput reject
     * the submission until a country is picked, and diallingCode keeps its earlier value.
     */
    private void loadSimPhoneNumber() {
        String simCountryCode = TelephonyInfo.getSimCountryCode(loginActivity.getApplicationContext());

        if(simCountryCode!=null && !simCountryCode.equals("")) {
            countryCode = simCountryCode;
            diallingCode = TelephonyInfo.getCountryCallingCode(simCountryCode);
            countryCodeText.setText(diallingCode);
        }else {
            countryCode= "";
        }
    }

    /**
     * Builds the login body: the typed mobile, the selected country code, "android", the fixed
     * digits value 6 and the SIM's IMSI.
     */
    private JSONObject buildRequestParams() {
        JSONObject postRequestData = new JSONObject();
        AppHelper.putJsonValue(postRequestData, "mobile", mobileInput.getText().toString());
        AppHelper.putJsonValue(postRequestData, "country_code", countryCode);
        AppHelper.putJsonValue(postRequestData, "mobile_os", "android");
        AppHelper.putJsonValue(postRequestData, "digits",6);
        AppHelper.putJsonValue(postRequestData, "imsi", TelephonyInfo.getImsi(loginActivity.getApplicationContext()));

        return postRequestData;
    }

    /**
     * Reached from a tap on the submit button, from the delayed auto-click and from a permission
     * grant with code 101. Invalid input shows the validation error, no connection shows a toast,
     * and only valid input with a network sends the code request.
     */
    final void submitNumber() {

        if(validateInput()) {
            if(NetworkUtils.isConnected(loginActivity.getApplicationContext())) {
                sendOtp();
            }else {
                Toast.makeText(getContext(),getContext().getString(R.string.network_not_available),Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Started in sendOtp before the request goes out, so the retriever is already listening when
     * the code SMS can arrive. Both listeners only log, and the request is sent whether or not the
     * retriever starts.
     */
    private void requestSmsRetriever() {
        Task task = SmsRetriever.getClient(getContext()).startSmsRetriever();
        task.addOnSuccessListener((OnSuccessListener<Void>) aVoid -> {
            Log.d("calrono", "SMS Retriever TASK SUCCESS");
        });
        task.addOnFailureListener((OnFailureListener) e -> {
            // Failed to start retriever
            Log.d("calrono", "SMS Retriever TASK FAILED");
        });
    }

    ImageView submitButton;
    EditText mobileInput;
    TextView errorMessage;


    TextView countryCodeText;
    View logoSection;
    View loginSection;
    ProgressBar progressBar;
    ProgressBar normalProgressBar;

    View rootView;
    /**
     * Built once in onCreateView and disconnected in onDestroy.
     */
    private GoogleApiClient apiClient;
    /**
     * Empty until the SIM or the country picker sets it. validateInput refuses a blank value.
     */
    String countryCode ="";
    /**
     * Used to strip the hinted number, and passed on to the OTP page as "country_code_no".
     */
    String diallingCode = "";

    /**
     * Set in bindViews, so every method that uses it relies on onCreateView having run first.
     */
    CalronoLoginActivity loginActivity;

    private void bindViews() {
        signupText = rootView.findViewById(R.id.signup);
        // The host activity must be a CalronoLoginActivity, or this cast throws.
        loginActivity = ((CalronoLoginActivity) getActivity());
        submitButton = rootView.findViewById(R.id.submitBtn);
        mobileInput = rootView.findViewById(R.id.mobileNo);
        errorMessage = rootView.findViewById(R.id.errorMsg);
        countryCodeText = rootView.findViewById(R.id.countryCode);
        logoSection = rootView.findViewById(R.id.logoSection);
        loginSection = rootView.findViewById(R.id.loginSection);
        progressBar = rootView.findViewById(R.id.circle_progress_bar);
        normalProgressBar = rootView.findViewById(R.id.circle_progress_bar_normal);
    }



    /**
     * The chosen country comes back in onActivityResult with code 101, as a JSON string extra.
     */
    final void openCountryPicker() {
        startActivityForResult(new Intent(loginActivity, CountryCodesListActivity.class), 101);
    }

    /**
     * Asks Play services for a phone-number hint and shows the picker with code 18. The isAdded
     * check skips the launch when the connection callback arrives after the fragment has left its
     * activity. Any exception is printed and swallowed, so a failure just means that no hint is
     * offered.
     */
    private void requestPhoneHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

    PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);
        try {
            if(isAdded()) {
                startIntentSenderForResult(intent.getIntentSender(), 18, null, 0, 0, 0, null);
            }
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same submitNumber path is also reached by the delayed auto-click, which clicks this
     * button.
     */
    private void setListeners() {
        submitButton.setOnClickListener(new SubmitClickListener(this));
        signupText.setOnClickListener(new HelpClickListener(this));
        countryCodeText.setOnClickListener(new CountryCodeClickListener(this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below run in a fixed order. bindViews must come first, since every later step
        // uses its views and loginActivity, and requestPhonePermission can write to
        // countryCodeText synchronously.
        rootView = inflater.inflate(R.layout.fragment_calrono_login, container, false);
        setHasOptionsMenu(true);
        bindViews();
        startAnimations();
        requestPhonePermission();
        setListeners();



        // A failure to build or connect the client is only printed, and the screen keeps working
        // without the hint picker.
        try{
            // The client is built once per fragment instance; its connected callback onConnected
            // asks for the phone hint.
            if (apiClient == null) {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity());
                builder.addApi(Auth.CREDENTIALS_API);
                builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks)this);
                builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
                apiClient = builder.build();
                apiClient.connect();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }



        return rootView;
    }

    /**
     * Built with getActivity(), so it needs the fragment to be attached. It is cancelable, and OK
     * simply dismisses it.
     */
    final void showInvalidNumberDialog() {
        View errorView =loginActivity.getLayoutInflater().inflate(R.layout.error_msg_invalid_number, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.error_msg_ungistered_numbe_title));
        builder.setView(errorView);
        builder.setPositiveButton(R.string.ok, new DismissDialogListener(this));
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Codes 101 and 18 are handled as alternatives, but the check for 10 below is a separate if,
     * not part of that chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

            // A country is accepted only when the JSON parses and has a non-empty country_code.
            // Otherwise the current selection stays unchanged.
            if(data!=null) {
                JSONObject countryData = AppHelper.parseJsonObject(data.getStringExtra("countryJson"));
                if(countryData != null && !countryData.optString("country_code").equals("")) {
                    countryCode = countryData.optString("country_code");
                    diallingCode = countryData.optString("dialling_code");
                    countryCodeText.setText(countryData.optString("dialling_code"));
                }

            }
        }else if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            // Returns a hinted number such as +919876543210; the field gets it without the
            // dialling code, 9876543210.
            Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            String phNo = credential.getId();
            Log.d("calrono", phNo);
            String phoneNumber = stripCountryCode(phNo);
            fillPhoneFromHint(phNo, phoneNumber);
        }
    // The help center returns a phone. It fills the field, and 200 ms later the submit button is
    // clicked, following the normal submitNumber path.
    if(requestCode == 10 && resultCode == Activity.RESULT_OK) {
        String phone = data.getStringExtra("phone");
        mobileInput.setText(phone);


        // A Handler built with no argument posts to the current thread's looper, which is the main
        // thread here.
        handler = new Handler();
        handler.postDelayed(delayedClickRunnable,200);


    }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        loginActivity.presenter.setNavigationIconTinted((Drawable) null);
        loginActivity.presenter.setTitleStyled("");
    }
    /**
     * Removes a pending auto-click, so that a submit cannot fire while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(handler !=null) {
            handler.removeCallbacks(delayedClickRunnable);
        }

    }

    @Override
    public void onDestroy() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Sends the body {"url": the login URL, "data": buildRequestParams()} through HttpRequestTask.
     * It hides any old error and swaps the normal progress bar for the circular one, which
     * SignupResponseCallback swaps back. The keypad is hidden and the SMS retriever started before
     * the request goes out.
     */
    public void sendOtp() {
        errorMessage.setVisibility(View.INVISIBLE);
        JSONObject clientRequest = new JSONObject();
        AppHelper.putJsonValue(clientRequest, "url", ApiUrls.getLoginUrl());
        AppHelper.putJsonValue(clientRequest, "data", buildRequestParams());
        normalProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loginActivity.hideKeypad(mobileInput);
        requestSmsRetriever();
        new HttpRequestTask(loginActivity.getApplicationContext(), new SignupResponseCallback(this), 2, true).execute(clientRequest);

    }

    /**
     * The number is checked first, against the platform's PHONE pattern on the trimmed text. The
     * country is checked only when the number passes, so at most one error is shown. A passing
     * check leaves the message as it is, and sendOtp hides it.
     */
    private boolean validateInput() {
        boolean ok = true;

        if( !Patterns.PHONE.matcher(mobileInput.getText().toString().trim()).matches() ) {
            errorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(loginActivity.getString(R.string.invalid_number));

            ok = false;
        }else {
            if(countryCode==null || countryCode.trim().equals("")) {
                errorMessage.setVisibility(View.VISIBLE);
                errorMessage.setText(loginActivity.getString(R.string.invalid_country_code));

                ok = false;
            }
        }


        return ok;
    }

    /**
     * A cancelled request can deliver empty result arrays, which the length check treats as a
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // With code 101 a grant submits the number. With code 103 a grant loads the SIM
                // country and a denial opens the country picker, so the user has to pick one by
                // hand.
                if(requestCode == 101) {
                    submitNumber();
                }else if(requestCode == 103) {
                    loadSimPhoneNumber();
                }
            }else {
                    if(requestCode == 103) {
                        openCountryPicker();
                    }

            }


    }

    /**
     * Failure and suspension only log. No hint picker appears, and the number must be typed.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.w("calrono", "failed");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.w("calrono", "suspended");

    }

    // fills the field with the hinted number stripped of its dialling code
    private void fillPhoneFromHint(String number, String phNo) {

        // The stripped number fills the field when it has more than three characters.
        if(phNo!=null && phNo.length()>3) {
            mobileInput.setText("");
            mobileInput.append(phNo);
        }
    }

    /**
     * With diallingCode "+91", "+919876543210" becomes "9876543210". If diallingCode is empty, or
     * is not a prefix of the number, the number is returned whole.
     */
    private String stripCountryCode(String number) {
        String stripped = number;
        if(diallingCode !=null && diallingCode.length()>0) {
            if (number.startsWith(diallingCode))
                stripped = number.substring(diallingCode.length());
        }
        return stripped;
    }

    /**
     * The hint picker opens as soon as the client connects, which is normally right after the
     * screen is created.
     */
    @Override
    public void onConnected(Bundle bundle) {
        requestPhoneHint();
    }
}
