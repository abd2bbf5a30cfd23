/*
 * Drives phone verification by a one-time code. onCreateView binds the layout, reads the phone
 * from the arguments, wires four code fields, themes the header, starts a gradient loader and
 * posts a request for a code to the login URL. OtpTextWatcher moves focus along the fields and
 * calls submitOtpIfComplete, which shows a progress dialog and posts the four characters with the
 * phone for checking once all four are present. OtpResponseHandler, OtpVerifyResponseHandler and
 * the SMS receiver are each built with this fragment. The receiver listens for "otp-received" only
 * while the fragment is resumed.
 */
package mobi.calrono.app.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.calrono.app.OTPActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.permissions.PermissionHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ApiUrls;
import mobi.calrono.app.util.TelephonyInfo;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONObject;

public class OtpVerificationFragment extends Fragment {
    /**
     * Host activity, cast from getActivity() in onCreateView, so the fragment must be hosted by an
     * OTPActivity or the cast throws.
     */
    OTPActivity activity;
    View rootView;

    /**
     * Both come from the arguments bundle and go into both the code request and the verification
     * request.
     */
    public String phoneNumber;
    public String countryCode;

    public LinearLayout otpSection;
    public TextView timerText;
    public Animation loaderAnimation;
    public LinearLayout timerSection;
    public TextView resendText;
    public EditText otpField1;
    public EditText otpField2;
    public EditText otpField3;
    public EditText otpField4;
    public RelativeLayout errorSection;
    public TextView errorTitleText;
    public TextView errorMsgText;
    public TextView infoText;
    public TextView bottomInfoText;
    public View loaderView;
    public RelativeLayout titleLayout;
    public TextView editButton;
    public TextView appNameText;

    // 10 color hex codes for the gradient to use in OTP loader
    int[] gradientColors = {
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffec18"),
            Color.parseColor("#8ac541"),
            Color.parseColor("#00bbd5"),
            Color.parseColor("#1194f6"),
            Color.parseColor("#1194f6"),
            Color.parseColor("#00bbd5"),
            Color.parseColor("#8ac541"),
            Color.parseColor("#ffec18"),
            Color.parseColor("#ffffff"),
    };

    /**
     * Set to true in onOtpVerified and back to false in onOtpInvalid.
     */
    public boolean userRecognized = false;

    /**
     * The phone as shown to the user, built in readArguments as the dialing prefix, a dash and the
     * number.
     */
    String displayPhone;

    String previousOtp;
    String lastOtp;
    public int randomCode;
    /**
     * The four characters joined from the fields, which verifyOtp sends.
     */
    String otpCode;

    /**
     * Created in submitOtpIfComplete and dismissed in onUserRecognized, so that method must only
     * follow a submission.
     */
    public AlertDialog progressDialog;

    public PermissionHelper sessionHelper;
    /**
     * Watchers kept in field order, from index 0 for otpField1 to index 3 for otpField4.
     */
    public List<OtpTextWatcher> textWatchers = new ArrayList<>();

    FormTheme themeConfig;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_confirm_fragment, container, false);
        activity = (OTPActivity) getActivity();
        // The order of these steps matters. Views are bound before anything touches them,
        // arguments are read before showDetectingMessage prints displayPhone, and setupLoader runs
        // first so the loader animation exists when it starts.
        bindViews();
        readArguments();
        setupOtpWatchers();
        applyTheme();

        randomCode = generateRandomCode();

        sessionHelper = new PermissionHelper(activity);
        setupLoader();
        showDetectingMessage();

        // Asks for a code as soon as the screen opens; resendOtp repeats this later with false.
        requestNewOtp(true);
        editButton.setOnClickListener(new CloseButtonClickListener(this));
        resendText.setOnClickListener(new RequestOtpClickListener(this));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        //Unregister broadcast listener
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Register OTP receiver
        IntentFilter filter = new IntentFilter("otp-received");
        // Only broadcasts with the action "otp-received" that are sent through
        // LocalBroadcastManager reach otpReceiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(otpReceiver, filter);
        Log.d("calrono", "onResume() - Broadcast Receiver Listening..");
    }

    private void bindViews() {
        titleLayout = rootView.findViewById(R.id.title);
        otpSection = rootView.findViewById(R.id.otpSection);
        infoText = rootView.findViewById(R.id.info);
        bottomInfoText = rootView.findViewById(R.id.bottomInfo);
        timerText = rootView.findViewById(R.id.time);
        timerSection = rootView.findViewById(R.id.timerSection);
        resendText = rootView.findViewById(R.id.resend);
        errorSection = rootView.findViewById(R.id.errorSection);
        errorTitleText = rootView.findViewById(R.id.errorTitle);
        errorMsgText = rootView.findViewById(R.id.errorMsg);
        loaderView = rootView.findViewById(R.id.loader);
        editButton = rootView.findViewById(R.id.edit);
        appNameText = rootView.findViewById(R.id.txtAppName);
        waitText = rootView.findViewById(R.id.wait_text);
        otpField1 = rootView.findViewById(R.id.otp1);
        otpField2 = rootView.findViewById(R.id.otp2);
        otpField3 = rootView.findViewById(R.id.otp3);
        otpField4 = rootView.findViewById(R.id.otp4);
    }

    private void readArguments() {
        // The fragment must be created with arguments holding "phone", "country_code" and
        // "country_code_no".
        phoneNumber = getArguments().getString("phone");
        countryCode = getArguments().getString("country_code");
        displayPhone = getArguments().getString("country_code_no") + " - " + phoneNumber;
    }

    private void applyTheme() {
        themeConfig = new FormTheme(activity.getApplicationContext());
        // Colors come from a FormTheme built on the application context, and the status and
        // navigation bars take its surface color.
        titleLayout.setBackgroundColor(themeConfig.backgroundColor);
        editButton.setTextColor(themeConfig.textColor);
        appNameText.setTextColor(themeConfig.primaryColor);
        activity.setStatusAndNavBarColor(themeConfig.surfaceColor);
    }

    final void clearOtpFields(){
        // Each clear fires that field's OtpTextWatcher with empty text, which restores its outline
        // background; focus then returns to the first field.
        otpField1.setText("");
        otpField2.setText("");
        otpField3.setText("");
        otpField4.setText("");
        otpField1.requestFocus();
    }

    private JSONObject buildPhoneRequest() {
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "mobile", phoneNumber);
        AppHelper.putJsonValue(data, "country_code", countryCode);
        AppHelper.putJsonValue(data, "mobile_os", "android");
        // Sent as 4 to match the four input fields.
        AppHelper.putJsonValue(data, "digits", 4);
        String imsi = TelephonyInfo.getImsi(activity.getApplicationContext());
        AppHelper.putJsonValue(data, "imsi", imsi);
        return data;
    }

    private void setupLoader() {
        // Colors run left to right across the loader strip, and the list mirrors itself, so both
        // ends are white.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        loaderView.setBackgroundDrawable(gradient);
        loaderAnimation = AnimationUtils.loadAnimation(activity, R.anim.login_loader);
        // Overrides the duration from the resource, so one pass takes 1.5 s and repeats without
        // end.
        loaderAnimation.setDuration(1500);
        loaderAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void showDetectingMessage() {
        String msgBefore = getResources().getString(R.string.detecting_sms_msg);
        SpannableStringBuilder bText = new SpannableStringBuilder(msgBefore + displayPhone);
        // Bolds only the appended phone, because the span starts where the fixed message ends and
        // runs to the end of the text.
        bText.setSpan(new StyleSpan(Typeface.BOLD), msgBefore.length(), bText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoText.setText(bText);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        bottomInfoText.setVisibility(View.VISIBLE);
        appNameText.setText(R.string.sms_verification_title);
        loaderView.setVisibility(View.VISIBLE);
        loaderView.startAnimation(loaderAnimation);
    }

    final void showOtpInput() {
        if(loaderView != null) {
            // INVISIBLE keeps the loader's space in the layout, unlike GONE.
            loaderView.setVisibility(View.INVISIBLE);
        }
        timerSection.setVisibility(View.VISIBLE);
        otpSection.setVisibility(View.VISIBLE);
        // The first field takes focus before showSoftInput, so the keyboard opens on it.
        // SHOW_IMPLICIT is only a request that the system may ignore.
        otpField1.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(otpField1, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setupOtpWatchers() {
        // One watcher per field, each holding its own EditText so afterTextChanged knows which
        // field changed.
        textWatchers.add(new OtpTextWatcher(otpField1));
        textWatchers.add(new OtpTextWatcher(otpField2));
        textWatchers.add(new OtpTextWatcher(otpField3));
        textWatchers.add(new OtpTextWatcher(otpField4));

        otpField1.addTextChangedListener(textWatchers.get(0));
        otpField2.addTextChangedListener(textWatchers.get(1));
        otpField3.addTextChangedListener(textWatchers.get(2));
        otpField4.addTextChangedListener(textWatchers.get(3));

        otpField1.setOnKeyListener(createKeyListener());
        otpField2.setOnKeyListener(createKeyListener());
        otpField3.setOnKeyListener(createKeyListener());
        otpField4.setOnKeyListener(createKeyListener());
    }

    public void showError() {
        errorSection.setVisibility(View.VISIBLE);
        // The timer and the bottom hint leave the layout (GONE) while the error panel shows.
        timerSection.setVisibility(View.GONE);
        bottomInfoText.setVisibility(View.GONE);
    }

    private void verifyOtp() {
        JSONObject body = new JSONObject();
        JSONObject otpData = new JSONObject();
        // The body wraps the endpoint under "url" and the code payload under "data", the same
        // envelope requestNewOtp uses.
        AppHelper.putJsonValue(otpData, "otp", otpCode);
        AppHelper.putJsonValue(otpData, "mobile", phoneNumber);
        AppHelper.putJsonValue(otpData, "country_code", countryCode);
        AppHelper.putJsonValue(otpData, "multiAccount", 1);
        AppHelper.putJsonValue(otpData, "deviceInfo", TelephonyInfo.getDeviceInfo(activity.getApplicationContext()));
        AppHelper.putJsonValue(body, "url", ApiUrls.getCalronoUrl());
        AppHelper.putJsonValue(body, "data", otpData);

        new HttpRequestTask(activity.getApplicationContext(), new OtpVerifyResponseHandler(this), 2, true).execute(body);
    }

    public int generateRandomCode() {
        Random rand = new Random();
        // nextInt(900) gives 0 to 899, so the result is 100 to 999 and always has three digits.
        int randomNum = rand.nextInt(900) + 100;
        return randomNum;
    }

    public void onOtpInvalid() {
        // Resets recognition and empties the fields, which puts focus back on the first one. It
        // then shows the fixed error text and reopens the keyboard for a new try.
        userRecognized = false;
        clearOtpFields();
        setErrorText("Invalid OTP", "Please re-enter correct OTP");
        errorSection.setVisibility(View.VISIBLE);
        showKeyboard();
    }

    public void onOtpVerified() {
        userRecognized = true;
        // Sets the host's back-press flag and hides the edit button and the loader before swapping
        // in VerifiedFragment.
        activity.backPressBlocked = true;
        editButton.setVisibility(View.INVISIBLE);
        loaderView.setVisibility(View.GONE);
        hideKeyboard();
        VerifiedFragment fragment = new VerifiedFragment();
        activity.showFragment(fragment);
        // Dropping the receiver here stops later code broadcasts from reaching this fragment once
        // it has been replaced.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(otpReceiver);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window can supply the token, and otpField4 is the one used
        // here.
        imm.hideSoftInputFromWindow(otpField4.getWindowToken(), 0);
    }

    public void resendOtp() {
        requestNewOtp(false);
        timerSection.setVisibility(View.VISIBLE);
        resendText.setVisibility(View.GONE);
        errorSection.setVisibility(View.GONE);
    }

    public View.OnKeyListener createKeyListener() {
        // Makes a new listener on each call, so the four fields never share one instance.
        return new OtpKeyListener(this);
    }

    TextView waitText;

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(otpField1, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Synchronized on the fragment, so two calls cannot build and send otpCode at the same time.
     */
    public synchronized void submitOtpIfComplete() {
        // Trimming each field drops stray spaces, so a blank field adds nothing.
        otpCode = otpField1.getText().toString().trim() +
                otpField2.getText().toString().trim() +
                otpField3.getText().toString().trim() +
                otpField4.getText().toString().trim();
        // Submits only when exactly four characters are present. For example, "1", "2", "3" and
        // "4" join to "1234" and submit, while "1", "2", "" and "4" give "124" and wait.
        if (otpCode.trim().length() == 4) {
            hideKeyboard();
            errorSection.setVisibility(View.GONE);
            progressDialog = FeedUtils.showUpdateDialog(activity, "Verifying...");
            verifyOtp();
        }
    }

    /**
     * Field initializers run during construction, so the receiver exists before onResume first
     * registers it.
     */
    private BroadcastReceiver otpReceiver = new OtpSmsReceiver(this);

    public void requestNewOtp(boolean ask) {
        JSONObject body = new JSONObject();
        AppHelper.putJsonValue(body, "url", ApiUrls.getLoginUrl());
        // Carries the phone, country code, OS, digit count and IMSI from buildPhoneRequest, and
        // the reply goes to OtpResponseHandler.
        AppHelper.putJsonValue(body, "data", buildPhoneRequest());
        new HttpRequestTask(activity.getApplicationContext(), new OtpResponseHandler(this), 2, true).execute(body);
    }

    public void moveFocusForward(EditText et) {
        // Relies on each field's tag being "1" to "4". The fourth field has no case, so focus
        // stays there after the last character is typed.
        String tag = et.getTag().toString();
        switch (tag) {
            case "1":
                otpField2.requestFocus();
                break;
            case "2":
                otpField3.requestFocus();
                break;
            case "3":
                otpField4.requestFocus();
                break;
        }
    }

    public void moveFocusBackward(EditText et) {
        // Steps back from fields 2 to 4 and empties the previous field so the next key replaces
        // it. Clearing fires that field's watcher, which restores its outline. Field 1 has no
        // case.
        String tag = et.getTag().toString();
        switch (tag) {
            case "2":
                otpField1.requestFocus();
                otpField1.setText("");
                break;
            case "3":
                otpField2.requestFocus();
                otpField2.setText("");
                break;
            case "4":
                otpField3.requestFocus();
                otpField3.setText("");
                break;
        }
    }

    public void setErrorText(String title, String msg) {
        errorTitleText.setText(title);
        errorMsgText.setText(msg);
    }

    void onUserRecognized(JSONObject response) {
        // Updates the host's progress dialog message, then dismisses the dialog opened in
        // submitOtpIfComplete before moving to the verified screen.
        activity.getProgressDialog().setMessage(getString(R.string.user_recognized));
        progressDialog.dismiss();
        onOtpVerified();
    }

    /**
     * Watcher for a single field; only afterTextChanged does work.
     */
    public class OtpTextWatcher implements TextWatcher {
        private EditText editText;

        public OtpTextWatcher(EditText et) {
            this.editText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty field drops its outline, passes focus to the next field and tries to
            // submit. Emptying a field restores the outline.
            if (!editText.getText().toString().trim().equals("")) {
                editText.setBackgroundResource(0);
                moveFocusForward(editText);
                submitOtpIfComplete();
            } else {
                editText.setBackgroundResource(R.drawable.otp_text_background_shape);
            }
        }
    }
}
