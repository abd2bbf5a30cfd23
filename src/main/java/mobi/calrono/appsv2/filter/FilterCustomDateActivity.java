/*
 * Shows a month calendar for picking a custom from/to date range for a date filter. The filter
 * JSON and the current selection arrive as intent strings. If the selection's first entry has a
 * "from" date, that range is parsed and preselected on the calendar. Date taps go to
 * CalendarDateClickListener, and the apply and back actions go to SubmitDateFilterListener and
 * CloseDateFilterListener; each is given this activity, whose fromDate and toDate hold the range.
 * Calendar state survives recreation through a fixed bundle key.
 */
package mobi.calrono.appsv2.filter;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentTransaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterCustomDateActivity extends BaseCalronoActivity {

    Toolbar toolbar;
    FormTheme theme;
    JSONObject filterJson;
    /**
     * Ends of the chosen range. They are set here from the incoming selection and stay null when
     * there is none.
     */
    Date fromDate;
    Date toDate;
    com.roomorama.caldroid.CaldroidFragment calendarFragment;
    JSONArray selectedDates;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * Must run after the toolbar is found in onCreate, because onCreateOptionsMenu relies on theme
     * and actionBarHelper being set.
     */
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        theme = new FormTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        setStatusAndNavBarColor(theme.statusBarColor);
    }

    private void applySelectedDates() {
        if(selectedDates != null) {
            // Only the first entry is considered, and an entry without "from" (a preset) leaves
            // the calendar unselected. If "to" is missing or malformed, the parse throws, the
            // stack trace is printed and nothing is shown selected, although fromDate may already
            // be set.
            if(selectedDates.optJSONObject(0) != null && selectedDates.optJSONObject(0).has("from")) {
                try {
                    fromDate = dateFormat.parse(selectedDates.optJSONObject(0).optString("from"));
                    toDate = dateFormat.parse(selectedDates.optJSONObject(0).optString("to"));
                    calendarFragment.setSelectedDates(fromDate, toDate);
                    calendarFragment.refreshView();
                    getActionBarHelper().setTitleStyled(getString(R.string.filter_date_lbl));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_custom_date);
        toolbar = findViewById(R.id.tool_bar);
        filterJson = AppHelper.parseJsonObject(getIntent().getStringExtra("filter"));
        selectedDates = AppHelper.parseJsonArray(getIntent().getStringExtra("selectedDate"));
        setupToolbar();
        calendarFragment = new com.roomorama.caldroid.CaldroidFragment();
        // This is a static field, so the selected-date drawable applies to every CaldroidFragment
        // in the process, not just this one.
        com.roomorama.caldroid.CaldroidFragment.selectedBackgroundDrawable = R.drawable.calender_selected_date_background;
        calendarFragment.squareTextViewCell = true;
        Calendar calendar = Calendar.getInstance();
        // When the activity is recreated, the saved calendar state is used instead of the default
        // month arguments.
        if (savedInstanceState != null) {
           calendarFragment.restoreStatesFromKey(savedInstanceState,"CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            // Calendar.MONTH is zero-based, so January (0) is passed as 1.
            args.putInt("month", calendar.get(Calendar.MONTH) + 1);
            args.putInt("year", calendar.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            calendarFragment.setArguments(args);
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calHolder, calendarFragment);
        t.commit();
        applySelectedDates();
        // Date taps are handled only after the preselected range has been applied.
        calendarFragment.setCaldroidListener(new CalendarDateClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        menu.findItem(R.id.action_done).setVisible(true);
        menu.findItem(R.id.action_done).setTitle(getString(R.string.done).toUpperCase());
        actionBarHelper.setTitleStyled(getString(R.string.select_from_date));
        // The apply label and its submit handler are wired only when the menu item supplies an
        // action view.
        View label = menu.findItem(R.id.action_done).getActionView();
        if(label != null) {
            TextView view = (TextView) label;
            view.setText(getString(R.string.apply));
            view.setTextColor(theme.accentColor);
            label.setOnClickListener(new SubmitDateFilterListener(this));
        }
        getActionBarHelper().setNavigationIconTinted(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(new CloseDateFilterListener(this));
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate restores from.
        calendarFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
    }

    @Override
    public String getScreenName() {
        return null;
    }

}
