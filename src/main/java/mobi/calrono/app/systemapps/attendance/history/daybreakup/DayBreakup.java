/*
 * Shows one person's attendance for a month, either the signed-in user's own or another person's
 * in manager view, across the working-days, not-working-days and on-leave fragments. On create it
 * builds the person's record in attendanceData, reads the month from local storage, asks the
 * server for the same month and listens for broadcasts that clear pending actions. Local data
 * comes through LoadDayDataTask, which can fall back to LoadAttendanceListTask, and
 * MonthlyHistoryResponseListener saves and applies the server reply. Paging moves currentCalendar
 * one month at a time between the joining month and the current month, and each move repeats both
 * loads.
 */
package mobi.calrono.app.systemapps.attendance.history.daybreakup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.calrono.app.StartActivity;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceCallback;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.systemapps.attendance.history.AttendanceHistoryBaseActivity;
import mobi.calrono.app.systemapps.attendance.history.AttendanceHistoryBaseFragment;
import mobi.calrono.app.util.ActivityTransitions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayBreakup extends AttendanceHistoryBaseActivity implements AttendanceCallback {
    private IntentFilter intentFilter;
    private DayBreakup.PendingActionReceiver receiver;
    /**
     * Pending action reports read from the local database by FetchPendingReportsTask; null until
     * that task finishes, and sent again by the retry button.
     */
    JSONArray pendingReports;
    /**
     * Holds a 1-based month and a year; null means no joining date is known, and isJoiningMonth
     * then treats every month as the earliest.
     */
    private JSONObject joiningDate;
    public ArrayList<Integer> indexList = new ArrayList<>();

    // Helpers

    private void loadViewData() {
        // In user view the record comes from the cached user details plus a stored joining date;
        // in manager view the whole record, joining date included, comes from the "author" intent
        // extra as JSON.
        if (viewType == AttendanceHelper.ViewType.USER_VIEW) {
            loadUserDetails();
            String joiningDt = AttendanceHelper.getPrefString(context, "user_joining_month", accountId);
            // With no stored joining date, joiningDate stays null, so paging back is blocked from
            // the start.
            if (joiningDt == null) return;
            try {
                joiningDate = new JSONObject(joiningDt);
                attendanceData.put("joining_date", joiningDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (viewType == AttendanceHelper.ViewType.MANAGER_VIEW) {
            attendanceData = AppHelper.parseJsonObject(getIntent().getStringExtra("author"));
            // A missing or unparsable extra leaves an empty record, so later optString reads give
            // empty strings and joiningDate stays null.
            if (attendanceData == null) {
                attendanceData = new JSONObject();
                return;
            }
            joiningDate = AppHelper.parseJsonObject(attendanceData.optString("joining_date"));
        }
    }

    /**
     * Order matters: loadViewData must fill attendanceData before updateHeader reads the name and
     * designations from it.
     */
    private void init() {
        activity = this;
        dataLoaded = true;
        updateMonthLabel();
        loadViewData();
        updateHeader();
    }

    /**
     * For example, a stored month 3 becomes Calendar month 2, so this is true only when
     * currentCalendar shows March of the joining year.
     */
    private boolean isJoiningMonth() {
        // Without a joining date every month counts as the joining month, which dims the previous
        // arrow and stops onTabReselected.
        if(joiningDate == null) return true;
        int joiningMonth = joiningDate.optInt("month") - 1;  // Calendar months are 0-based
        int joiningYear = joiningDate.optInt("year");
        int currentMon = currentCalendar.get(Calendar.MONTH);
        int currentYear = currentCalendar.get(Calendar.YEAR);
        return joiningMonth == currentMon && joiningYear == currentYear;
    }

    /**
     * User view shows a fixed title; manager view shows the person's name, designations and a 40dp
     * picture, and a tap on the header hands the record to AppHelper.syncCurrentAccount before the
     * bottom transition.
     */
    private void updateHeader() {
        if (viewType == AttendanceHelper.ViewType.USER_VIEW) {
            authorName.setText(getString(R.string.month_breakup));
        } else if (viewType == AttendanceHelper.ViewType.MANAGER_VIEW) {
            profilePic.setVisibility(View.VISIBLE);
            String author = attendanceData.optString("name", "");
            authorName.setText(author);
            String designations = attendanceData.optString("designations", "");
            authorDesignation.setText(designations);
            authorName.setTextColor(config.primaryTextColor);
            authorDesignation.setTextColor(config.secondaryTextColor);
            FeedUtils.bindProfilePicSized(profilePic, attendanceData, AppHelper.dpToPx(40, context));
            headerAuthorBlock.setOnClickListener(v -> {
                AppHelper.syncCurrentAccount(activity, attendanceData);
                ActivityTransitions.pushFromBottom(activity);
            });
        }
    }

    /**
     * The name is first and last name joined by one space; a failed put leaves attendanceData
     * partly filled rather than null.
     */
    private void loadUserDetails() {
        try {
            final JSONObject userData = DataCache.getJsonObject(this, "userDetails_" + accountId);
            attendanceData = new JSONObject();
            attendanceData.put("_id", userData.optString("userid"));
            attendanceData.put("name", userData.optString("firstName") + " " + userData.optString("lastName"));
            attendanceData.put("gender", userData.optString("gender"));
            attendanceData.put("accountId", userData.optString("accountId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateMonthLabel() {
        String month = AppHelper.formatCalendar(currentCalendar, "MMM, yyyy");
        currentMonth.setText(month);
    }

    // Listeners
    private void setupRetryButton() {
        // The toast shows on every tap, but reports are sent only when FetchPendingReportsTask
        // found some, and the result comes back to this activity through onSynced.
        retryButton.setOnClickListener(v -> {
            Toast.makeText(context, R.string.retrying_pending_reports, Toast.LENGTH_SHORT).show();

            if (pendingReports != null && pendingReports.length() > 0) {
                AttendanceHelper.storeAttendanceDetails(getApplicationContext(),
                        pendingReports, getAccountId(), attendanceData.optString("_id"), this);
            }
        });
    }

    private void loadPendingReports() {
        // Only user view checks for pending reports, so the retry message is not shown from here
        // for a manager.
        if (viewType == AttendanceHelper.ViewType.USER_VIEW)
            new FetchPendingReportsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called by LoadDayDataTask as the fallback when no monthly history is stored.
     */
    final void loadAttendanceList() {
        new LoadAttendanceListTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSynced() {
        try {
            retryMessage.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated from saved state: restart the app from the start activity.
            Intent intent = new Intent(this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        init();
        // detailedView decides in LoadDayDataTask whether an empty local history falls back to the
        // merged session list or shows empty pages.
        detailedView = getIntent().getBooleanExtra("isTeamView", false);
        setupViewPager();
        // The database helper must be set before openAttendanceScreen, whose background task reads
        // it, and setupViewPager must run before onPageChanged reads the current page.
        sessionData = DatabaseHelper.getInstance(getApplicationContext());
        openAttendanceScreen();
        onPageChanged();
        // The receiver checks the account on every broadcast; only remove_pending_action has a
        // handler.
        receiver = new PendingActionReceiver();
        intentFilter = new IntentFilter("remove_pending_action");
        intentFilter.addAction("attendance_retry_pending_reports_in_breakup_action");
        registerReceiver(receiver, intentFilter);
        loadPendingReports();
        setupRetryButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // snackbarReceiver is registered in onResume; the catch keeps onPause from failing if
            // it is not registered.
            unregisterReceiver(snackbarReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(snackbarReceiver, snackbarFilter);
    }

    @Override
    public void checkAutoDateTime() {
        // Dims the next arrow at the current month and the previous arrow at the joining month;
        // the dimming is visual only, and the month handlers check the bounds themselves.
        if (isCurrentMonth(currentCalendar)) {
            nextButton.setAlpha(0.3f);
        } else {
            nextButton.setAlpha(1f);
        }
        if (isJoiningMonth()) {
            prevButton.setAlpha(0.3f);
        } else {
            prevButton.setAlpha(1f);
        }
    }

    @Override
    public void onMonthChanged() {
        // Steps one month forward, never past the current month.
        if (isCurrentMonth(currentCalendar))
            return;
        currentCalendar.add(Calendar.MONTH, 1);
        updateMonthLabel();
        // Clears the old month's at-work rows before the new month's local and server loads start.
        workingDaysFragment.resetAtWorkList();
        openAttendanceScreen();
        onPageChanged();
    }

    @Override
    public void onTabReselected() {
        // Steps one month back, stopping at the joining month.
        if (isJoiningMonth()) return;
        currentCalendar.add(Calendar.MONTH, -1);
        updateMonthLabel();
        workingDaysFragment.resetAtWorkList();
        openAttendanceScreen();
        onPageChanged();
    }

    @Override
    public void onPageChanged() {
        // Marks the visible page as refreshing, then requests the monthly history for
        // currentCalendar's month; MonthlyHistoryResponseListener stops the refresh when the reply
        // arrives.
        AttendanceHistoryBaseFragment fragment = (AttendanceHistoryBaseFragment) pageFragments.get(viewPager.getCurrentItem());
        fragment.refreshHistory();
        String url = AppConstants.websiteUrl + "attendance/get-attendance-history/";
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "type", "monthly");
        AppHelper.putJsonValue(data, "user", attendanceData.optString("_id"));
        // Calendar months are 0-based, so adding 1 sends 1 to 12.
        AppHelper.putJsonValue(data, "month", currentCalendar.get(Calendar.MONTH) + 1);
        AppHelper.putJsonValue(data, "year", currentCalendar.get(Calendar.YEAR));
        AppHelper.putJsonValue(data, "accountId", getAccountId());
        AppHelper.putJsonValue(data, "newAttendanceAction", 1);
        JSONObject params = AppHelper.buildJsonObject("data", data, "url", url);
        new HttpRequestTask(context, new MonthlyHistoryResponseListener(this), 2, getAccountId())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public void openAttendanceScreen() {
        new LoadDayDataTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The view's tag is the row index into response and is read by OpenSessionRunnable.
     */
    @Override
    public void onAttendanceLoaded(View view, JSONArray response) {
        // Open the session breakup after a short delay.
        view.postDelayed(new OpenSessionRunnable(this, view, response), 50);
    }

    // HELPER

    private boolean isCurrentMonth(Calendar calendar) {
        // Compares month and year through the formatted label, so day and time of either calendar
        // are ignored.
        String months1 = AppHelper.formatCalendar(calendar, "MMM, yyyy");
        String months2 = AppHelper.formatCalendar(Calendar.getInstance(), "MMM, yyyy");
        return months1.equals(months2);
    }

    // SUB CLASSES

    private class PendingActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for another account, or with no accountId extra, are ignored.
            if (!intent.hasExtra("accountId") || !intent.getStringExtra("accountId").equals(accountId))
                return;
            switch (intent.getAction()) {
                // Reloads the month from local storage and hides the retry message.
                case "remove_pending_action":
                    openAttendanceScreen();
                    retryMessage.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Runs on a background thread from LoadAttendanceListTask; returns the month's stored actions
     * and, if the last one is not a logout, appends the following actions up to a logout, looked
     * up by that action's action_sequence. For example, a last login with sequence 42 makes the
     * lookup start from 42, so a session left open at the month's end is completed.
     */
    JSONArray mergeSessions(String accountId, int month, int year) {
        JSONArray sessions = sessionData.getMonthlyAttendanceActions(getAccountId(), month, year);
        // Null or empty results are returned as they are, so callers must check for null.
        if (sessions == null || sessions.length() < 1) {
            return sessions;
        }

        JSONObject lastSession = sessions.optJSONObject(sessions.length() - 1);
        if (lastSession.optString("action").equals("logout")) {
            return sessions;
        }

        int sequence = lastSession.optInt("action_sequence");
        JSONArray additional = sessionData.getActionsUntilLogout(accountId, sequence);

        if (additional != null && additional.length() > 0) {
            for (int i = 0; i < additional.length(); i++) {
                // Added in the order the database returned them, after the month's own actions.
                sessions.put(additional.optJSONObject(i));
            }
        }
        return sessions;
    }
}
