/*
 * Shows a compensatory-off request screen in three modes: composing a new request from dates and a
 * leave type passed in the intent, viewing an existing request passed as JSON, or loading one from
 * the server when opened from a notification. onCreate binds views and reads extras, then sets up
 * the toolbar, theme, labels, buttons, listeners, date rows and status in that order, because each
 * step reads fields that the earlier ones fill. The compensatoryDates array is shared state: the
 * picker result, each row's close button and the session spinners all change it, and
 * updateDuration recomputes the shown total after each change. Submitting a request or a manager
 * decision hands JSON back to the caller through setResult rather than posting it; the one
 * exception is a manager action from a notification, which is also sent to the server.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.leavemanagement.model.UserProfile;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.SemiBoldTextView;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.TealTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyCompOffActivity extends BaseCalronoActivity {
    ScrollView scrollView;
    ProgressBar progressBar;
    TextView title;
    SemiBoldTextView leaveTypeView;
    EditText noteInput;
    View noteLayout;
    View statusLayout;
    LinearLayout datesList;
    TextView statusText;
    LinearLayout dateHeader;
    RelativeLayout dateSelectSection;
    View bottomLayout;
    Button approveButton;
    View profileToolbar;
    View profileImgToolbar;
    View profileSection;
    View profileLayout;
    TextView applicantName;
    TextView selectDateLabel;
    TextView durationText;
    LinearLayout durationSection;
    TextView leaveTypeLabel;
    Button rejectButton;
    TextView noteLabel;
    boolean isManager;
    ImageView addButton;
    /**
     * Selected work dates, each an object with "date" in dd-MM-yyyy, a "session" and a
     * "working_time_display"; null when the intent or response has none.
     */
    JSONArray compensatoryDates;
    String[] sessionOptions = {"Full", "First", "Second"};
    JSONObject leaveType;
    JSONObject leaveDetails;
    /**
     * True when an existing request came in the "leaveDetails" extra; such a request is shown
     * read-only.
     */
    boolean hasLeaveDetails = false;
    /**
     * Set from the "notification" extra; in this mode the request is fetched and the form stays
     * hidden until it loads.
     */
    boolean fromNotification;
    TealTheme appConfig;
    private UserProfile userProfile;
    Toolbar toolbar;
    /**
     * Whether approve and reject are wired, taken from the request's "is_reportee" flag.
     */
    private boolean isReportee = false;
    MenuItem leaveFilterItem;

    /**
     * Runs from onCreate and again after a fetched request loads, so isReportee is current the
     * second time. The date picker is attached only for a new request, and approve/reject only for
     * a reportee's request.
     */
    private void setupListeners() {
        actionBarHelper.setNavigationIconTinted(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.icon_back));
        actionBarHelper.setNavigationClickListener(v -> finish());
        if (!hasLeaveDetails &&!fromNotification) {
            dateSelectSection.setOnClickListener(createDateSelectListener());
        }
        if (isReportee) {
            rejectButton.setOnClickListener(v -> sendManagerAction("rejected"));
            approveButton.setOnClickListener(v -> sendManagerAction("approved"));
        }
    }

    /**
     * Called only after leaveDetails is set. An empty reason hides the note block; otherwise the
     * reason is shown and the field is locked.
     */
    private void showLeaveNote() {
        if (leaveDetails.optString("leave_reason").equals("")) {
            noteLayout.setVisibility(View.GONE);
        } else {
            noteInput.setText(leaveDetails.optString("leave_reason"));
            noteInput.setEnabled(false);
        }
    }

    /**
     * Marks the opening notification as read, then posts the leave id from the notification
     * payload, with the user and account ids, to the get-leave endpoint.
     */
    private void fetchLeaveDetails() {
        // A missing "pk" extra gives -1, which is still passed to markNotifications after
        // narrowing to int.
        long notificationId = getIntent().getLongExtra("pk", -1L);
        DatabaseHelper.getInstance(getApplicationContext()).markNotifications((int) notificationId);
        String leaveId = AppHelper.parseJsonObject(getIntent().getStringExtra("notification_data")).optString("_id");
        try {
            JSONObject data = new JSONObject();
            JSONObject serverRequest = new JSONObject();
            data.put("leave_id", leaveId);
            data.put(AppConstants.userIdKey, accountDetails.optString("userId"));
            data.put("accountId", accountDetails.optString("accountId"));
            serverRequest.put("url", AppConstants.websiteUrl + "leave/get-leave/");
            serverRequest.put("data", data);
            // On HTTP 200 with success, the screen is filled from the result. With a "reason", the
            // reason is shown and the activity closes as cancelled. Any other body leaves the
            // screen open with a generic error toast, and non-200 responses only hide the progress
            // bar.
            ServerRequestTask getLeaveTask = new ServerRequestTask(getApplicationContext(), (response, responseCode) -> {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject json = AppHelper.parseJsonObject(response);
                    if (json.optBoolean("success")) {
                        onLeaveDetailsLoaded(json);
                    } else if (json.has("reason")) {
                        Toast.makeText(getApplicationContext(), json.optString("reason"), Toast.LENGTH_LONG).show();
                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
                    }
                }
                // Runs whenever the callback does, so the progress bar started by startFetch is
                // hidden for every response.
                progressBar.setVisibility(View.GONE);
            }, 2, accountDetails.optString("accountId"));
            JSONObject[] requestParams = new JSONObject[1];
            requestParams[0] = serverRequest;
            getLeaveTask.execute(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until leaveDetails exists; otherwise it colours the status text and shows the
     * status block. With a user profile, the raw status string is then written over the text set
     * by updateStatusText.
     */
    private void showStatus() {
        if (leaveDetails != null) {
            String status = leaveDetails.optString("status");
            updateStatusText(status);
            if (userProfile == null) {
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                statusLayout.setVisibility(View.VISIBLE);
                this.statusText.setText(status);
            }
        }
    }

    /**
     * Decides whether the approve/reject bar and the add button show. The checks run in order and
     * later ones win: a reportee's request shows the bar, the user's own request hides it, and a
     * notification or the "action_allowed" extra hides it again.
     */
    private void updateActionButtons() {
        boolean actionAllowed = getIntent().getBooleanExtra("action_allowed", false);
        // In notification mode this runs from onCreate before the fetch, so it returns here, and
        // it runs again from onLeaveDetailsLoaded.
        if (leaveDetails == null) {
            return;
        }
        if (hasLeaveDetails) {
            setAddButtonVisible(false);
        }
        if (leaveDetails.optBoolean("is_reportee")) {
            setBottomLayoutVisible(true);
            String status = leaveDetails.optString("status");
            // The hash only narrows the branch; the equals check inside each case decides. A
            // rejected request hides both buttons, an approved one hides only approve, and any
            // other status leaves both.
            switch (status.hashCode()) {
                case -608496514:
                    if (status.equals("rejected")) {
                        setBottomLayoutVisible(false);
                        approveButton.setVisibility(View.GONE);
                        rejectButton.setVisibility(View.GONE);
                    }
                    break;
                case 1185244855:
                    if (status.equals("approved")) {
                        approveButton.setVisibility(View.GONE);
                    }
                    break;
            }
            setAddButtonVisible(false);
        } else {
            setBottomLayoutVisible(false);
        }
        if (leaveDetails.optString("user_id").equals(getUserId())) {
            setBottomLayoutVisible(false);
        }
        if (this.fromNotification) {
            // Hides the whole form; onLeaveDetailsLoaded shows it again once the fetch succeeds.
            this.scrollView.setVisibility(View.GONE);
            setAddButtonVisible(false);
        } else if (actionAllowed) {
            setBottomLayoutVisible(false);
            // INVISIBLE, unlike setAddButtonVisible(false), keeps the button's space in the
            // layout.
            this.addButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setBottomLayoutVisible(boolean visible) {
        if (visible) {
            this.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            this.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the status to an index through a hash-then-equals switch and colours the label by it:
     * rejected 0, approved 1, pending 2. Any other status leaves the index at -1 and the text and
     * colour unchanged.
     */
    private void updateStatusText(String status) {
        int statusIndex = -1;
        switch (status.hashCode()) {
            case -682587753:
                if (status.equals("pending")) {
                    statusIndex = 2;
                    break;
                }
                break;
            case -608496514:
                if (status.equals("rejected")) {
                    statusIndex = 0;
                    break;
                }
                break;
            case 1185244855:
                if (status.equals("approved")) {
                    statusIndex = 1;
                    break;
                }
                break;
        }
        if (statusIndex == 0) {
            statusText.setText("rejected");
            statusText.setTextColor(getResources().getColor(R.color.rejected));
        } else if (statusIndex == 1) {
            statusText.setText("approved");
            statusText.setTextColor(getResources().getColor(R.color.calrono_blue));
        } else if (statusIndex == 2) {
            statusText.setText("pending");
            statusText.setTextColor(getResources().getColor(R.color.pending));
        }
    }

    /**
     * Builds the approve/reject payload: one entry in "leaves" with the request id, its version,
     * the action and an empty reject reason, plus the request id and the acting user and account.
     */
    private void sendManagerAction(String action) {
        Intent returnIntent = new Intent();
        JSONArray leaves = new JSONArray();
        JSONObject leave = new JSONObject();
        JSONObject details = new JSONObject();
        AppHelper.putJsonValue(leave, "leave_id", leaveDetails.optString("_id"));
        AppHelper.putJsonValue(leave, "version", leaveDetails.opt("version").toString());
        AppHelper.putJsonValue(leave, "status", action);
        AppHelper.putJsonValue(leave, "reject_reason", "");
        leaves.put(leave);
        AppHelper.putJsonValue(details, "leaves", leaves);
        AppHelper.putJsonValue(details, "leave_id", leaveDetails.optString("_id"));
        AppHelper.putJsonValue(details, "user_id", getUserId());
        AppHelper.putJsonValue(details, "accountId", getAccountId());
        // From a notification, the user and account ids come from accountDetails instead and
        // overwrite the ones set just above.
        if (this.fromNotification) {
            AppHelper.putJsonValue(details, "user_id", accountDetails.optString("userId"));
            AppHelper.putJsonValue(details, "accountId", accountDetails.optString("accountId"));
        }
        // The caller receives the payload tagged "compoff_managerAction"; only the notification
        // path also posts it to the server here.
        returnIntent.putExtra("data", details.toString());
        returnIntent.putExtra("action", "compoff_managerAction");
        setResult(RESULT_OK, returnIntent);
        if (this.fromNotification) {
            sendLeaveUpdate(details);
        }
        finish();
    }

    /**
     * Rebuilds one row per date. The header is hidden first, and the method returns before
     * clearing datesList when there are no dates, so the header shows only when at least one row
     * is built.
     */
    private void populateDates() {
        dateHeader.setVisibility(View.GONE);

        if (compensatoryDates == null || compensatoryDates.length() == 0) {
            return;
        }

        datesList.removeAllViews();
        dateHeader.setVisibility(View.VISIBLE);

        // Shared by every row's close listener. It maps a date string to its row so the row can be
        // found through the tag on its close icon; a repeated date keeps only the last row under
        // that key.
        HashMap dateViewMap = new HashMap();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        // Input dates are dd-MM-yyyy; they are shown as day, short month name and short weekday,
        // in US locale.
        SimpleDateFormat inFmt = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SimpleDateFormat outFmt = new SimpleDateFormat("dd MMM (EE)", Locale.US);

        for (int i = 0; i < compensatoryDates.length(); i++) {
            View row = inflater.inflate(R.layout.apply_compoff_list_item, null, false);
            ImageView ivClose = row.findViewById(R.id.ivClose);
            TextView dateTxt = row.findViewById(R.id.dateTxt);
            TextView timeTxt = row.findViewById(R.id.timeTxt);
            TextView sessionTv = row.findViewById(R.id.sessionTv);
            Spinner spinner = row.findViewById(R.id.session_spinner);

            dateTxt.setTypeface(appConfig.settings.getTypeface());
            timeTxt.setTypeface(appConfig.settings.getTypeface());
            sessionTv.setTypeface(appConfig.settings.getTypeface());

            setupSessionSpinner(spinner);

            JSONObject dateObj = compensatoryDates.optJSONObject(i);
            try {
                Date d = inFmt.parse(dateObj.optString("date"));
                dateTxt.setText(outFmt.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
                dateTxt.setText(dateObj.optString("date"));
            }
            // Both tags carry the raw date, which is the key used to search the row map and the
            // date list.
            ivClose.setTag(dateObj.optString("date"));
            spinner.setTag(dateObj.optString("date"));
            timeTxt.setText(dateObj.optString("working_time_display"));
            dateViewMap.put(dateObj.optString("date"), row);
            ivClose.setOnClickListener(new DateRemoveListener(this, ivClose, dateViewMap));
            // Existing requests are read-only: no remove icon or session picker, just the stored
            // session, capitalized.
            if (hasLeaveDetails || fromNotification) {
                ivClose.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                sessionTv.setText(FeedUtils.capitalize(dateObj.optString("session")));
                sessionTv.setVisibility(View.VISIBLE);
            }

            datesList.addView(row);
        }
        updateDuration();
    }


    /**
     * Sums the sessions for display: "first" or "second" adds 0.5, "full" adds 1.0, and any other
     * value adds nothing. For full, first and second, the label reads 2.0. With no dates, the
     * section is hidden and the text is reset to 0.0.
     */
    final void updateDuration() {
        if (compensatoryDates != null && compensatoryDates.length() > 0) {
            durationSection.setVisibility(View.VISIBLE);
            double total = 0.0d;
            for (int i = 0; i < compensatoryDates.length(); i++) {
                JSONObject item = compensatoryDates.optJSONObject(i);
                if (item != null) {
                    switch (item.optString("session")) {
                        case "first":
                        case "second":
                            total += 0.5d;
                            break;
                        case "full":
                            total += 1.0d;
                            break;
                    }
                }
            }
            durationText.setText(String.valueOf(total));
        } else {
            durationSection.setVisibility(View.GONE);
            durationText.setText("0.0");
        }
    }

    private View.OnClickListener createDateSelectListener() {
        return new CompOffDatesClickListener(this);
    }

    /**
     * Packs a new request for the caller. It holds the chosen dates, the leave type reduced to its
     * id and name, a pending status, the total from computeDuration, the compensatory flag 1, the
     * trimmed note, and the current time as applied_on in dd-MM-yyyy HH:mm:ss.
     */
    private JSONObject buildSubmitData() {
        JSONObject data = new JSONObject();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        AppHelper.putJsonValue(data, "compensatory_dates", compensatoryDates);
        JSONObject type = new JSONObject();
        AppHelper.putJsonValue(type, "_id", leaveType.optString("_id"));
        AppHelper.putJsonValue(type, "type", leaveType.optString("type"));
        AppHelper.putJsonValue(data, "type", type);
        AppHelper.putJsonValue(data, "status", "pending");
        AppHelper.putJsonValue(data, "duration", computeDuration());
        AppHelper.putJsonValue(data, "compensatory", 1);
        AppHelper.putJsonValue(data, "leave_reason", noteInput.getText().toString().trim());
        AppHelper.putJsonValue(data, "applied_on", dateFormat.format(Calendar.getInstance().getTime()));
        return data;
    }

    /**
     * Unlike updateDuration, anything other than "full", including a missing session, counts as
     * half a day: full, first and an empty session give 2.0. Null entries are skipped.
     */
    private double computeDuration() {
        double total = 0.0d;
        if (compensatoryDates != null) {
            for (int i = 0; i < compensatoryDates.length(); i++) {
                JSONObject item = compensatoryDates.optJSONObject(i);
                if (item != null) {
                    total += item.optString("session").equals("full") ? 1.0d : 0.5d;
                }
            }
        }
        return total;
    }

    /**
     * Must run after bindViews, since it fills the note and shows the scroll view, and before
     * setupToolbar, which reads userProfile. Assumes the intent carries extras.
     */
    private void readIntentExtras() {
        fromNotification = getIntent().getBooleanExtra("notification", false);
        // The profile comes from the "user_profile_data" parcelable. Without it, a notification
        // acted on by a user supplies one from its "by" object.
        if (getIntent().getExtras().getParcelable("user_profile_data") == null) {
            if (getIntent().getStringExtra("notification_data") != null) {
                JSONObject notificationData = AppHelper.parseJsonObject(getIntent().getStringExtra("notification_data"));
                if (notificationData != null && notificationData.optString("action_by").equals("user")) {
                    userProfile = new Gson().fromJson(notificationData.optJSONObject("by").toString(), UserProfile.class);
                }
            }
        } else {
            userProfile = getIntent().getExtras().getParcelable("user_profile_data");
        }
        // An existing request supplies the type, reportee flag and dates. Otherwise a new request
        // takes its type and dates from the "leave_type" and "selectedDate" extras.
        if (getIntent().getStringExtra("leaveDetails") != null) {
            hasLeaveDetails = true;
            leaveDetails = AppHelper.parseJsonObject(getIntent().getStringExtra("leaveDetails"));
            leaveType = leaveDetails.optJSONObject("type");
            isReportee = leaveDetails.optBoolean("is_reportee");
            compensatoryDates = leaveDetails.optJSONArray("compensatory_dates");
            showLeaveNote();
            scrollView.setVisibility(View.VISIBLE);
        } else {
            leaveType = AppHelper.parseJsonObject(getIntent().getStringExtra("leave_type"));
            compensatoryDates = AppHelper.parseJsonArray(getIntent().getStringExtra("selectedDate"));
        }

        // Only a notification without request JSON triggers the server fetch.
        if (getIntent().getStringExtra("leaveDetails") == null) {
            if (fromNotification) {
                startFetch();
            }
        }

        // Manager status comes from the cached user details for the current account, where "1"
        // sets it.
        isManager = DataCache.getJsonObject(getApplication(), "userDetails_" + DataCache.getString(getApplication(), "currentAccountId")).optString("isManager").equals("1");
    }

    /**
     * Shows the progress bar before the request; the response callback hides it.
     */
    private void startFetch() {
        progressBar.setVisibility(View.VISIBLE);
        fetchLeaveDetails();
    }

    private void bindViews() {
        title = findViewById(R.id.title);
        noteLabel = findViewById(R.id.lblNote);
        leaveTypeView = findViewById(R.id.leaveType);
        noteLayout = findViewById(R.id.layout_note);
        statusLayout = findViewById(R.id.layout_status);
        datesList = findViewById(R.id.datesList);
        bottomLayout = findViewById(R.id.bottomLayout);
        dateSelectSection = (RelativeLayout) findViewById(R.id.dateSelectSection);
        noteInput = findViewById(R.id.note);
        statusText = findViewById(R.id.txt_status);
        rejectButton = findViewById(R.id.reject_btn);
        approveButton = findViewById(R.id.approve_btn);
        dateHeader = findViewById(R.id.dateHeader);
        progressBar = findViewById(R.id.progress);
        scrollView = findViewById(R.id.scrollView);
        selectDateLabel = findViewById(R.id.selectDatelbl);
        durationText = findViewById(R.id.duration);
        durationSection = findViewById(R.id.durationSection);
        profileImgToolbar = findViewById(R.id.profile_img_toolbar);
        profileToolbar = findViewById(R.id.profile_toolbar);
        leaveTypeLabel = findViewById(R.id.leaveTypeLbl);
        addButton = findViewById(R.id.addBtn);
    }

    /**
     * With a profile, the profile toolbar is used with a blank title, the applicant's name and
     * picture. Otherwise the plain toolbar is used with the request title. initServices then
     * styles whichever one was chosen.
     */
    private void setupToolbar() {
        if (userProfile == null) {
            profileImgToolbar.setVisibility(View.GONE);
            toolbar = findViewById(R.id.tool_bar);
            toolbar.setTitle(getString(R.string.request_leave_balance));
        } else {
            profileImgToolbar.setVisibility(View.VISIBLE);
            toolbar = (Toolbar) findViewById(R.id.profile_img_toolbar);
            toolbar.setTitle("");
            profileSection = findViewById(R.id.profileSection);
            profileLayout = findViewById(R.id.profileLayout);
            applicantName = findViewById(R.id.txtApplicantName);
            applicantName.setText(userProfile.getName());
            // The profile is converted through Gson into a JSONObject for bindProfilePic.
            JSONObject profile = AppHelper.parseJsonObject(new Gson().toJson(userProfile, UserProfile.class));
            FeedUtils.bindProfilePic(profileSection, profile);
        }
        setSupportActionBar(toolbar);
    }

    /**
     * Managers and viewers of an existing request see the work-dates label instead of the layout
     * default.
     */
    private void updateWorkDatesLabel() {
        if (isManager || hasLeaveDetails) {
            selectDateLabel.setText(R.string.work_dates);
        }
    }

    private void showLeaveType() {
        if (leaveType != null) {
            leaveTypeView.setText(leaveType.optString("type"));
        }
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.leaveModule;
    }

    /**
     * Needs the toolbar from setupToolbar. It creates the theme and actionBarHelper that
     * setupListeners and the options menu use later.
     */
    public void initServices() {
        appConfig = new TealTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolbar, appConfig);
        setStatusAndNavBarColor(appConfig.getSurfaceColor());
        addButton.setColorFilter(appConfig.getAccentColor());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 with a "dates" extra replaces the date list wholesale and redraws the
        // rows.
        if (requestCode == 5 && resultCode == RESULT_OK && data != null && data.getStringExtra("dates") != null) {
            compensatoryDates = AppHelper.parseJsonArray(data.getStringExtra("dates"));
            populateDates();
            updateDuration();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_comp_off);
        bindViews();
        readIntentExtras();
        setupToolbar();
        initServices();
        updateWorkDatesLabel();
        updateActionButtons();
        showLeaveType();
        setupListeners();
        populateDates();
        showStatus();
    }

    /**
     * The filter item's action view serves as the submit button for a new request. For a
     * notification its text is blanked, and for an existing request the item is hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.leave_filter, menu);
        actionBarHelper.tintMenuIcons(menu);
        leaveFilterItem = menu.findItem(R.id.leave_filter);
        View v = leaveFilterItem.getActionView();
        if (v != null) {
            if (!fromNotification) {
                ((TextView) v.findViewById(R.id.menuItemText)).setText(getString(R.string.submit));
                ((TextView) v.findViewById(R.id.menuItemText)).setTextColor(this.appConfig.textColor);
                scrollView.setVisibility(View.VISIBLE);
                v.setOnClickListener(view -> {
                    // Network is checked at tap time; the date check and the result run 300 ms
                    // later.
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        view.postDelayed(() -> {
                            // Submitting with no dates only shows a prompt. Otherwise the request
                            // JSON goes back tagged "compoff_user" and the activity closes.
                            if (compensatoryDates == null || compensatoryDates.length() <= 0) {
                                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.select_date), Toast.LENGTH_LONG).show();
                            } else {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("data", buildSubmitData().toString());
                                returnIntent.putExtra("action", "compoff_user");
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            }
                        }, 300);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                ((TextView) v.findViewById(R.id.menuItemText)).setText("");
            }
        }
        if (hasLeaveDetails) {
            leaveFilterItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void setAddButtonVisible(boolean visible) {
        if (visible) {
            this.addButton.setVisibility(View.VISIBLE);
        } else {
            this.addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the session on the first entry whose date matches, changing the shared array in place
     * so both duration methods see it; no match does nothing.
     */
    final void setSessionForDate(String date, String session) {
        if (compensatoryDates != null && compensatoryDates.length() > 0) {
            for (int i = 0; i < compensatoryDates.length(); i++) {
                JSONObject item = compensatoryDates.optJSONObject(i);
                if (item.optString("date").equals(date)) {
                    AppHelper.putJsonValue(item, "session", session);
                    return;
                }
            }
        }
    }

    /**
     * Drops the first entry with the given date and replaces compensatoryDates with the array
     * removeJsonIndices returns. The caller removes the row and refreshes the total.
     */
    void removeDate(String date) {
        if (compensatoryDates != null && compensatoryDates.length() > 0) {
            for (int i = 0; i < compensatoryDates.length(); i++) {
                if (compensatoryDates.optJSONObject(i).optString("date").equals(date)) {
                    List<Integer> indices = new ArrayList<>();
                    indices.add(i);
                    compensatoryDates = AppHelper.removeJsonIndices(indices, compensatoryDates);
                    return;
                }
            }
        }
    }

    /**
     * Each row gets its own adapter over the Full/First/Second labels and a listener that holds
     * the spinner, whose tag is the row's date.
     */
    private void setupSessionSpinner(Spinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.leave_spinner_item, this.sessionOptions);
        adapter.setDropDownViewResource(R.layout.leave_spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new LeaveTypeSpinnerListener(this, spinner));
    }

    /**
     * Fills the screen from a fetched request. isManager is reset from the notification's
     * action_by, and the shared fields are set before the view steps that read them. The scroll
     * view is shown last because updateActionButtons hides it in notification mode.
     */
    private void onLeaveDetailsLoaded(JSONObject response) {
        isManager = AppHelper.parseJsonObject(getIntent().getStringExtra("notification_data")).optString("action_by").equals("user");
        leaveDetails = response.optJSONObject("result");
        leaveType = leaveDetails.optJSONObject("type");
        compensatoryDates = leaveDetails.optJSONArray("compensatory_dates");
        isReportee = leaveDetails.optBoolean("is_reportee");
        showLeaveNote();
        showLeaveType();
        selectDateLabel.setText(R.string.work_dates);
        populateDates();
        setupListeners();
        updateActionButtons();
        showStatus();
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the manager decision to the update-leave endpoint; the response is ignored.
     */
    private void sendLeaveUpdate(JSONObject body) {
        JSONObject serverRequest = new JSONObject();
        AppHelper.putJsonValue(serverRequest, "url", AppConstants.websiteUrl + "leave/update-leave/");
        AppHelper.putJsonValue(serverRequest, "data", body);
        new ServerRequestTask(getApplicationContext(), (errorMessage, statusCode, responseBody) -> {
        }, 2, serverRequest.optJSONObject("data").optString("_id"), accountDetails.optString("accountId")).execute(serverRequest);
    }
}
