/*
 * Collects a leave application in one JSONObject, leaveJson, which fragments fill and read through
 * the public setters and getters: type, from and to dates each with a half-day session, duration
 * and reason. onCreate styles the toolbar, sets the title, then stores the mode extra and starts
 * LoadLeaveDataTask on the thread pool. Screens are swapped into the applyLeaveActivity container:
 * ApplyLeaveFragment replaces it without a back-stack entry, while the calendar and the session
 * picker are pushed onto the back stack. Before each calendar is shown, stored active leaves are
 * turned into per-date drawables in dateSessions, and dates reported by LeaveDayCalculator are
 * disabled. The system back button and the toolbar back icon both go through scheduleExit.
 */
package mobi.calrono.app.leavemanagement;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.leavemanagement.Fragment.ApplyLeaveFragment;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.TealTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyLeaveActivity extends BaseCalronoActivity {


    Toolbar toolbar;
    TealTheme prefs;
    Calendar calendar;

    DatabaseHelper leaveStore;
    /**
     * Maps each date that has a stored leave to the drawable that marks it; markDate fills it and
     * showCalendar hands the whole map to the calendar as per-date backgrounds. Nothing in this
     * class clears it, so entries accumulate across calendar openings.
     */
    public HashMap<Date, Integer> dateSessions = new HashMap<>();
    String leaveMode;
    public List<String> dateList;
    public JSONArray appliedDates;

    /**
     * The application being built; the keys used here are type, applied_from and applied_to (each
     * an object holding date and half), duration and leave_reason. handleBack treats any key at
     * all as unsaved input.
     */
    private JSONObject leaveJson = new JSONObject();
    /**
     * Formats the date passed to the session picker, in the same dd-MM-yyyy pattern the stored
     * dates use.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    public static int requestCode = 2;

    /**
     * Defers the back action by 50 ms through BackStackRunnable; onBackPressed and the toolbar
     * navigation click both call this.
     */
    final void scheduleExit() {
        new Handler().postDelayed(new BackStackRunnable(this), 50);
    }

    /**
     * The mode extra is stored before the task starts; the task runs on the parallel thread-pool
     * executor rather than the default serial one.
     */
    private void loadLeaveData() {
        leaveMode = getIntent().getStringExtra("mode");
        new LoadLeaveDataTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * True only when a type object is set and its no_balance flag is true; with no type set it
     * returns false.
     */
    private boolean isNoBalanceType() {
        return leaveJson.optJSONObject("type") != null && leaveJson.optJSONObject("type").optBoolean("no_balance");
    }

    private void showApplyTitle() {
        actionBarHelper.setTitleStyled(getString(R.string.fab_apply_leave));
    }

    /**
     * Empty when no to-date object exists; optString also yields empty when that object has no
     * half key.
     */
    public String getAppliedToHalf() {
        if (leaveJson.optJSONObject("applied_to") == null) {
            return "";
        } else {
            return leaveJson.optJSONObject("applied_to").optString("half");
        }
    }

    /**
     * Any key in leaveJson, even just a chosen type, counts as input and brings up the discard
     * dialog; only an empty object closes straight away with RESULT_CANCELED.
     */
    public void handleBack() {
        if (leaveJson != null && leaveJson.length() > 0) {
            confirmDiscard();
        } else {
            this.setResult(RESULT_CANCELED);
            this.finish();
        }
    }

    public boolean hasAppliedTo() {
        return leaveJson.optJSONObject("applied_to") != null;
    }

    public void showLeaveFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.applyLeaveActivity, new ApplyLeaveFragment(), "applyLeave");
        transaction.commit();
    }

    /**
     * No-balance types always pass. Otherwise the duration must not exceed the type balance:
     * duration 3 against balance 2.5 fails and, with a type set, shows the leaves_left toast using
     * quantity 2 because 2.5 > 1, while balance 0.5 would pick quantity 1. With no type, the
     * balance reads 0, so any positive duration fails without a toast.
     */
    public boolean validateBalance() {
        if (isNoBalanceType()) {
            return true;
        }

        if (getDuration() > getTypeBalance() && !isNoBalanceType()) {
            if (getLeaveType() != null) {
                Toast.makeText(ApplyLeaveActivity.this, getResources().getQuantityString(R.plurals.leaves_left, getTypeBalance() > 1 ? 2 : 1, getTypeBalance()), Toast.LENGTH_SHORT).show();

            }
            return false;
        }
        return true;
    }

    /**
     * key names a date object (applied_from or applied_to) that setFromDate or setToDate must
     * already have created, because the half is written inside it. FIRSTHALF, SECONDHALF and
     * FULLDAY become first, second and full; any other value changes nothing.
     */
    public void setHalfSession(String key, String value) {
        switch (value) {
            case "FIRSTHALF":
                AppHelper.putJsonString(leaveJson.optJSONObject(key), "half", "first");
                break;
            case "SECONDHALF":
                AppHelper.putJsonString(leaveJson.optJSONObject(key), "half", "second");
                break;
            case "FULLDAY":
                AppHelper.putJsonString(leaveJson.optJSONObject(key), "half", "full");
                break;
        }
    }

    public void setLeaveReason(String value) {
        AppHelper.putJsonString(leaveJson, "leave_reason", value);
    }

    /**
     * Creates applied_from on the first call and afterwards only overwrites its date, so a half
     * already set by setHalfSession survives a date change.
     */
    public void setFromDate(String date) {
        if (leaveJson.optJSONObject("applied_from") == null) {
            JSONObject dateObj = new JSONObject();
            AppHelper.putJsonString(dateObj, "date", date);
            AppHelper.putJsonValue(leaveJson, "applied_from", dateObj);
        } else {
            AppHelper.putJsonString(leaveJson.optJSONObject("applied_from"), "date", date);
        }
    }

    /**
     * Stored as a string; getDuration parses it back into a number.
     */
    public void setDuration(String duration) {
        AppHelper.putJsonString(leaveJson, "duration", duration);
    }

    /**
     * Same create-or-update as setFromDate, for applied_to; an existing half is kept.
     */
    public void setToDate(String date) {
        if (leaveJson.optJSONObject("applied_to") == null) {
            JSONObject dateObj = new JSONObject();
            AppHelper.putJsonString(dateObj, "date", date);
            AppHelper.putJsonValue(leaveJson, "applied_to", dateObj);
        } else {
            AppHelper.putJsonString(leaveJson.optJSONObject("applied_to"), "date", date);
        }
    }

    /**
     * The title is applied 50 ms later through DelayedToolbarTitle, not immediately.
     */
    public void setToolbarTitle(String title) {
        new Handler().postDelayed(new DelayedToolbarTitle(this, title), 50);
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.leaveModule;
    }

    /**
     * popBackStack is asynchronous, so the entry count does not drop during the loop; one pop is
     * queued for each entry present when the loop began.
     */
    public void clearFragmentStack() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    public void removeDuration() {
        leaveJson.remove("duration");
    }

    /**
     * Does not call super; back is handled only by the delayed BackStackRunnable.
     */
    @Override
    public void onBackPressed() {
        scheduleExit();
    }

    /**
     * The toolbar must be found and initToolbar run before showApplyTitle, since the title goes
     * through the actionBarHelper that initToolbar creates.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_apply_leave);

        calendar = Calendar.getInstance();
        leaveStore = DatabaseHelper.getInstance(getApplicationContext());

        toolbar = findViewById(R.id.tool_bar);
        initToolbar();
        showApplyTitle();
        loadLeaveData();

    }

    /**
     * The halves live inside the date objects, so they are dropped together with the dates.
     */
    public void removeAppliedDates() {
        leaveJson.remove("applied_from");
        leaveJson.remove("applied_to");
    }

    public void removeType() {
        leaveJson.remove("type");
    }

    /**
     * Creates actionBarHelper, which the title helpers and getActionBarHelper rely on, and sends
     * the navigation icon's clicks to the delayed exit.
     */
    public void initToolbar() {
        prefs = new TealTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolbar, prefs);
        setStatusAndNavBarColor(prefs.getSurfaceColor());
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(new ApplyLeaveBackClickListener(this));
    }


    /**
     * The supplied click action hides FeedUtils.currentDialog and finishes the activity without
     * setting a result.
     */
    public void confirmDiscard() {
        FeedUtils.showDialogWithCancel(this, getString(R.string.discard_confirmation), R.drawable.icon_discard_header, getResources().getColor(R.color.logout_header),
                view -> {
                    FeedUtils.currentDialog.hide();
                    ApplyLeaveActivity.this.finish();
                }, getString(R.string.no), getString(R.string.yes));
    }

    /**
     * Returns the live object, so edits made by callers change the application directly.
     */
    public JSONObject getLeaveJson() {
        return leaveJson;
    }

    public String getFromDate() {
        if (leaveJson.optJSONObject("applied_from") != null) {
            return leaveJson.optJSONObject("applied_from").optString("date");
        }
        return "";
    }

    public String getFromHalf() {
        if (leaveJson.optJSONObject("applied_from") == null) {
            return "";
        } else {
            return leaveJson.optJSONObject("applied_from").optString("half");
        }
    }

    /**
     * 0 when no type is set; optDouble gives NaN if the type has no balance key.
     */
    public double getTypeBalance() {
        return leaveJson.optJSONObject("type") != null ? leaveJson.optJSONObject("type").optDouble("balance") : 0;
    }

    /**
     * optDouble parses the string stored by setDuration and falls back to 0 when the key is absent
     * or unparsable.
     */
    public double getDuration() {
        return leaveJson.optDouble("duration", 0);
    }

    public JSONObject getLeaveType() {
        return leaveJson.optJSONObject("type");
    }

    public String getToDate() {
        if (leaveJson.optJSONObject("applied_to") != null) {
            return leaveJson.optJSONObject("applied_to").optString("date");
        }
        return "";
    }

    public void setLeaveType(JSONObject type) {
        AppHelper.putJsonValue(leaveJson, "type", type);
    }

    // Opens the calendar on the month (and year) of the chosen from-date, or on the current one
    private void setCalendarArgs(CaldroidFragment calDroid) {

        Bundle bundle = new Bundle();
        Date date = AppHelper.parseDate(getFromDate(), "dd-MM-yyyy");
        // Date.getMonth is 0-based while the calendar argument is 1-based, hence the +1 on both
        // branches; a March from-date gives getMonth 2 and month 3. getYear counts from 1900. When
        // parseDate yields null, the current month and year are used.
        bundle.putInt("month", (date != null ? date.getMonth() : calendar.get(Calendar.MONTH)) + 1);
        bundle.putInt("year", date != null ? date.getYear() + 1900 : calendar.get(Calendar.YEAR));
        bundle.putBoolean("enableSwipe", true);
        bundle.putBoolean("sixWeeksInCalendar", true);
        calDroid.setArguments(bundle);
    }

    /**
     * Builds a fresh calendar on every call: arguments, disabled dates and the listener are set
     * first, then it replaces the container and is pushed onto the back stack as caldroidFrag, so
     * back returns to the previous screen. Stored active leaves are marked into dateSessions
     * before commit; the backgrounds, the highlight of the selected date and refreshView follow.
     */
    public void showCalendar(CaldroidListener calronoCaldroid, boolean fromDate) {
        CaldroidFragment calDroid = new CaldroidFragment();
        calDroid.squareTextViewCell = true;
        setCalendarArgs(calDroid);
        attachCalendarSelection(calDroid);
        calDroid.setCaldroidListener(calronoCaldroid);

        if (fromDate) {
            setToolbarTitle(getString(R.string.select_from_date));
        } else {
            setToolbarTitle(getString(R.string.select_to_date));
        }
        final String caldroidTag = "caldroidFrag";
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        transaction.replace(R.id.applyLeaveActivity, calDroid, caldroidTag);
        transaction.addToBackStack(caldroidTag);
        markLeaveDates(leaveStore.getActiveLeaves(calDroid));
        transaction.commit();

        Date selectedDate = null;
        // From picker with a from-date set: highlight the from-date. In every other case (the to
        // picker, or the from picker with no from-date yet) the to-date is highlighted if one is
        // set.
        if (fromDate && !getFromDate().equals("")) {
            selectedDate = AppHelper.parseDate(getFromDate(), "dd-MM-yyyy");
        } else if (!getToDate().equals("")) {
            selectedDate = AppHelper.parseDate(getToDate(), "dd-MM-yyyy");
        }
        // Passes the whole accumulated map, including markers from earlier openings.
        calDroid.setBackgroundResourceForDates(dateSessions);
        if (selectedDate != null) {
            calDroid.setBackgroundResourceForDate(R.drawable.calender_selected_date_background, selectedDate);
            calDroid.setTextColorForDate(R.color.whit, selectedDate);
            calDroid.setSelectedDates(selectedDate, selectedDate);
        }
        calDroid.refreshView();
    }

    // Marks every day of each stored leave with a first-half, second-half or full-day drawable
    private void markLeaveDates(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                // getDatesBetween expands the row's from_date to to_date into day strings in the
                // dd-MM-yyyy form that is parsed below.
                List<String> leaveDates = LeaveDayCalculator.getDatesBetween(cursor.getString(cursor.getColumnIndex("from_date")), cursor.getString(cursor.getColumnIndex("to_date")));
                for (int k = 0; k < leaveDates.size(); ++k) {
                    // A one-day leave checks from_session first: first marks the first half;
                    // otherwise a to_session of second marks the second half; anything else marks
                    // a full day. For longer spans the first day follows from_session, the last
                    // day follows to_session and the days between are full days.
                    if (leaveDates.size() == 1) {
                        Date leaveDate = AppHelper.parseDate(leaveDates.get(k), "dd-MM-yyyy");
                        if (cursor.getString(cursor.getColumnIndex("from_session")).equals("first")) {
                            markDate(leaveDate, R.drawable.firsthalf_vector);
                        } else if (cursor.getString(cursor.getColumnIndex("to_session")).equals("second")) {
                            markDate(leaveDate, R.drawable.secondhalf_vector);
                        } else {
                            markDate(leaveDate, R.drawable.fullday_vector);
                        }
                    } else if (k == 0) {
                        markBoundaryDate(cursor, leaveDates, k, "from_session");
                    } else if (k == leaveDates.size() - 1) {
                        markBoundaryDate(cursor, leaveDates, k, "to_session");
                    } else {
                        markDate(AppHelper.parseDate(leaveDates.get(k), "dd-MM-yyyy"), R.drawable.fullday_vector);
                    }
                }
            } while (cursor.moveToNext());
        }
        // Closed after the loop, and also when the cursor had no rows.
        DatabaseHelper.closeCursor(cursor);
    }

    /**
     * Any session other than first or second, such as full, marks a full day.
     */
    private void markBoundaryDate(Cursor cursor, List<String> leaveDates, int k, String key) {
        Date leaveDate = AppHelper.parseDate(leaveDates.get(k), "dd-MM-yyyy");
        switch (cursor.getString(cursor.getColumnIndex(key))) {
            case "first":
                markDate(leaveDate, R.drawable.firsthalf_vector);
                break;
            case "second":
                markDate(leaveDate, R.drawable.secondhalf_vector);
                break;
            default:
                markDate(leaveDate, R.drawable.fullday_vector);
                break;
        }
    }

    // A date already marked with a different half becomes a full day
    private void markDate(Date date, int drawable) {
        if (!dateSessions.containsKey(date)) {
            dateSessions.put(date, drawable);
        } else {
            // Date keys compare by exact time, and dates parsed from dd-MM-yyyy are at midnight,
            // so two leaves on the same day hit the same key. A repeat of the same drawable leaves
            // the entry as it is; a first half from one leave and a second half from another turn
            // that day into a full day.
            if (drawable == dateSessions.get(date)) {
                return;
            }
            dateSessions.put(date, R.drawable.fullday_vector);
        }
    }

    /**
     * Dates returned by LeaveDayCalculator are disabled so they cannot be picked; the parameter
     * hides the calendar field inside this method.
     */
    public void attachCalendarSelection(CaldroidFragment calendar) {
        LeaveDayCalculator dayCalculator = new LeaveDayCalculator(calendar, getApplicationContext());
        calendar.setDisableDates(dayCalculator.getLeaveDates(getApplicationContext()));
    }

    /**
     * Gives the picker its request code, whether the from button opened it, whether from and to
     * fall on the same day, the current session and the date as dd-MM-yyyy. The back-stack entry
     * is named caldroidFrag, and setTargetFragment links the picker to sessionListener under
     * requestCode.
     */
    public void showSessionPicker(Fragment sessionListener, int requestCode, boolean fromBtn, boolean sameDate, String selectedSession, Date selectedDate) {
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", requestCode);
        bundle.putBoolean("from_btn", fromBtn);
        bundle.putBoolean("is_same_date", sameDate);
        bundle.putString("halfLeaveSession", selectedSession);
        bundle.putString("selected_date", dateFormat.format(selectedDate));
        Fragment fragment = new SelectSessionFragment();
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        fragmentTransaction.replace(R.id.applyLeaveActivity, fragment, "sessionFrag");
        fragmentTransaction.addToBackStack("caldroidFrag");
        fragment.setTargetFragment(sessionListener, requestCode);
        fragmentTransaction.commit();
    }
}
