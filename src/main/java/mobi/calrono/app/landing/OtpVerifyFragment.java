/*
 * Runs the six-box SMS code screen. It shows the phone number from its arguments, starts a
 * countdown, and can be auto-filled by OtpReceiver. Each box's text watcher marks the box filled,
 * moves focus forward and rebuilds the code. Once six characters are present, verifyOtp is posted
 * after 500 ms and sends the code through ServerRequestTask. OtpVerifyCallback routes the reply to
 * handleVerifyResponse, which either moves on to VerifiedFragment and starts an account login
 * task, or clears the boxes and shows an error. The backspace, resend and broadcast handlers are
 * separate classes that read and write this fragment's package-private fields directly.
 */
package mobi.calrono.app.landing;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.login.OtpCountDownTimer;
import mobi.calrono.app.login.VerifiedFragment;
import mobi.calrono.app.network.AccountLoginTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ApiUrls;
import mobi.calrono.app.util.TelephonyInfo;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.AccentTheme;

import org.json.JSONObject;

public class OtpVerifyFragment extends Fragment {

    /**
     * Digit boxes 1 to 6. Their view tags "1" to "6" select the branch taken in focusNext and
     * onBackspace.
     */
    public EditText otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6;
    /**
     * Holds the last code taken from a broadcast; OtpReceiver reuses it when an intent carries
     * another action.
     */
    String smsOtp;
    public String phone, countryCode;
    CalronoLoginActivity activity;
    /**
     * otpCode is the six-box concatenation built in onOtpEntered and sent by verifyOtp.
     */
    String otpCode, phoneLabel, pendingOtp;
    TextView mobileNoView, timerView, resendView;
    LinearLayout timerSection;
    View otpSectionView, rootView;
    OtpCountDownTimer timer;
    /**
     * One watcher per box, in box order: index 0 belongs to otpDigit1.
     */
    public List<OtpTextWatcher> otpWatchers = new ArrayList<>();
    /**
     * These hold drawable resource ids, not Drawable objects; afterTextChanged passes them to
     * setBackgroundResource.
     */
    int emptyDrawable, filledDrawable;
    ProgressBar loader;
    /**
     * Created with the fragment, registered in onResume and unregistered in onPause, so codes are
     * applied only while the screen is in front.
     */
    private BroadcastReceiver otpReceiver = new OtpReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared-element enter transition animates bounds and transform over 400 ms. It is set
        // only on API 21 and above, where the android.transition classes exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.setDuration(400);
            transitionSet.addTransition(new ChangeBounds());
            transitionSet.addTransition(new ChangeTransform());
            setSharedElementEnterTransition(transitionSet);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        AccentTheme theme = new AccentTheme(getContext());
        // activity is assigned in onCreateView just before setHasOptionsMenu(true), so it is set
        // by the time the menu is created here.
        ToolbarStyler styler = new ToolbarStyler(activity.toolbar, theme);
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.icon_back);
        styler.setNavigationIconTinted(icon);
        styler.setTitleStyled(activity.getResources().getString(R.string.sms_verification));
        styler.setNavigationClickListener(new BackClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and then reused. When the fragment comes back from the back
        // stack, the same rootView is returned without rebinding, adding watchers again or
        // restarting the timer.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.otp_verify_fragment, container, false);
            setHasOptionsMenu(true);
            // The host must be a CalronoLoginActivity or the cast throws. Views must be bound
            // before readArguments sets the label and before watchers attach.
            activity = (CalronoLoginActivity) getActivity();
            bindViews();
            initDrawables();
            readArguments();
            setupOtpWatchers();
            startTimer();
            fadeInOtpSection();
            setupListeners();
            otpDigit1.requestFocus();
            // The keyboard call is posted 500 ms later so that it runs after the view is attached;
            // the runnable needs the box's window token.
            otpDigit1.postDelayed(new ShowKeyboardOnStartRunnable(this), 500);
        }
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no broadcast reaches a paused screen.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("otp-received");
        LocalBroadcastManager.getInstance(activity).registerReceiver(otpReceiver, intentFilter);
        Log.d("calrono", "onResume() - Broadcast Receiver Listening..");
    }

    @Override
    public void onDestroy() {
        // timer is null if onCreateView never ran.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public class OtpTextWatcher implements TextWatcher {
        private EditText box;

        public OtpTextWatcher(EditText editText) {
            box = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A box holding only whitespace counts as empty. A filled box gets the filled
            // background, passes focus on and triggers a completeness check. Clearing a box, for
            // example through clearOtpFields or onBackspace, only restores the empty background.
            if (!box.getText().toString().trim().equals("")) {
                box.setBackgroundResource(filledDrawable);
                focusNext(box);
                onOtpEntered();
            } else {
                box.setBackgroundResource(emptyDrawable);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private void bindViews() {
        otpDigit1 = (EditText) rootView.findViewById(R.id.otp1);
        otpDigit2 = (EditText) rootView.findViewById(R.id.otp2);
        otpDigit3 = (EditText) rootView.findViewById(R.id.otp3);
        otpDigit4 = (EditText) rootView.findViewById(R.id.otp4);
        otpDigit5 = (EditText) rootView.findViewById(R.id.otp5);
        otpDigit6 = (EditText) rootView.findViewById(R.id.otp6);
        mobileNoView = (TextView) rootView.findViewById(R.id.mobileNo);
        otpSectionView = rootView.findViewById(R.id.otpSection);
        resendView = (TextView) rootView.findViewById(R.id.resend);
        timerView = (TextView) rootView.findViewById(R.id.time);
        timerSection = (LinearLayout) rootView.findViewById(R.id.timerSection);
        loader = (ProgressBar) rootView.findViewById(R.id.loader);
    }

    private void initDrawables() {
        emptyDrawable = R.drawable.otp_empty_bg;
        filledDrawable = R.drawable.otp_filled_bg;
    }

    private void setupOtpWatchers() {
        otpWatchers.add(new OtpTextWatcher(otpDigit1));
        otpWatchers.add(new OtpTextWatcher(otpDigit2));
        otpWatchers.add(new OtpTextWatcher(otpDigit3));
        otpWatchers.add(new OtpTextWatcher(otpDigit4));
        otpWatchers.add(new OtpTextWatcher(otpDigit5));
        otpWatchers.add(new OtpTextWatcher(otpDigit6));

        // This runs only inside the rootView == null branch, so each box gets exactly one watcher
        // even when the view is reused.
        otpDigit1.addTextChangedListener(otpWatchers.get(0));
        otpDigit2.addTextChangedListener(otpWatchers.get(1));
        otpDigit3.addTextChangedListener(otpWatchers.get(2));
        otpDigit4.addTextChangedListener(otpWatchers.get(3));
        otpDigit5.addTextChangedListener(otpWatchers.get(4));
        otpDigit6.addTextChangedListener(otpWatchers.get(5));

        attachKeyListener(otpDigit1);
        attachKeyListener(otpDigit2);
        attachKeyListener(otpDigit3);
        attachKeyListener(otpDigit4);
        attachKeyListener(otpDigit5);
        attachKeyListener(otpDigit6);
    }

    private void setupListeners() {
        resendView.setOnClickListener(new ResendOtpClickListener(this));
    }

    private void fadeInOtpSection() {
        // Fades the code section from fully transparent to opaque over one second.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        otpSectionView.startAnimation(fadeIn);
    }

    private void readArguments() {
        // Reads the "phone", "country_code" and "country_code_no" arguments; if no arguments
        // bundle was supplied, getArguments() returns null and this throws. For example, "+1" and
        // "5550100" produce the label "+1 - 5550100".
        phone = getArguments().getString("phone");
        countryCode = getArguments().getString("country_code");
        phoneLabel = getArguments().getString("country_code_no") + " - " + phone;
        mobileNoView.setText(phoneLabel);
    }

    /**
     * Body of the request for a new code. "digits" is 6, matching the six boxes and the length
     * check in onOtpEntered.
     */
    private JSONObject buildRequestBody() {
        JSONObject requestObject = new JSONObject();
        AppHelper.putJsonValue(requestObject, "mobile", phone);
        AppHelper.putJsonValue(requestObject, "country_code", countryCode);
        AppHelper.putJsonValue(requestObject, "mobile_os", "android");
        AppHelper.putJsonValue(requestObject, "digits", 6);
        AppHelper.putJsonValue(requestObject, "imsi", TelephonyInfo.getImsi(activity.getApplicationContext()));
        return requestObject;
    }

    /**
     * Posts to the login URL as an authenticated POST. Its callback ignores the reply, so the
     * screen does not react to the server's answer.
     */
    final void resendOtp() {
        JSONObject otpRequest = new JSONObject();
        AppHelper.putJsonValue(otpRequest, "url", ApiUrls.getLoginUrl());
        AppHelper.putJsonValue(otpRequest, "data", buildRequestBody());

        new ServerRequestTask(getContext(), new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject response, int statusCode) {

            }
        }, 2, true).execute(otpRequest);
    }

    private void startTimer() {
        // The countdown runs for AppConstants.syncIntervalMs and ticks every 1000 ms; the timer is
        // given this fragment and the time view.
        timer = new OtpCountDownTimer(AppConstants.syncIntervalMs, 1000, OtpVerifyFragment.this, timerView);
        timer.start();
    }

    final void verifyOtp() {
        JSONObject otpRequest = new JSONObject();
        JSONObject jsonData = new JSONObject();
        // The verify body carries the joined code, the phone and country code from the arguments,
        // multiAccount 1 and the device info.
        AppHelper.putJsonValue(jsonData, "otp", otpCode);
        AppHelper.putJsonValue(jsonData, "mobile", this.phone);
        AppHelper.putJsonValue(jsonData, "country_code", this.countryCode);
        AppHelper.putJsonValue(jsonData, "multiAccount", 1);
        AppHelper.putJsonValue(jsonData, "deviceInfo", TelephonyInfo.getDeviceInfo(activity.getApplicationContext()));
        AppHelper.putJsonValue(otpRequest, "url", ApiUrls.getCalronoUrl());
        AppHelper.putJsonValue(otpRequest, "data", jsonData);
        // The task receives the application context. OtpVerifyCallback checks isAdded before
        // touching any views, because the reply can arrive after the fragment is gone.
        new ServerRequestTask(activity.getApplicationContext(), new OtpVerifyCallback(this), 2, true).
                execute(otpRequest);
    }

    /**
     * Hides the countdown and shows the resend link; ResendOtpClickListener reverses these two
     * visibility changes.
     */
    public void showTimeout() {
        timerView.setText(R.string.timeout_msg);
        timerSection.setVisibility(View.GONE);
        resendView.setVisibility(View.VISIBLE);
    }

    /**
     * Each box is trimmed before joining. Boxes "1","2","3","4","5","6" give "123456", which has
     * length 6, so the loader is shown, the keypad hidden and verification posted after 500 ms. If
     * any box is empty, the length is below 6 and nothing happens.
     */
    public synchronized void onOtpEntered() {
        otpCode = otpDigit1.getText().toString().trim()
                + otpDigit2.getText().toString().trim() + otpDigit3.getText().toString().trim()
                + otpDigit4.getText().toString().trim() + otpDigit5.getText().toString().trim()
                + otpDigit6.getText().toString().trim();
        if (otpCode.trim().length() == 6) {
            loader.setVisibility(View.VISIBLE);
            activity.hideKeypad(otpDigit1);
            otpDigit1.postDelayed(new VerifyOtpRunnable(this), 500);
        }
    }

    private void attachKeyListener(final EditText editText) {
        editText.setOnKeyListener(new OtpKeyListener(this, editText));
    }

    public void focusNext(EditText view) {
        // A box without a tag makes getTag() return null and throws here. Box "6" falls to the
        // default branch, so focus stays on the last box.
        String tag = view.getTag().toString();
        switch (tag) {
            case "1":
                otpDigit2.requestFocus();
                break;
            case "2":
                otpDigit3.requestFocus();
                break;
            case "3":
                otpDigit4.requestFocus();
                break;
            case "4":
                otpDigit5.requestFocus();
                break;
            case "5":
                otpDigit6.requestFocus();
                break;
            default:
                break;
        }
    }

    // Clears the box before the given one (the first box clears itself) and moves focus there
    public void onBackspace(EditText view) {
        String tag = view.getTag().toString();
        switch (tag) {
            case "1":
                // Clearing a box fires its watcher, which switches it back to the empty
                // background.
                otpDigit1.setText("");
                otpDigit1.requestFocus();
                break;
            case "2":
                otpDigit1.setText("");
                otpDigit1.requestFocus();
                break;
            case "3":
                otpDigit2.setText("");
                otpDigit2.requestFocus();
                break;
            case "4":
                otpDigit3.setText("");
                otpDigit3.requestFocus();
                break;
            case "5":
                otpDigit4.setText("");
                otpDigit4.requestFocus();
                break;
            case "6":
                otpDigit5.setText("");
                otpDigit5.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Each setText("") fires that box's watcher, restoring the empty background without moving
     * focus. Focus is then returned to box 1.
     */
    final void clearOtpFields() {
        otpDigit1.setText("");
        otpDigit2.setText("");
        otpDigit3.setText("");
        otpDigit4.setText("");
        otpDigit5.setText("");
        otpDigit6.setText("");
        otpDigit1.requestFocus();
    }


    /**
     * The receiver is unregistered and the timer cancelled before leaving, so neither acts on the
     * replaced screen. The first four boxes are passed as shared elements for the transition to
     * VerifiedFragment.
     */
    public void unregisterAndProceed() {
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(otpReceiver);
        if (timer != null) {
            timer.cancel();
        }
        activity.replaceFragmentWithTransitions(new VerifiedFragment(), otpDigit1, otpDigit2, otpDigit3, otpDigit4);
    }

    private void onVerifySuccess(JSONObject jsonResponse) {
        unregisterAndProceed();
        // The login task gets the host activity and the whole verify response.
        AsyncTaskExecutor.execute(new AccountLoginTask(activity, jsonResponse), new String[0], true);
    }

    void handleVerifyResponse(JSONObject response) {
        // A missing "success" key counts as false. On failure the keyboard is reopened after 500
        // ms, because onOtpEntered hid it when the code was completed.
        if (response.optBoolean("success")) {
            onVerifySuccess(response);
        } else {
            loader.setVisibility(View.GONE);
            clearOtpFields();
            Toast.makeText(getContext(), R.string.invalid_otp, Toast.LENGTH_LONG).show();
            otpDigit1.requestFocus();
            otpDigit1.postDelayed(new ShowKeyboardAfterErrorRunnable(this), 500);
        }
    }

    /**
     * OtpVerifyCallback calls this, then clearOtpFields, when the verify request returns a non-200
     * status.
     */
    final void clearAnimations() {
        otpDigit1.clearAnimation();
        otpDigit2.clearAnimation();
        otpDigit3.clearAnimation();
        otpDigit4.clearAnimation();
        otpDigit5.clearAnimation();
        otpDigit6.clearAnimation();
    }
}
