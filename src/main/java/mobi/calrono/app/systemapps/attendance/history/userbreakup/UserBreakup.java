package mobi.calrono.app.systemapps.attendance.history.userbreakup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.systemapps.attendance.history.AttendanceHistoryBaseActivity;
import mobi.calrono.app.systemapps.attendance.history.AttendanceHistoryBaseFragment;
import mobi.calrono.app.systemapps.attendance.history.daybreakup.DayBreakup;
import mobi.calrono.app.util.ActivityTransitions;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The team's attendance for one day, for managers: who is at work, who is not, who is on leave.
 * The day starts at today and steps back and forth with the header buttons; a tapped person opens
 * that person's month breakup.
 */
public class UserBreakup extends AttendanceHistoryBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        viewType = AttendanceHelper.ViewType.TEAM_VIEW;
        authorName.setText(getString(R.string.team_attendance));
        updateDayLabel();
        setupViewPager();
        checkAutoDateTime();
        onPageChanged();
    }

    private boolean isToday() {
        return isSameDay(currentCalendar, Calendar.getInstance());
    }

    private void updateDayLabel() {
        currentMonth.setText(isToday() ? AppConstants.labelToday : AppHelper.formatCalendar(currentCalendar, "dd MMM, yyyy"));
    }

    /** Next day; the view stops at today. */
    @Override
    public void onMonthChanged() {
        if (isToday()) {
            return;
        }
        currentCalendar.add(Calendar.DATE, 1);
        updateDayLabel();
        onPageChanged();
    }

    /** Previous day. */
    @Override
    public void onTabReselected() {
        currentCalendar.add(Calendar.DATE, -1);
        updateDayLabel();
        onPageChanged();
    }

    @Override
    public void checkAutoDateTime() {
        nextButton.setAlpha(isToday() ? 0.3f : 1f);
        prevButton.setAlpha(1f);
    }

    /**
     * Asks the server for the team's day and shows the three lists from its reply.
     */
    @Override
    public void onPageChanged() {
        AttendanceHistoryBaseFragment fragment = (AttendanceHistoryBaseFragment) pageFragments.get(viewPager.getCurrentItem());
        fragment.refreshHistory();
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "type", "daily");
        AppHelper.putJsonValue(data, "date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(currentCalendar.getTime()));
        AppHelper.putJsonValue(data, "accountId", getAccountId());
        AppHelper.putJsonValue(data, "newAttendanceAction", 1);
        JSONObject params = AppHelper.buildJsonObject("data", data, "url", AppConstants.websiteUrl + "attendance/get-attendance-history/");
        new HttpRequestTask(context, (response, statusCode) -> {
            if (statusCode == 200) {
                JSONObject parsed = AppHelper.parseJsonObject(response);
                if (parsed != null && parsed.optBoolean("success") && parsed.optJSONObject("result") != null) {
                    applyDailyRecords(parsed.optJSONObject("result"), true);
                }
            }
            workingDaysFragment.stopRefresh();
            notWorkingDaysFragment.stopRefresh();
            onLeaveFragment.stopRefresh();
        }, 2, getAccountId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Opens the month breakup of the person whose row was tapped (its index is the view's tag), as a
     * team view: the server's rows as sent, never this device's own actions.
     */
    @Override
    protected void onAttendanceLoaded(View view, JSONArray items) {
        JSONObject item = items.optJSONObject((Integer) view.getTag());
        if (item == null || item.optJSONObject("author") == null) {
            return;
        }
        Intent intent = new Intent(this, DayBreakup.class);
        intent.putExtra("accountDetailsDto", accountDetails.toString());
        intent.putExtra("viewType", AttendanceHelper.ViewType.MANAGER_VIEW);
        intent.putExtra("isTeamView", true);
        intent.putExtra("author", item.optJSONObject("author").toString());
        startActivity(intent);
        ActivityTransitions.pushFromRight(this);
    }
}
