/*
 * Lets the user review and choose compensatory-off dates for a leave type passed as JSON in the
 * leave_type extra. onCreate wires the views, then the theme, parses the extras and loads the
 * preselected dates from the selectedDate extra into DateAdapter. It then asks the server for the
 * comp-off dates and shows the custom date section only when the type allows custom dates. Dates
 * returned by the picker in onActivityResult are merged into the adapter, and the menu's Done and
 * navigation actions go through DatesSubmitListener and CancelClickListener.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.TealTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompOffDates extends BaseCalronoActivity {


    TealTheme prefs;
    ListView datesList;

    DateAdapter adapter;
    RelativeLayout selectDatesLayout;
    JSONObject leaveJson;
    Toolbar toolbar;
    JSONArray selectedDates;
    /**
     * onActivityResult accepts a result only when its request code matches this value.
     */
    int requestCode = 1;
    ProgressBar progressBar;

    RelativeLayout selectDatesSection;

    View.OnClickListener selectDatesClick = new OpenDatePickerListener(this);
    View.OnClickListener navigationClick = new FinishClickListener(this);

    /**
     * Later steps read leaveJson and selectedDates, so this must run before setupAdapter,
     * fetchCompOffDates and updateDatesVisibility.
     */
    private void readIntentExtras() {
        leaveJson = AppHelper.parseJsonObject(getIntent().getStringExtra("leave_type"));
        selectedDates = AppHelper.parseJsonArray(getIntent().getStringExtra("selectedDate"));
    }

    /**
     * select_dates_sec is looked up twice, into two fields that refer to the same view; its click
     * opens the date picker through selectDatesClick.
     */
    private void initViews() {
        datesList = findViewById(R.id.compOffDatesList);
        toolbar = findViewById(R.id.tool_bar);
        progressBar = findViewById(R.id.progress);
        selectDatesLayout = findViewById(R.id.select_dates_sec);
        toolbar.setTitle(getString(R.string.selected_dates));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(navigationClick);
        toolbar.setTitleTextColor(ContextCompat.getColor(CompOffDates.this,R.color.pure_white));
        selectDatesSection = findViewById(R.id.select_dates_sec);
        selectDatesSection.setOnClickListener(selectDatesClick);
        adapter = new DateAdapter(getApplicationContext());
        datesList.setAdapter(adapter);
    }

    /**
     * The custom date section is shown only when custom_date_allowed is true; a missing key hides
     * it.
     */
    final void updateDatesVisibility() {
        if (leaveJson.optBoolean("custom_date_allowed")) {
            selectDatesLayout.setVisibility(View.VISIBLE);
        } else {
            selectDatesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.leaveModule;
    }

    /**
     * Needs the toolbar found in initViews, because ToolbarStyler wraps it.
     */
    public void initPrefs() {
        prefs = new TealTheme(getApplicationContext());

                actionBarHelper = new ToolbarStyler(toolbar, prefs);


        setStatusAndNavBarColor(prefs.getSurfaceColor());
    }

    /**
     * Sends accountId, userId and the leave type's _id to leave/compensatory-dates/ on the
     * thread-pool executor; LeaveResponseHandler receives the reply.
     */
    public void fetchCompOffDates() {
        String url = AppConstants.websiteUrl + "leave/compensatory-dates/";
        JSONObject requestObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        AppHelper.putJsonString(dataObject, "accountId", getAccountId());
        AppHelper.putJsonString(dataObject, "userId", getUserId());
        AppHelper.putJsonString(dataObject, "leaveId", leaveJson.optString("_id"));
        AppHelper.putJsonValue(requestObject, "data", dataObject);
        AppHelper.putJsonString(requestObject, "url", url);
        new HttpRequestTask(getApplicationContext(), new LeaveResponseHandler(this), 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestObject);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with data for this request code are used.
        if (resultCode == RESULT_OK && data != null && requestCode == this.requestCode) {
            String bundleResult = data.getExtras().getString("dates");
            JSONArray dates = AppHelper.parseJsonArray(bundleResult);

            // The dates extra is a JSON array string; if it is empty or cannot be parsed, the list
            // is left as it was. Otherwise the new dates are added as keys, marked selected and
            // then added to the list.
            if (dates != null && dates.length() > 0) {
                adapter.addDateKeys(dates);
                adapter.selectDates(dates);
                adapter.addDates(dates);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_off_dates);
        // initViews must come before initPrefs, which wraps the toolbar found there.
        initViews();
        initPrefs();
        readIntentExtras();
        setupAdapter(selectedDates, false);
        fetchCompOffDates();
        updateDatesVisibility();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        MenuItem doneItem = menu.findItem(R.id.action_done);
        doneItem.setVisible(true);
        getActionBarHelper().setTitleStyled(getString(R.string.selected_dates));
        final View actionView = menu.findItem(R.id.action_done).getActionView();
        if (actionView != null) {
            final TextView doneButton = (TextView) actionView;
            doneButton.setText(getString(R.string.done).toUpperCase());
            doneButton.setTextColor(prefs.textColor);
            doneButton.setTypeface(prefs.settings.getTypeface());
            actionView.setOnClickListener(new DatesSubmitListener(this));
        }
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(new CancelClickListener(this));
        return true;
    }

    /**
     * Seeds the adapter with the preselected dates: keys, then selection, then the list itself,
     * then a refresh.
     */
    private void setupAdapter(JSONArray dates, boolean disable) {
        adapter.addDateKeys(dates);
        adapter.selectDates(dates);
        adapter.setDates(dates);
        adapter.notifyDataSetChanged();
    }
}
