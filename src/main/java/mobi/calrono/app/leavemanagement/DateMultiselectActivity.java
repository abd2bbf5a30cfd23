/*
 * Shows a Caldroid month grid for choosing dates, with the JSON date list from the launching
 * intent greyed out. onCreate calls setupCalendar first, which creates the toolbar, the fragment
 * and the empty selection list. initAdapter then wraps that toolbar in the theme styler, and only
 * after that is the date listener attached. Picked dates live as strings in selectedDates, which
 * buildDatesJson turns into JSON entries. Both that list and Caldroid's own state are saved with
 * the instance and replayed through the listener when the activity is recreated.
 */
package mobi.calrono.app.leavemanagement;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.TealTheme;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Date picker screen. It disables the dates passed in the "dates" extra and shows a Done action
 * in the toolbar.
 */
public class DateMultiselectActivity extends BaseCalronoActivity {

    /**
     * Found in setupCalendar; it must be set before initAdapter builds ToolbarStyler around it.
     */
    Toolbar toolbar;
    /**
     * Theme source for the status bar colour and the Done text colour, so initAdapter must run
     * before the options menu is built.
     */
    TealTheme userSession;
    CaldroidFragment calendarFragment;
    /**
     * Holds dd-MM-yyyy strings: on restore they are parsed back with that pattern, and
     * buildDatesJson emits them unchanged.
     */
    ArrayList<String> selectedDates;

    /**
     * Set as the toolbar navigation click handler in setupCalendar.
     */
    View.OnClickListener navigationClickListener = new CloseClickListener(this);

    /**
     * Created when the field is initialised, so it already exists when setupCalendar replays saved
     * dates through it, before the fragment gets it as its listener.
     */
    final CaldroidListener calendarListener = new DateClickListener(this);

    /**
     * Reads the "dates" extra as a JSON array of objects whose "date" field uses dd-MM-yyyy. A
     * missing extra or an array that fails to parse gives an empty list rather than an error.
     */
    private ArrayList<Date> getDatesFromIntent()
    {
        ArrayList<Date> alDatesList = new ArrayList<>();
        if(getIntent().getStringExtra("dates") != null)
        {
            JSONArray dates = AppHelper.parseJsonArray(getIntent().getStringExtra("dates"));

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // Guards against parseJsonArray yielding null, so a bad extra simply disables nothing.
            if(dates != null)
            {
                for (int dateIndex = 0; dateIndex < dates.length(); dateIndex++)
                {
                    // Each entry has its own try, so an element that is not an object or a date
                    // that does not parse drops only that element; the rest are still added.
                    try
                    {
                        alDatesList.add(dateFormat.parse(dates.optJSONObject(dateIndex).optString("date")));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return alDatesList;
    }

    /**
     * Builds one object per selected string, shaped as {"date": s, "custom_date": 1, "session":
     * "full"}. Two selections give a two-element array, and a null or empty list gives "[]".
     */
    final String buildDatesJson()
    {
        JSONArray result = new JSONArray();
        if(selectedDates != null)
        {
            for(int dateIndex = 0; dateIndex < selectedDates.size(); dateIndex++)
            {
                JSONObject dateEntry = new JSONObject();
                AppHelper.putJsonValue(dateEntry, "date", selectedDates.get(dateIndex));
                AppHelper.putJsonValue(dateEntry, "custom_date", 1);
                AppHelper.putJsonValue(dateEntry, "session", "full");
                result.put(dateEntry);
            }
        }
        return result.toString();
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.leaveModule;
    }

    /**
     * Depends on toolbar already being assigned by setupCalendar; with a null toolbar the styler
     * would wrap nothing.
     */
    public void initAdapter() {
        userSession = new TealTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolbar, userSession);
        setStatusAndNavBarColor(userSession.getSurfaceColor());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_multiselect);
        // Must come first, because it assigns toolbar and calendarFragment, which initAdapter and
        // the next line use.
        setupCalendar(savedInstanceState);
        initAdapter();
        // Attached after the restore replay; that replay called the listener directly, not through
        // the fragment.
        calendarFragment.setCaldroidListener(calendarListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes both keys that setupCalendar reads back when savedInstanceState is non-null.
        calendarFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        outState.putStringArrayList("selectedDates", selectedDates);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        // Makes the Done item visible and titles it with the uppercased done string. If the item
        // has an action view, that view gets the same text, the theme text colour and the click
        // handler.
        menu.findItem(R.id.action_done).setVisible(true);
        menu.findItem(R.id.action_done).setTitle(getString(R.string.done).toUpperCase());
        actionBarHelper.setTitleStyled(getString(R.string.select_date));
        View filterView = menu.findItem(R.id.action_done).getActionView();
        // Only a Done item with an action view gets DoneClickListener; otherwise only its title
        // and visibility are set.
        if(filterView != null)
        {
            TextView txtDone = (TextView)filterView;
            txtDone.setText(getString(R.string.done).toUpperCase());
            txtDone.setTextColor(userSession.textColor);

            filterView.setOnClickListener(new DoneClickListener(this));

        }
        return true;
    }

    private void setupCalendar(Bundle savedInstanceState)
    {
        // Starts with a fresh list on every creation; saved dates are added back one by one
        // through the listener, not copied in.
        selectedDates = new ArrayList<>();
        calendarFragment = new CaldroidFragment();
        calendarFragment.squareTextViewCell = true;
        toolbar = findViewById(R.id.tool_bar);

        toolbar.setTitle(getString(R.string.select_dates));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(navigationClickListener);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.pure_white));

        // On recreation the fragment restores its own state, so the month and year arguments are
        // set only on first launch.
        if (savedInstanceState != null) {
            calendarFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
            ArrayList<String> savedDates = savedInstanceState.getStringArrayList("selectedDates");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            for (int dateIndex = 0; savedDates != null && dateIndex < savedDates.size(); dateIndex++) {
                try {
                    // Selects the date again as a tap does: in selectedDates and drawn selected.
                    calendarListener.onSelectDate(dateFormat.parse(savedDates.get(dateIndex)), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Calendar cal = Calendar.getInstance();
            Bundle args = new Bundle();
            // Calendar.MONTH counts from 0, so adding 1 turns January's 0 into 1 for the "month"
            // argument.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            calendarFragment.setArguments(args);

        }

        // Disabled dates are reapplied on every creation, including after a restore, because they
        // come from the intent and not from saved state.
        calendarFragment.setDisableDates(getDatesFromIntent());
        // replace swaps whatever fragment is in the calendar1 container for this new calendar.
        androidx.fragment.app.FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, calendarFragment);
        t.commit();
    }

}
