/*
 * Lets the user edit a dashboard widget's filters, and for some widgets its frequency or custom
 * date range, and returns the result to the caller in an Intent. onCreate reads the widget
 * metadata and any stored filters from the launching Intent and builds the views. loadFields then
 * takes the widget's field definitions from DashboardFragment's cache or fetches them, and adds
 * one editable row per stored filter or a single blank row. Each row is a FilterRow whose views
 * carry the chosen field and operator as JSON tags, and configureFilterRow uses the field type to
 * decide whether the value is typed or picked from options loaded from the server. Apply runs
 * collectFilters, which checks each row that has a field chosen and, through buildResultIntent,
 * packs the filters, frequency and dates with the widget's identifiers. Back compares the current
 * state with what was passed in and asks before discarding changes.
 */
package mobi.calrono.app.misdashboard;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.leaderboard.LeaderboardFetchTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.DrawableTheme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFilterActivity extends BaseCalronoActivity {
    LinearLayout filterContainer;
    Button addNewButton;
    ScrollView scrollView;
    ProgressBar progressBar;
    /**
     * Field definitions for appId. A stored filter's "field" key points at one of these through
     * its "_id", and each definition's "type" and "number" decide how a row is edited.
     */
    JSONArray fieldsArray;
    /**
     * One entry per row added by addFilterRow, in the order the rows were added. collectFilters
     * and onBackPressed walk this list rather than the container's child views.
     */
    ArrayList<FilterRow> filterRows;
    DrawableTheme theme;
    LinearLayout dateRangeLayout;
    /**
     * hasFilters and hasExistingFilters both start as whether the incoming "data" extra has a
     * "filters" key. hasExistingFilters makes configureFilterRow show a dropdown row's layout and
     * spinner straight away.
     */
    boolean connected, hasFilters, hasExistingFilters;
    /**
     * Rows added since the last clearFilterRows; addFilterRow uses it to number the next row's
     * label.
     */
    int filterCount;
    private EditText fromDateInput, toDateInput;
    private String fromDate, toDate;
    private boolean frequencyApplicable, hasChanges;
    private JSONObject appData;
    private String frequency, id, type;
    String appId;
    JSONArray frequencies;
    /**
     * Its tag holds the chosen frequency's JSON object from frequency.json. The change checks and
     * buildResultIntent read the id from that tag, not from the displayed text.
     */
    TextView frequencyText;
    private LinearLayout frequencyLayout;
    private int viewHolderPosition, position;
    private DashboardFilterDialog adapter;
    private Drawable errorIcon;
    private RelativeLayout frequenciesLayout;
    /**
     * Operator lists keyed by field kind, read once from an asset file. Each entry has an "id",
     * which is sent as the filter's operator, and a "display_lbl", which is shown to the user.
     */
    private JSONObject fieldTypeOptions;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(this);
    /**
     * While this is false, collectFilters returns no result unless some row or the frequency
     * changed.
     */
    boolean hasNewFilter = false;

    /**
     * Must run after readIntentExtras and after theme is built. It reads frequencyApplicable,
     * frequency and both date strings, and it uses the theme's border color.
     */
    private void initViews() {
        filterCount = 0;
        filterContainer = (LinearLayout) findViewById(R.id.filterContainer);
        addNewButton = (Button) findViewById(R.id.addNewBtn);
        addNewButton.setBackgroundColor(theme.borderColor);
        scrollView = (ScrollView) findViewById(R.id.filterContainerLayout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        addNewButton.setOnClickListener(new FilterResetClickListener(this));
        // Stays hidden until field definitions are available; loadFields shows it on a cache hit.
        addNewButton.setVisibility(View.GONE);
        fieldTypeOptions = AppHelper.parseJsonObject(DashboardUtils.readAssetFile(getApplicationContext(), "dashboard_field_type_options.json"));
        frequenciesLayout = (RelativeLayout) findViewById(R.id.frequencies);
        if (frequencyApplicable) {
            frequenciesLayout.setVisibility(View.VISIBLE);
            frequencyText = (TextView) findViewById(R.id.frequency);
            frequencyLayout = (LinearLayout) findViewById(R.id.frequencyLayout);
            frequencies = AppHelper.parseJsonArray(DashboardUtils.readAssetFile(getApplicationContext(), "frequency.json"));
            // Finds the frequency.json entry whose id equals the widget's current frequency and
            // keeps the whole object as the text view's tag; the first match wins.
            for (int position = 0; position < frequencies.length(); position++) {
                if (frequencies.optJSONObject(position).optString("id").equals(frequency)) {
                    frequencyText.setText(frequencies.optJSONObject(position).optString("name"));
                    frequencyText.setTag(frequencies.optJSONObject(position));
                    break;
                }
            }
            dateRangeLayout = (LinearLayout) findViewById(R.id.dateRangeLayout);
            // readIntentExtras sets both dates only for an incoming custom frequency, so the range
            // inputs appear prefilled only in that case.
            if (fromDate != null && toDate != null) {
                dateRangeLayout.setVisibility(View.VISIBLE);
                // resetDateFields binds the two inputs and clears them, so the stored dates have
                // to be written after it.
                resetDateFields();
                fromDateInput.setText(fromDate);
                toDateInput.setText(toDate);
            }
            frequencyLayout.setOnClickListener(new FrequencyClickListener(this));
        } else {
            frequenciesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For a custom frequency only the dates count. For example, original dates A and B with inputs
     * A and C report a change. For any other choice the chosen id is compared with the original
     * frequency, so picking a different id counts even when no dates were typed.
     */
    private boolean isFrequencyChanged() {
        if (((JSONObject) frequencyText.getTag()).optString(AppConstants.idKey).equals("custom")) {
            return (!fromDateInput.getText().toString().equals(fromDate) || !(toDateInput.getText().toString().equals(toDate)));
        } else
            return (!frequency.equals(((JSONObject) frequencyText.getTag()).optString(AppConstants.idKey)));
    }

    /**
     * Only the row views and the label counter are reset; filterRows keeps its entries.
     */
    final void clearFilterRows() {
        filterContainer.removeAllViews();
        filterCount = 0;
    }

    private void setupToolbar() {
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setTitleStyled(getString(R.string.filter));
        setStatusAndNavBarColor(theme.statusBarColor);
        setLightStatusBar(theme.mode);
    }

    /**
     * Rebuilds rows from the stored filters. A stored filter whose field id matches no definition
     * in fieldsArray gets no row, so it is left out of the next result. An empty stored list still
     * gets one blank row, while a missing "filters" key adds nothing. Called from loadFields only
     * when hasFilters is set, which already guarantees the key.
     */
    final void applyExistingFilters() {
        if (appData.has("filters")) {
            JSONArray existingFilters = appData.optJSONArray("filters");
            if (existingFilters.length() > 0) {
                for (int i = 0; i < existingFilters.length(); i++) {
                    // find the field definition this stored filter refers to
                    JSONObject matchedField = null;
                    // Linear scan per stored filter; with n stored filters and m fields this costs
                    // up to n times m comparisons.
                    for (int j = 0; j < fieldsArray.length(); j++) {
                        if (existingFilters.optJSONObject(i).optString("field").equals(fieldsArray.optJSONObject(j).optString("_id"))) {
                            matchedField = fieldsArray.optJSONObject(j);
                            break;
                        }
                    }
                    if (matchedField != null)
                        addFilterRow(matchedField, existingFilters.optJSONObject(i));
                }
            } else addFilterRow(null, null);
        }
    }

    private Toolbar toolbar;

    /**
     * Must run before initPresenter, which wraps this toolbar in a ToolbarStyler.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.filter));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    /**
     * Back closes at once only when nothing differs from what was passed in: the frequency id, the
     * custom dates while custom is chosen, and every row's changed flag. Otherwise a confirmation
     * dialog opens and FilterClickListener handles the answer. Any exception thrown during the
     * checks falls back to closing without asking.
     */
    @Override
    public void onBackPressed() {
        try {
            boolean noChanges = true;
            if (frequencyApplicable) {
                if (!frequency.equals(((JSONObject) frequencyText.getTag()).optString(AppConstants.idKey))) {
                    noChanges = false;
                }
            }
            if (frequencyApplicable && ((JSONObject) frequencyText.getTag()).optString(AppConstants.idKey).equals("custom")) {
                if (!fromDateInput.getText().toString().equals(fromDate) || !(toDateInput.getText().toString().equals(toDate))) {
                    noChanges = false;
                }
            }
            // The first row flagged as changed settles the question.
            for (FilterRow filterRow : filterRows) if (filterRow.changed) {
                noChanges = false;
                break;
            }
            if (noChanges) finishWithResult();
            else
                FeedUtils.showDialogWithCancel(this, getString(R.string.discard_confirmation_text), 0, 0, new FilterClickListener(this), getString(R.string.cancel), getString(R.string.yes));
        } catch (Exception e) {
            e.printStackTrace();
            finishWithResult();
        }
    }

    /**
     * The order of setup matters. The theme comes before views and toolbar styling, initToolbar
     * comes before initPresenter, and readIntentExtras comes before initViews and loadFields,
     * because those read the values it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view setup, because initViews, initPresenter, setupToolbar and the menu
        // all read its colors.
        theme = new DrawableTheme((getApplicationContext()), 1);
        setContentView(R.layout.activity_dashboard_filters);
        errorIcon = getResources().getDrawable(R.drawable.dialog_error_icon);
        // A drawable passed to EditText.setError must have bounds set; this fixes its drawn size
        // at 30 by 30 pixels.
        errorIcon.setBounds(0, 0, 30, 30);
        initToolbar();
        initPresenter();
        readIntentExtras();
        initViews();
        // Connectivity at start. The receiver registered next listens for later connectivity
        // broadcasts.
        connected = NetworkUtils.isConnected(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        // Runs last among the setup steps because it may add rows straight away, which needs the
        // views, appId, hasFilters and accountDetails to be ready.
        loadFields();
        JSONObject searchCriteria = new JSONObject();
        String userId = accountDetails.optString("userId");
        try {
            searchCriteria.put("search", "tags");
            searchCriteria.put("type", "user");
            searchCriteria.put("_id", userId);
            searchCriteria.put("name", "man");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        // The done item uses a custom action view, so the click listener goes on its inner text
        // view. Applying filters starts from SaveFilterClickListener.
        TextView actionDone = (TextView) menu.findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText);
        actionDone.setText(getString(R.string.apply));
        actionDone.setTextColor(theme.toolbarTextColor);
        actionDone.setOnClickListener(new SaveFilterClickListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Renumbers row labels from startIndex to the end, typically after a row is removed. Labels
     * count from 1 and are padded to two digits, so index 8 shows "09" and index 9 shows "10".
     * filterCount is not changed here.
     */
    final void updateFilterCounts(int startIndex) {
        if (filterContainer.getChildCount() > 0) {
            for (int i = startIndex; i < filterContainer.getChildCount(); i++) {
                TextView counter = (TextView) filterContainer.getChildAt(i).findViewById(R.id.filterCount);
                counter.setText(getString(R.string.filter_count, (i + 1 < 10 ? "0" : "") + (i + 1)));
            }
        }
    }

    /**
     * Closes without filter data. It uses result code 1 and returns only type and both positions;
     * back with no changes ends the screen this way.
     */
    final void finishWithResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("type", type);
        resultIntent.putExtra("position", position);
        resultIntent.putExtra("viewHolderPosition", viewHolderPosition);
        setResult(1, resultIntent);
        // finishAfterTransition exists only from API 21, so older devices use plain finish.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
        // Replaces the default exit animation with a fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The only place fromDateInput and toDateInput are assigned, so any code that reads those
     * inputs depends on this having run first.
     */
    final void resetDateFields() {
        fromDateInput = (EditText) findViewById(R.id.from);
        fromDateInput.setText("");
        toDateInput = (EditText) findViewById(R.id.to);
        toDateInput.setText("");
        DashboardUtils.setupDateRange(this, fromDateInput, toDateInput);
    }

    /**
     * Returns null, after pointing the user at the problem, when a row is incomplete, the custom
     * start date is empty, or nothing changed. Otherwise it returns the Intent from
     * buildResultIntent. Rows whose field label still reads "Select" are skipped and add nothing
     * to filters.
     */
    final Intent collectFilters() {
        JSONArray filters = new JSONArray();
        JSONObject singleEntry;
        // hasChanges is reused row by row, and changes gets one entry per row in filterRows;
        // below, only whether any entry is true matters.
        hasChanges = false;
        ArrayList<Boolean> changes = new ArrayList<>();
        for (FilterRow rows : filterRows) {
            if (!rows.getNameView().getText().toString().equals("Select")) {
                singleEntry = new JSONObject();
                // A field chosen without an operator stops the whole collection at that row, shows
                // its error marker and scrolls to it.
                if (rows.getCriteriaView().getText().toString().equals("Select")) {
                    Toast.makeText(getApplicationContext(), R.string.field_left_blank, Toast.LENGTH_LONG).show();
                    rows.getFilterLayout().findViewById(R.id.error).setVisibility(View.VISIBLE);
                    scrollView.smoothScrollTo(0, rows.getFilterLayout().getBottom());
                    return null;
                }
                AppHelper.putJsonValue(singleEntry, "field", ((JSONObject) rows.getNameView().getTag()).optString("_id"));
                AppHelper.putJsonValue(singleEntry, "operator", ((JSONObject) rows.getCriteriaView().getTag()).optString(AppConstants.idKey));
                // A visible dropdown means the value was picked from options. What gets stored is
                // the picker's selection kept in the item's tag, not the displayed text.
                if (rows.getDropDownLayout().getVisibility() == View.VISIBLE) {
                    if (rows.getDropDownItem().getText().toString().equals("Select")) {
                        Toast.makeText(getApplicationContext(), R.string.field_left_blank, Toast.LENGTH_LONG).show();
                        rows.getDropDownLayout().findViewById(R.id.errorIcon).setVisibility(View.VISIBLE);
                        scrollView.smoothScrollTo(0, rows.getDropDownLayout().getBottom());
                        return null;
                    }
                    hasChanges = rows.changed;
                    AppHelper.putJsonValue(singleEntry, "value", rows.getDropDownItem().getTag());
                } else {
                    // If the value input is hidden, the entry gets only field and operator, with
                    // no "value" key.
                    if (rows.getValueInput().getVisibility() == View.VISIBLE) {
                        if (rows.getValueInput().getText().toString().trim().equals("")) {
                            rows.getValueInput().setError(getString(R.string.field_left_blank), errorIcon);
                            scrollView.smoothScrollTo(0, rows.getValueInput().getBottom());
                            return null;
                        } else {
                            // time and dateTime values are converted from the display format to the server format
                            String fieldType = ((JSONObject) rows.getNameView().getTag()).optString("type");
                            switch (fieldType) {
                                case "time":
                                    // Display "02:30 PM" is sent as "14:30:00". The "a" marker is
                                    // read in English, as the time picker writes it. dateTime
                                    // below converts the clock part the same way and keeps the
                                    // day part as typed.
                                    AppHelper.putJsonValue(singleEntry, "value", DashboardUtils.reformatDate(new SimpleDateFormat("hh:mm a", Locale.ENGLISH), new SimpleDateFormat("HH:mm:ss", Locale.getDefault()), rows.getValueInput().getText().toString().trim()));
                                    break;
                                case "date":
                                    AppHelper.putJsonValue(singleEntry, "value", rows.getValueInput().getText().toString().trim());
                                    break;
                                case "dateTime":
                                    AppHelper.putJsonValue(singleEntry, "value", DashboardUtils.reformatDate(new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()), rows.getValueInput().getText().toString().trim()));
                                    break;
                                default:
                                    AppHelper.putJsonValue(singleEntry, "value", rows.getValueInput().getText().toString().trim());
                                    break;
                            }
                        }
                    }
                    hasChanges = rows.changed;
                }
                filters.put(singleEntry);
            }
            changes.add(hasChanges);
        }
        // For example, two rows with changed false and then true give [false, true], so hasChanges
        // becomes true.
        hasChanges = changes.contains(true);
        // The frequency and date range are checked only when no row changed.
        if (frequencyApplicable) if (!hasChanges) hasChanges = isFrequencyChanged();
        // hasNewFilter lets a result through even when no row or frequency is flagged as changed.
        if (!hasNewFilter && !hasChanges) {
            Toast.makeText(getApplicationContext(), R.string.no_new_filter_applied, Toast.LENGTH_LONG).show();
            return null;
        }
        return buildResultIntent(filters);
    }

    /**
     * Field definitions are cached per appId by DashboardFragment. A cache hit builds the rows at
     * once. A miss starts fetch 1, whose response goes to FieldsResponseCallback. With an empty
     * appId no request is made and a toast says no filters are available.
     */
    final void loadFields() {
        fieldsArray = DashboardFragment.getCache().get(appId);
        // Reset before any row can be added, so it comes ahead of the cache-hit branch.
        filterRows = new ArrayList<>();
        if (fieldsArray == null) {
            if (!appId.equals("")) {
                String fieldsURL = AppConstants.websiteUrl + "mis/app-fields/" + appId + "/";
                String resultFrom = NetworkUtils.getConnectionStatus(getApplicationContext());
                // Connectivity is judged by comparing NetworkUtils' status text with this exact
                // string.
                if (!resultFrom.equals("Not connected to Internet")) {
                    progressBar.setVisibility(View.VISIBLE);
                    LeaderboardFetchTask leaderboardTask = new LeaderboardFetchTask(getApplicationContext(), 1, new FieldsResponseCallback(this));
                    // Runs on the thread pool instead of the default serial executor. The
                    // arguments are the URL and the account id.
                    leaderboardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fieldsURL, accountDetails.optString("accountId"));
                } else
                    Toast.makeText(getApplicationContext(), getString(R.string.no_connectivity), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_filter_available), Toast.LENGTH_SHORT).show();
            }
        } else {
            addNewButton.setVisibility(View.VISIBLE);
            if (hasFilters) {
                applyExistingFilters();
            } else addFilterRow(null, null);
        }
    }

    /**
     * The "data" extra plays two roles. For a custom frequency it supplies from_date and to_date,
     * and in every case its "filters" key marks existing filters. Positions default to -1 when
     * absent, and both result paths send them back unchanged.
     */
    private void readIntentExtras() {
        JSONObject widgetMetaData = AppHelper.parseJsonObject(getIntent().getStringExtra("appData"));
        type = getIntent().getStringExtra("type");
        frequencyApplicable = widgetMetaData.optBoolean("frequency_applicable");
        if (frequencyApplicable) {
            frequency = widgetMetaData.optString("frequency");
            // A non-custom frequency clears both dates, which keeps the date range hidden in
            // initViews.
            if (frequency.equals("custom")) {
                JSONObject customDateRange = AppHelper.parseJsonObject(getIntent().getStringExtra("data"));
                fromDate = customDateRange.optString("from_date");
                toDate = customDateRange.optString("to_date");
            } else {
                fromDate = toDate = null;
            }
        }
        appId = widgetMetaData.optString("app_id");
        id = widgetMetaData.optString("_id");
        viewHolderPosition = getIntent().getIntExtra("viewHolderPosition", -1);
        position = getIntent().getIntExtra("position", -1);
        if (getIntent().getStringExtra("data") != null) {
            Log.i("STARTCHECK", "" + getIntent().getStringExtra("data"));
            appData = AppHelper.parseJsonObject(getIntent().getStringExtra("data"));
            if (appData.has("filters")) {
                hasFilters = true;
            } else hasFilters = false;
            hasExistingFilters = hasFilters;
        } else {
            hasFilters = false;
            hasExistingFilters = hasFilters;
            // An empty object keeps later has("filters") checks working when no "data" extra was
            // passed.
            appData = new JSONObject();
        }
    }

    /**
     * Depends on toolbar and theme, so it has to follow initToolbar and the creation of theme.
     */
    public void initPresenter() {
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        setupToolbar();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * The row's adapter must already be set, as setupOperatorPicker does, because the listener is
     * stored on it.
     */
    final void bindSingleItemCallback(FilterRow filter, TextView dropDownItem, LinearLayout dropDownLayoutParam) {
        filter.getAdapter().singleListener = new SingleItemSelectCallback(this, dropDownItem, dropDownLayoutParam, filter);
    }

    /**
     * Inflates one row, registers a FilterRow for it and appends it to the container. With a null
     * field the row is blank, and its operator selector stays disabled until configureFilterRow
     * enables it. With a field, currentValue must be non-null, because populateFilterRow reads it
     * directly.
     */
    final void addFilterRow(@Nullable JSONObject field, @Nullable JSONObject currentValue) {
        filterCount++;
        View filterRow = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dashboard_filter_object_layout, filterContainer, false);
        TextView filterCountNew = (TextView) filterRow.findViewById(R.id.filterCount);
        TextView fieldSelectorNew = (TextView) filterRow.findViewById(R.id.filterName);
        // A filterCount of 3 shows "03" and 12 shows "12".
        filterCountNew.setText(getString(R.string.filter_count, ((filterCount < 10 ? "0" : "") + filterCount)));
        LinearLayout filterObjectLayout = (LinearLayout) filterRow.findViewById(R.id.filterLayout);
        LinearLayout criteriaLayout = (LinearLayout) filterRow.findViewById(R.id.criteriaLayout);
        TextView criteriaSelectorNew = (TextView) filterRow.findViewById(R.id.filterCriteria);
        LinearLayout dropDownLayoutNew = (LinearLayout) filterRow.findViewById(R.id.dropDownLayout);
        TextView dropDownItemNew = (TextView) dropDownLayoutNew.findViewById(R.id.dropDownItem);
        EditText filterValue = filterRow.findViewById(R.id.filterValue);
        filterValue.setMaxLines(1);
        FilterRow filterObject = new FilterRow(filterObjectLayout, criteriaLayout, filterValue, dropDownLayoutNew);
        // Added to filterRows before the view is attached, so list order follows creation order.
        filterRows.add(filterObject);
        ImageView deleteFilter = (ImageView) filterRow.findViewById(R.id.clear);
        deleteFilter.setOnClickListener(new FilterRemoveListener(this, filterObject, filterRow));
        criteriaLayout.setClickable(false);
        criteriaLayout.setEnabled(false);
        filterObjectLayout.setOnClickListener(createRowClickListener(filterObject, filterRow, filterValue, fieldSelectorNew, criteriaLayout));
        criteriaSelectorNew.setTextColor(getResources().getColor(R.color.solid_grey));
        // Runs before the operator listener and the text watcher are attached.
        if (field != null)
            populateFilterRow(filterObject, currentValue, field, criteriaSelectorNew, deleteFilter, filterRow, filterValue, fieldSelectorNew, criteriaLayout);
        criteriaLayout.setOnClickListener(new OperatorPickerListener(this, filterObject, criteriaSelectorNew, criteriaLayout, fieldSelectorNew, dropDownLayoutNew, dropDownItemNew));
        filterContainer.addView(filterRow);
        // Attached last, so the text that populateFilterRow restores is not reported to the
        // watcher.
        filterValue.addTextChangedListener(new FilterTextWatcher(this, filterObject));
    }

    /**
     * Restores a stored filter into a new row: first the field and its input setup through
     * configureFilterRow, then the value, then the operator. An array "value" means options were
     * picked; anything else is treated as text.
     */
    private void populateFilterRow(FilterRow filterObject, @Nullable JSONObject currentValue, JSONObject field, TextView criteriaSelectorNew, ImageView deleteFilter, View filterRow, EditText filterValue, TextView fieldSelectorNew, LinearLayout criteriaLayout) {
        deleteFilter.setVisibility(View.VISIBLE);
        JSONArray dropDownSelectedArray = currentValue.optJSONArray("value");
        String fieldType = field.optString("type");
        // Text fields flagged as numeric use the number operators.
        if (fieldType.equals("text") && field.optBoolean("number")) {
            fieldType = "number";
        }
        // configureFilterRow clears the value input, so the stored value is written only after
        // this call.
        configureFilterRow(filterObject, filterRow, filterValue, fieldSelectorNew, criteriaLayout, field.optString("display_lbl"), field, dropDownSelectedArray);
        LinearLayout dropDownLayout = (LinearLayout) filterRow.findViewById(R.id.dropDownLayout);
        int i;
        if (dropDownSelectedArray == null) {
            String value;
            switch (fieldType) {
                case "time":
                    SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    // Reverses the conversion in collectFilters, so a stored "14:30:00" is shown
                    // as "02:30 PM".
                    value = DashboardUtils.reformatDate(outputFormat, inputFormat, currentValue.optString("value"));
                    break;
                case "dateTime":
                    inputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
                    outputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                    value = DashboardUtils.reformatDate(outputFormat, inputFormat, currentValue.optString("value"));
                    break;
                default:
                    value = currentValue.optString("value");
                    break;
            }
            filterValue.setText(value);
            i = 0;
        } else {
            TextView dropDownItem = (TextView) dropDownLayout.findViewById(R.id.dropDownItem);
            i = 0;
            // Joins the picked option names for display; names A, B and C show "A, B, C". The
            // array itself becomes the tag that collectFilters sends back.
            String selectedItem = dropDownSelectedArray.optJSONObject(0).optString("name");
            for (int j = 1; j < dropDownSelectedArray.length(); j++) {
                selectedItem = selectedItem + ", " + dropDownSelectedArray.optJSONObject(j).optString("name");
            }
            dropDownItem.setText(selectedItem);
            dropDownItem.setTag(dropDownSelectedArray);
        }
        // Date and time kinds share the number operator list, so the stored operator is looked up
        // there.
        if (fieldType.equals("number") || fieldType.equals("date") || fieldType.equals("time") || fieldType.equals("dateTime") || field.optBoolean("number")) {
            fieldType = "number";
        }
        JSONArray rowOptions = fieldTypeOptions.optJSONArray(fieldType);
        // Looks for the operator entry whose id equals the stored operator. With no match, the
        // selector keeps its grey placeholder.
        while (i < rowOptions.length()) {
            if (currentValue.optString("operator").equals(rowOptions.optJSONObject(i).optString("id"))) {
                criteriaSelectorNew.setText(rowOptions.optJSONObject(i).optString("display_lbl"));
                criteriaSelectorNew.setTag(rowOptions.optJSONObject(i));
                criteriaSelectorNew.setTextColor(getResources().getColor(R.color.black));
                ((ImageView) criteriaLayout.findViewById(R.id.dropDownIcon)).setImageResource(R.drawable.ic_arrow_drop_down);
                break;
            }
            ++i;
        }
    }

    /**
     * Builds the success result. The local appData holds only the new filters plus the frequency
     * fields and is sent as the "data" string. For a custom frequency, an empty from date flags
     * the input and returns null, and a blank to date is simply left out. The identifiers read in
     * readIntentExtras go back with it.
     */
    private Intent buildResultIntent(JSONArray filters) {
        JSONObject appData = new JSONObject();
        AppHelper.putJsonValue(appData, "filters", filters);
        if (frequencyApplicable) {
            if (((JSONObject) frequencyText.getTag()).optString(AppConstants.idKey).equals("custom")) {
                if (fromDateInput.getText().toString().equals("")) {
                    fromDateInput.setError(getString(R.string.field_left_blank), errorIcon);
                    scrollView.smoothScrollTo(0, fromDateInput.getBottom());
                    return null;
                }
                AppHelper.putJsonValue(appData, "from_date", fromDateInput.getText().toString());
                if (!toDateInput.getText().toString().trim().equals("")) {
                    AppHelper.putJsonValue(appData, "to_date", toDateInput.getText().toString());
                }
            }
            AppHelper.putJsonValue(appData, "frequency", ((JSONObject) frequencyText.getTag()).optString(AppConstants.idKey));
        }
        Intent data = new Intent();
        data.putExtra("data", appData.toString());
        data.putExtra("type", type);
        data.putExtra("position", position);
        data.putExtra("app_id", appId);
        data.putExtra("_id", id);
        data.putExtra("viewHolderPosition", viewHolderPosition);
        return data;
    }

    private View.OnClickListener createRowClickListener(FilterRow filter, View filterRow, EditText filterValue, TextView fieldSelectorNew, LinearLayout criteriaLayout) {
        // FieldPickerClickListener handles choosing a field for the row.
        return new FieldPickerClickListener(this, filter, criteriaLayout, filterRow, filterValue, fieldSelectorNew);
    }

    interface OptionsCallback {
        void onOptionsLoaded(String callFrom, JSONArray options, DashboardFilterDialog adapter);
    }

    interface ObjectCallback {
        void onObjectLoaded(String callFrom, JSONObject object, DashboardFilterDialog adapter);
    }

    /**
     * Applies a chosen field to a row. It shows the field's label and keeps the field object as
     * the name view's tag for collectFilters. It sets the value input type and clears the previous
     * value and selection. It also stores on criteriaLayout the operator list for the field's
     * kind. The dd, user and multiSelect kinds hide the text input and start fetch 2 for the
     * options, handing selectedValues to FilterResponseCallback. The operator selector is enabled
     * at the end, so each field choice unlocks it.
     */
    final void configureFilterRow(FilterRow filterObject, View filterRow, EditText filterValue, TextView fieldName, LinearLayout criteriaLayout, String filterStringNew, JSONObject fieldObject, @Nullable JSONArray selectedValues) {
        fieldName.setText(filterStringNew);
        fieldName.setTag(fieldObject);
        String fieldType = fieldObject.optString("type");
        // A numeric flag overrides any type, including the dropdown kinds.
        if (fieldObject.optBoolean("number")) fieldType = "number";
        DashboardUtils.configureInputType(this, filterValue, fieldType);
        filterValue.setText("");
        LinearLayout dropDownLayout = filterObject.getDropDownLayout();
        ProgressBar progressBar = (ProgressBar) filterRow.findViewById(R.id.dropDownProgress);
        TextView dropDownItem = (TextView) dropDownLayout.findViewById(R.id.dropDownItem);
        criteriaLayout.findViewById(R.id.error).setVisibility(View.GONE);
        dropDownItem.setText(getString(R.string.select));
        switch (fieldType) {
            case "dd":
            case "user":
            case "multiSelect":
                JSONObject params;
                criteriaLayout.setTag(fieldTypeOptions.optJSONArray("dd"));
                String url = AppConstants.websiteUrl + "calrono/get-dropdown-options/";
                filterValue.setVisibility(View.GONE);
                // When editing stored filters, the dropdown and its spinner show at once; for a
                // fresh pick they stay hidden.
                if (hasExistingFilters) {
                    dropDownLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                } else dropDownLayout.setVisibility(View.GONE);
                dropDownLayout.findViewById(R.id.errorIcon).setVisibility(View.GONE);
                params = buildFieldParams(fieldObject);
                LeaderboardFetchTask leaderboardTask = new LeaderboardFetchTask(getApplicationContext(), 2, new FilterResponseCallback(this, dropDownLayout, selectedValues, criteriaLayout, filterObject, url, params, progressBar));
                leaderboardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, accountDetails.optString("accountId"), params.toString());
                break;
            case "number":
            case "date":
            case "time":
            case "dateTime":
            case "rating":
                adapter = null;
                criteriaLayout.setTag(fieldTypeOptions.optJSONArray("number"));
                filterValue.setVisibility(View.VISIBLE);
                dropDownLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            // Media leaves the value input's visibility as it was.
            case "media":
                adapter = null;
                criteriaLayout.setTag(fieldTypeOptions.optJSONArray("media"));
                dropDownLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                criteriaLayout.setTag(fieldTypeOptions.optJSONArray("text"));
                filterValue.setVisibility(View.VISIBLE);
                dropDownLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                adapter = null;
                break;
        }
        // This is what lets a blank row's operator selector, disabled in addFilterRow, respond to
        // clicks.
        criteriaLayout.setClickable(true);
        criteriaLayout.setEnabled(true);
    }

    /**
     * Request body for the dropdown options call: the account and user ids from accountDetails,
     * the field's source id and source type, and appId.
     */
    private JSONObject buildFieldParams(JSONObject fieldObject) {
        JSONObject params = new JSONObject();
        AppHelper.putJsonValue(params, "accountId", accountDetails.optString("accountId"));
        AppHelper.putJsonValue(params, "userId", accountDetails.optString("userId"));
        AppHelper.putJsonValue(params, AppConstants.sourceIdKey, fieldObject.optString("source_id"));
        AppHelper.putJsonValue(params, "sourceType", fieldObject.optString("source"));
        AppHelper.putJsonValue(params, "appId", appId);
        return params;
    }

    /**
     * Holds one row's views and its option dialog. changed starts false and is read by
     * onBackPressed and collectFilters.
     */
    class FilterRow {
        private LinearLayout filterLayout, criteriaLayout, dropDownLayout;
        private TextView nameView, criteriaView, dropDownItem;
        private EditText valueInput;
        private DashboardFilterDialog adapter;
        public boolean changed;

        private FilterRow(LinearLayout filterLayout, LinearLayout criteriaLayout, EditText filterValue, LinearLayout dropDownLayout) {
            this.filterLayout = filterLayout;
            this.criteriaLayout = criteriaLayout;
            this.dropDownLayout = dropDownLayout;
            nameView = (TextView) this.filterLayout.findViewById(R.id.filterName);
            criteriaView = (TextView) this.criteriaLayout.findViewById(R.id.filterCriteria);
            valueInput = filterValue;
            dropDownItem = (TextView) this.dropDownLayout.findViewById(R.id.dropDownItem);
            changed = false;
        }

        final TextView getCriteriaView() {
            return criteriaView;
        }

        /**
         * Null until setupOperatorPicker stores a dialog for this row.
         */
        final DashboardFilterDialog getAdapter() {
            return adapter;
        }

        private TextView getDropDownItem() {
            return dropDownItem;
        }

        private LinearLayout getDropDownLayout() {
            return dropDownLayout;
        }

        private TextView getNameView() {
            return nameView;
        }

        private EditText getValueInput() {
            return valueInput;
        }

        private void setAdapter(DashboardFilterDialog filterAdapter) {
            adapter = filterAdapter;
        }

        private LinearLayout getFilterLayout() {
            return criteriaLayout;
        }
    }
    /**
     * Creates the option dialog for a row from parentObject's "options" and restores previously
     * selected entries from criteriaLayout's tag, then stores the dialog on the row. A value of
     * "true" makes it multi-select with DashboardSelectCallback. Any other non-null value makes it
     * single-select with SingleItemSelectCallback, and null binds neither.
     */
    final void setupOperatorPicker(FilterRow filterObject, String filterString, JSONObject fieldData, LinearLayout criteriaLayout, JSONObject parentObject, String value) {
        JSONArray dataArray = parentObject.optJSONArray("options");
        DashboardFilterDialog adapter = new DashboardFilterDialog(DashboardFilterActivity.this, accountDetails.optString("accountId"), dataArray);
        TextView dropDownItem = (TextView) criteriaLayout.findViewById(R.id.dropDownItem);
        adapter.setTitle(getString(R.string.values));
        adapter.colors = theme;
        adapter.setParams(filterString, fieldData);
        if (criteriaLayout.getTag() != null) {
            JSONArray previousSelected = (JSONArray) criteriaLayout.getTag();
            adapter.setSelectedItems(previousSelected);
        }
        filterObject.setAdapter(adapter);
        if (value != null) {
            if (value.equals("true")) {
                adapter.setMultiSelect(true);
                bindSelectCallback(filterObject, dropDownItem, criteriaLayout);
            } else {
                adapter.setMultiSelect(false);
                bindSingleItemCallback(filterObject, dropDownItem, criteriaLayout);
            }
        }
        // From here on, clicking criteriaLayout opens this dialog through
        // FilterDialogClickListener instead of running its earlier action.
        criteriaLayout.setOnClickListener(new FilterDialogClickListener(DashboardFilterActivity.this, filterObject));
    }
    /**
     * Like bindSingleItemCallback, this needs the row's adapter already set, because the callback
     * is stored on it.
     */
    final void bindSelectCallback(FilterRow filter, TextView dropDownItem, LinearLayout dropDownLayoutParam) {
        filter.getAdapter().callback = new DashboardSelectCallback(this, dropDownItem, dropDownLayoutParam, filter);
    }
}
