/*
 * Shows how one attendance day splits into actions, and lets the user step through the other day
 * entries without leaving the screen. onCreate finds the views and applies theme and fonts. It
 * then reads the intent (viewType, date, author JSON and start index) and takes the day list
 * handed over through SharedValueHolder. refreshBreakups turns the day at listPosition into
 * display rows with buildBreakups and feeds them to BreakupAdapter. It also updates the total
 * time, the date header and the dimming of the two arrow buttons. The arrow and back listeners
 * change listPosition or close the screen by calling back into refreshBreakups and closeScreen.
 */
package mobi.calrono.app.systemapps.attendance.history.sessionbreakup;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Calendar;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.InputTextView;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.attendance.history.AttendanceBaseActivity;
import mobi.calrono.app.systemapps.attendance.history.SharedValueHolder;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.app.util.NetworkSnackbarReceiver;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.ExtraColorsTheme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionBreakup extends AttendanceBaseActivity {

    private LinearLayout profilePic;
    private InputTextView nameText;
    private InputTextView designationText;
    private TextView monthText;
    private Toolbar toolbar;
    private ListView historyList;
    ImageView nextButton;
    ImageView prevButton;

    BreakupAdapter adapter;
    private TextView dateText;
    private TextView totalTimeText;

    /**
     * Day entries handed over by the caller; each one is read for its date and its break_ups
     * array, and listPosition indexes into it.
     */
    JSONArray historyData;

     /**
      * The day the screen was opened for; the adapter gives rows from other days a longer time
      * label.
      */
     Calendar date;
     private AttendanceHelper.ViewType viewType; // aktuellen User wird entweder von senior oder aus sich selber gesucht
    /**
     * Author JSON from the intent; it becomes an empty object when parsing yields null, so the
     * optString reads on it never hit null.
     */
    JSONObject author = new JSONObject();
    /**
     * Index of the shown day in historyData, set from the list_position extra and changed by the
     * arrow listeners.
     */
    int listPosition = 0;
    private IntentFilter snackbarFilter;

    private void bindClickListeners() {

        // The next_btn view lowers listPosition and prev_btn raises it; checkAutoDateTime dims
        // them to match, next_btn at index 0 and prev_btn at the last index.
        nextButton.setOnClickListener(new PrevClickListener(this));

        prevButton.setOnClickListener(new NextClickListener(this));

        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }


    private void updateDateLabel() {
        String header;
        // Entry dates use the dd MMM yyyy pattern; in the header pattern the doubled single quote
        // prints a literal apostrophe before the two-digit year.
        Calendar _date = AppHelper.parseCalendar(historyData.optJSONObject(listPosition).optString("date"), "dd MMM yyyy");

        header = AppHelper.formatRelativeDate(_date, "EEE, dd MMM ''yy");

        monthText.setText(header);
    }

    final void refreshBreakups() {

        // Does nothing when no history was handed over or the index holds no object, so the list
        // and labels keep what they showed before.
        if (historyData != null) {

            if (historyData.optJSONObject(listPosition) != null) {
                // Rows are rebuilt from the raw break_ups on every call, while the total time is
                // computed from the raw array rather than from the built rows.
                adapter.setData(buildBreakups(historyData.optJSONObject(listPosition).optJSONArray("break_ups")));
                adapter.notifyDataSetChanged();
                showTotalTime(historyData.optJSONObject(listPosition).optJSONArray("break_ups"));
                updateDateLabel();
                checkAutoDateTime();
            }
        }
    }

    final void closeScreen() {
        ActivityTransitions.popToRight(SessionBreakup.this);

    }

    private void readAuthor() {
        author = AppHelper.parseJsonObject(getIntent().getStringExtra("author"));
        if (author == null) {
            author = new JSONObject();
        }

        // A missing list_position opens the first entry.
        listPosition = getIntent().getIntExtra("list_position", 0);
    }

    private void loadHistory() {
        // Taken from the shared singleton and cleared right away so the holder does not keep the
        // list. This must run after the adapter is attached, because refreshBreakups writes into
        // the adapter.
        historyData = (JSONArray) SharedValueHolder.getInstance().getValue();
        SharedValueHolder.getInstance().clearValue();
        refreshBreakups();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();

        // Without extras the screen finishes and no history is loaded.
        if (extras != null) {
            viewType = (AttendanceHelper.ViewType) extras.get("viewType");
            date = AppHelper.parseCalendar(extras.getString("date"), "dd MMM yyyy");
            // The adapter is created and attached before readAuthor and loadHistory, because
            // loadHistory's refresh fills it.
            adapter = new BreakupAdapter(SessionBreakup.this);
            historyList.setAdapter(adapter);
            readAuthor();
            loadHistory();
        } else {
            finish();
        }
    }

    private void findViews() {
        nextButton = findViewById(R.id.next_btn);
        prevButton = findViewById(R.id.prev_btn);
        profilePic = findViewById(R.id.profile_pic);
        nameText = findViewById(R.id.author_name);
        designationText = findViewById(R.id.author_designation);
        monthText = findViewById(R.id.current_month);
        toolbar = findViewById(R.id.tool_bar);

        historyList = findViewById(R.id.history_list);

        dateText = findViewById(R.id.dateTxt);
        totalTimeText = findViewById(R.id.total_time_clocked);
    }

    private void applyViewType() {
        // USER_VIEW shows a fixed day breakup title and hides the picture. MANAGER_VIEW shows the
        // author's name, designations and a 40dp profile picture. Any other value, null included,
        // changes nothing.
        if (viewType == AttendanceHelper.ViewType.USER_VIEW) {
            nameText.setText(getString(R.string.day_breakup));
            profilePic.setVisibility(View.GONE);
        } else if (viewType == AttendanceHelper.ViewType.MANAGER_VIEW) {
            nameText.setText(author.optString("name", null));
            designationText.setText(author.optString("designations", null));
            FeedUtils.bindProfilePicSized(profilePic, author, AppHelper.dpToPx(40, getApplicationContext()));
        }
    }

    private void applyTextColors() {
        nameText.setTextColor(config.primaryColor);
        designationText.setTextColor(config.primaryColor);
        dateText.setTextColor(config.subtitleColor);
        totalTimeText.setTextColor(config.primaryColor);
    }

    private void applyTypefaces() {
        nameText.setTypeface(timeManager.getBoldTypeface());
        designationText.setTypeface(timeManager.getRegularTypeface());
        dateText.setTypeface(timeManager.getRegularTypeface());
        totalTimeText.setTypeface(timeManager.getBoldTypeface());
        monthText.setTypeface(timeManager.getBoldTypeface());
    }

    @Override
    public void onTimeSettingChanged() {
        super.onTimeSettingChanged();

        config = new ExtraColorsTheme(this);
        actionBarHelper = new ToolbarStyler(toolbar, config);
        actionBarHelper.setNavigationIconTinted(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        applyTheme();
        applyTextColors();
        applyTypefaces();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attnd_hist_session_breakup);

        // Order matters here: views are found before theming, theming comes before loading data,
        // and the intent is read before applyViewType, which needs viewType and author.
        findViews();

        onTimeSettingChanged();

        readIntentExtras();

        applyViewType();


        // The receiver is registered only in onResume, paired with the unregister in onPause.
        snackbarReceiver = new NetworkSnackbarReceiver(SessionBreakup.this, R.id.root_layout,null);
        snackbarFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // unregisterReceiver throws when the receiver is not registered, so the failure is logged
        // instead of breaking the pause.
        try{
            unregisterReceiver(snackbarReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerReceiver(snackbarReceiver, snackbarFilter);
    }

    protected void checkAutoDateTime() { // graut die Buttons aus, wenn es in der jeweiligen Richtung keinen weiteren Eintrag gibt
        // This assumes historyData is non-null, which holds because only refreshBreakups calls it,
        // after its null check. With three entries, index 2 dims prev_btn and index 0 dims
        // next_btn.
        if (listPosition >= (historyData.length() - 1)) {
            prevButton.setAlpha(.3F);
        } else {
            prevButton.setAlpha(1);
        }
        if (listPosition - 1 < 0) {
            nextButton.setAlpha((float) 0.3);
        } else {
            nextButton.setAlpha((float) 1);
        }
    }


    /**
     * Turns raw break_ups into adapter rows: each action becomes a row, and each pair of
     * consecutive actions gets a divider after the first one. For example, login 09:00, pause
     * 12:00, resume 12:30, logout 17:00 gives login, 3h 0m, pause, 30m, resume, 4h 30m, logout.
     * The list is then reversed, so the logout comes first.
     */
    private JSONArray buildBreakups(JSONArray breaksArray) {

        JSONArray data = new JSONArray();

        if (breaksArray != null) {

            JSONObject sec;
            JSONObject _sec;
            JSONObject divider; // Trenner zwischen zwei Aktionen, mit der dazwischen vergangenen Zeit
            for (int i = 0; i < breaksArray.length(); i++) {
                divider = null;

                sec = new JSONObject();
                _sec = breaksArray.optJSONObject(i);

                // A null raw entry still yields an empty row, and its divider carries no time.
                if (_sec != null) {
                    String actionTime = AppHelper.reformatDate(_sec.optString("action_time"), "dd-MM-yyyy HH:mm:ss.SSS", "hh:mm aa");
                    // The raw timestamp is kept as at for the day comparison and the location
                    // payload, while action_time holds the short lowercase display form.
                    AppHelper.putJsonValue(sec, "at", _sec.optString("action_time"));
                    AppHelper.putJsonValue(sec, "action_time", actionTime.toLowerCase());
                    AppHelper.putJsonValue(sec, "action", _sec.optString("action"));

                    if (_sec.has("display_location")) {
                        AppHelper.putJsonValue(sec, "display_location", _sec.optString("display_location"));
                    }
                    // Coordinates come from a nested location object or from flat latitude and
                    // longitude fields, otherwise they stay empty. put throws for NaN, which
                    // optDouble returns for a missing field, so the array can end up short.
                    JSONArray coordinates = new JSONArray();
                    if (_sec.has("location")) {
                        JSONObject location = _sec.optJSONObject("location");
                        try {
                            coordinates.put(location.optDouble("lat"));
                            coordinates.put(location.optDouble("lon"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (_sec.has("latitude")) {
                        try {
                            coordinates.put(_sec.optDouble("latitude"));
                            coordinates.put(_sec.optDouble("longitude"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    AppHelper.putJsonValue(sec, "coordinates", coordinates);
                    if (_sec.optString("office") != null) {
                        AppHelper.putJsonValue(sec, "office", _sec.optJSONObject("office"));
                    }
                    AppHelper.putJsonValue(sec, "is_auto_logout", Boolean.valueOf(_sec.optBoolean("is_auto_logout")));

                }

                // Every action except the last gets a divider linking it to the next one, and the
                // gap is also stored on the action row as end_time and total_time.
                if (i < (breaksArray.length() - 1)) {
                    divider = new JSONObject();
                    JSONObject next = breaksArray.optJSONObject(i + 1);

                    String actionTime = AppHelper.reformatDate(next.optString("action_time"), "dd-MM-yyyy HH:mm:ss.SSS", "hh:mm aa");
                    AppHelper.putJsonValue(sec, "end_time", actionTime.toLowerCase());

                    String totalTime = null;

                    if (_sec != null) {
                        long minutes = AttendanceHelper.getDurationMinutes(_sec.optString("action_time"), next.optString("action_time")); // anzahl von MINUTEN die zwischen den Aktionen vergangen sind

                        totalTime = formatDuration(minutes);
                        AppHelper.putJsonValue(sec, "total_time", totalTime);
                    }

                    // A gap ending in a login lies before a new start, so it gets a plain default
                    // divider without a time; other gaps become custom dividers showing the
                    // elapsed time.
                    if (breaksArray.optJSONObject(i + 1).optString("action").equals("login")) {
                        AppHelper.putJsonValue(divider, "item", "default");
                    } else {
                        if (totalTime != null) {
                            AppHelper.putJsonValue(divider, "item", "custom");
                        } else {
                            AppHelper.putJsonValue(divider, "item", "default");
                        }

                        AppHelper.putJsonValue(divider, "total_time", totalTime);
                    }


                    AppHelper.putJsonValue(divider, "type", "divider");
                }

                data.put(sec);
                if (divider != null) {
                    data.put(divider);
                }
            }
        }

        // Reversing keeps each divider between the same two actions, only in the opposite order.
        data = reverseArray(data);

        return data;
    }


    /**
     * Copies the entries in reverse order into a new array and leaves the input as it was.
     */
    private JSONArray reverseArray(JSONArray data) {
        JSONArray reversedArray = new JSONArray();

        int start = data.length() - 1;

        for (int i = start; i >= 0; i--) {
            reversedArray.put(data.optJSONObject(i));
        }

        return reversedArray;
    }

    private void showTotalTime(JSONArray breakupsArray) {

        // With no break_ups the total label keeps its previous text.
        if (breakupsArray != null) {
            long totalMinutes = AttendanceMainActivity.computeWorkedMinutes(breakupsArray);
            String formattedTime = AttendanceMainActivity.formatDuration(totalMinutes);

            totalTimeText.setText(formattedTime);
        }
    }

    /**
     * Splits the minutes into hours and the remainder; 150 gives 2h 30m, while 45 gives 45m with
     * no hours part.
     */
    private String formatDuration(long minutes) {
        long hours = minutes / 60;
        int _minutes = (int) (minutes % 60);
        int _hours = (int) hours;

        if (hours == 0) {
            return String.valueOf(_minutes) + "m";
        } else return String.valueOf(_hours) + "h " + String.valueOf(_minutes) + "m";
    }

}
