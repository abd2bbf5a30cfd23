/*
 * Runs the stop page shown while logged in, where the user swipes to log out. It binds the page's
 * views and owns a StopButtonSlider as logoutPanel. Elapsed time is kept both in minutes
 * (elapsedTime) and in milliseconds (elapsedMillis, which the tick runnable advances).
 * updateLoggedInTitle rebuilds the title and time from the activity's pendingActions, then passes
 * this controller to attachStatusListener. openStopPage(false) swaps from the start page to this
 * one.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

class StopPageController extends ActionPanelController {

    RelativeLayout timeLapseWrapper;
    TextView loggedInTitleView;
    private RelativeLayout stopPage;
    private TextView stopButtonText;
    TextView timeLapsedView;
    private AttendanceMainActivity activity;
    Context context;
    Handler tickHandler;
    Runnable tickRunnable;
    ImageView rightArrow;
    /**
     * Worked time in minutes, shown through formatDuration; hide and the hour runnable add to it.
     */
    long elapsedTime = 0;
    /**
     * One-minute ticks since the hour runnable last added an hour; it runs from 0 to 59.
     */
    int minuteCounter = 0;

    StopPageController(Context context) {
        this.context = context;
        this.activity = (AttendanceMainActivity) context;
        bindViews();
        initTicker();
    }

    private void clearLoginTime() {
        AttendanceHelper.removePref(this.context, "login_time", this.activity.getAccountId());
    }

    private void bindViews() {
        //Stop Button
        stopPage = this.activity.findViewById(R.id.stop_page);
        rightArrow = this.activity.findViewById(R.id.right_arrow);
        timeLapsedView = this.activity.findViewById(R.id.time_lapsed);
        timeLapseWrapper = this.activity.findViewById(R.id.time_lapse_wrapper);
        loggedInTitleView = this.activity.findViewById(R.id.loggedInTitle);
        stopButtonText = this.activity.findViewById(R.id.stop_btn_text);

        stopButtonText.setTypeface(this.activity.fontProvider.getBoldTypeface());
        timeLapsedView.setTypeface(this.activity.fontProvider.getBoldTypeface());
        loggedInTitleView.setTypeface(this.activity.fontProvider.getRegularTypeface());
        logoutPanel = new StopButtonSlider(context, this);
    }

    void updateStopPanel() {
        // Same gates as the start page's readiness check except the office rule: a null or
        // biometric type, no location, or firstLoad unset each block the slider.
        if (this.activity.attendanceType == null
                || this.activity.attendanceType.equals("biometric")) {
            logoutPanel.setupTouchBlocker(this.activity);
            return;
        }

        if (this.activity.locationJson == null) {
            logoutPanel.setupTouchBlocker(this.activity);
            return;
        }

        if (!this.activity.firstLoad) {
            logoutPanel.setupTouchBlocker(this.activity);
            return;
        }

        logoutPanel.bindTouchListener();
    }

    /**
     * Active, the stop page shows the logged-in title and elapsed time; inactive, its ticking
     * stops.
     */
    void setActive(boolean active) {
        if (active) {
            updateLoggedInTitle(false);
        } else {
            stopTicking();
        }
    }

    /**
     * A stopped day dismisses the stop page.
     */
    void setStopped(boolean stopped) {
        if (stopped) {
            dismissStopPage();
        }
    }

    void initTicker() {
        tickHandler = new Handler();
        tickRunnable = new StopPageTickRunnable(this);
    }

    void stopTicking() {
        // Removes pending tick posts and also cancels the activity's delayed refresh.
        tickHandler.removeCallbacks(tickRunnable);
        activity.cancelDelayedRefresh();
    }

    /**
     * Field initialisers, so these exist before the constructor body runs.
     */
    Handler hourHandler = new Handler();
    Runnable hourRunnable = new StopPageHourRunnable(this);
    long elapsedMillis = 0;

    void updateLoggedInTitle(boolean triggerAction) {
        if (this.activity.pendingActions != null && this.activity.pendingActions.length() > 0) {
            JSONArray pending = this.activity.pendingActions;

            // elapsedMillis mirrors the minutes so the tick runnable continues from the same
            // value; for example 90 minutes becomes 5,400,000 ms.
            elapsedTime = AttendanceMainActivity.computeWorkedMinutes(this.activity.pendingActions);
            elapsedMillis = elapsedTime * 1000 * 60;
            timeLapsedView.setText(AttendanceMainActivity.formatDuration(elapsedTime));

            // The first pending record is taken as the login; its action_time is parsed as
            // dd-MM-yyyy HH:mm:ss.SSS and shown in lowercase 12-hour form such as 09:05 am.
            JSONObject first = pending.optJSONObject(0);
            String loginTime = first.optString("action_time");
            String formattedTime = AppHelper.reformatDate(loginTime, "dd-MM-yyyy HH:mm:ss.SSS", "hh:mm aa").toLowerCase();
            String loggedInTitle = this.activity.getString(R.string.logged_in_at, formattedTime);
            SpannableStringBuilder sb = new SpannableStringBuilder(loggedInTitle);
            // Bolds only the time, which the logged_in_at string is expected to end with; the span
            // runs from the length minus the time's length to the end.
            sb.setSpan(new StyleSpan(Typeface.BOLD), loggedInTitle.length() - formattedTime.length(), loggedInTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            loggedInTitleView.setText(sb);
        }
        // Runs even with no pending actions, so the listener is attached on every call.
        this.activity.attachStatusListener(this);
    }

    @Override
    void hide() {
        // Each hide call adds one minute; AttendanceTickerRunnable calls hide on the activity's
        // statusListener.
        elapsedTime++;
        timeLapsedView.setText(AttendanceMainActivity.formatDuration(elapsedTime));
    }

    void showStopPage() {
        show();
        this.stopPage.setVisibility(View.VISIBLE);
        stopPage.startAnimation(this.getFadeAnimation());
    }

    void dismissStopPage() {
        // Ticking stops before the page hides, so no tick redraws a hidden page.
        stopTicking();
        this.hideStopPage();
    }

    void hideStopPage() {
        this.stopPage.setVisibility(View.INVISIBLE);
    }

    public void openStopPage(boolean isServerReport) {
        // Server-report mode resets the text to the zero-minutes string and removes the stored
        // login time, leaving page visibility alone.
        if (isServerReport == true) {
            Log.i("calrono", "Server report success and open stop page called");
            timeLapsedView.setText(context.getString(R.string._0_min));
            clearLoginTime();
            return;
        }
        // Hiding the start page also stops its arrow loop before the stop page appears and its
        // title is rebuilt.
        this.activity.startPageController.hideStartPage();
        showStopPage();

        updateLoggedInTitle(false);
    }

    @Override
    void show() {
        this.activity.updateButtons(AttendanceHelper.ButtonType.STOP_BTN);
        // Puts the slider back at -maxOffset; before StopButtonLayoutSetup has run, maxOffset is
        // still 0.
        logoutPanel.resetOffsets();
        timeLapseWrapper.setVisibility(View.VISIBLE);
        timeLapsedView.startAnimation(this.getFadeAnimation());
        // animating is cleared last so the touch listener accepts input again.
        logoutPanel.animating = false;
    }
}
