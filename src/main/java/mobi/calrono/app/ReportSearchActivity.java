/*
 * Drives the report search screen: onCreate binds and themes the views, reads appId, filters,
 * linked_page and userDetails from the launching intent, loads the app definition and attaches the
 * listeners, after which each loadReports call sends one request whose reply
 * ReportSearchResponseHandler applies. The loading flag turns a request into a paging request by
 * adding the last row's sequence, and the handler clears the flag after any reply. qrPending goes
 * with exactly one request after a scan returns a code. Returning from a record detail or report
 * update screen triggers a reload, whereas a scan result only fills the search box.
 */
package mobi.calrono.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import mobi.calrono.app.base.MetaDataProvider;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.AppSyncHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.database.meta.AppDefinition;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.ReportListHost;
import mobi.calrono.appsv2.QRCodeScannerActivity;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search screen for the reports of one app. Each search posts to the server through
 * HttpRequestTask, and ReportSearchResponseHandler applies the response to resultsAdapter.
 */
public class ReportSearchActivity extends BaseActivity implements ReportListHost, MetaDataProvider {
    ListView searchList;
    EditText searchInput;
    ImageView searchIcon, closeIcon, backButton, emptyImageView, qrScannerButton;
    ReportSearchAdapter resultsAdapter;
    ProgressBar progressBar;
    DatabaseHelper repository;
    int pendingCount = 0;
    TextView infoText, addInfoText;
    Handler mHandler = new Handler();
    /**
     * When true, loadReports adds the sequence of the last result so the server continues after
     * it; ReportSearchResponseHandler sets it back to false after every reply, successful or not.
     */
    boolean loading = false;
    String linkedPage, appId;
    public LinearLayout emptyListLayout;
    /**
     * Set to true by ReportSearchResponseHandler once a reply carries an empty reports array;
     * nothing in this class clears it.
     */
    protected boolean endOfResults = false;
    SwipeRefreshLayout swipeLayout;
    RelativeLayout titleBar;
    private JSONObject userDetails;

    private JSONObject filters;
    private AppDefinition metaData;
    /**
     * Built at field initialisation with this activity and attached to searchInput in onCreate.
     */
    private TextWatcher searchWatcher = new ReportSearchTextWatcher(this);
    /**
     * Set when a scan returns a code; loadReports sends it as the qr flag on the next request and
     * clears it, so only that one request carries it.
     */
    boolean qrPending;

    /**
     * Request codes told apart in onActivityResult, so these values and RECORD_DETAIL_REQUEST must
     * stay distinct.
     */
    private static int qrScanRequestCode = 1;
    static int reportUpdateRequestCode = 2;
    /** A record opened from the results; its answer reloads the search. */
    static final int RECORD_DETAIL_REQUEST = 17;

    /**
     * Idle state shown before any search: hides the empty image, shows the search_info prompt and
     * blanks the second line; showNoResults is the counterpart after an empty result.
     */
    private void showEmptyHint() {
        emptyImageView.setVisibility(View.GONE);
        infoText.setText(R.string.search_info);
        addInfoText.setText("");
    }

    /**
     * Opens the scanner for a result only when camera permission is already granted; otherwise it
     * asks for the permission and this call starts nothing.
     */
    final void startQrScanner() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.CAMERA}, 121);
        } else {
            Intent i = new Intent(this, QRCodeScannerActivity.class);
            startActivityForResult(i, qrScanRequestCode);
        }
    }

    /**
     * Builds the request body from the current account, user, appId, optional filters and the
     * search text, then sends it with the fixed url through HttpRequestTask.
     */
    public void loadReports(boolean clear) {
        String baseUrl = AppConstants.websiteUrl + "acme/get-app-data/";

        JSONObject dataObject = new JSONObject();
        if(qrPending) {
            AppHelper.putJsonValue(dataObject, "qr", qrPending);
            qrPending = false;
        }
        AppHelper.putJsonValue(dataObject, "accountId", FeedUtils.getCurrentAccountId(getApplicationContext()));
        AppHelper.putJsonValue(dataObject, "userId", FeedUtils.getCurrentUserId(getApplicationContext()));

        if(filters != null) {
            AppHelper.putJsonValue(dataObject, "filters", filters);
        }
        AppHelper.putJsonValue(dataObject, "appId", appId);
        // Trimmed, so an input of "  pump " is sent as "pump".
        AppHelper.putJsonValue(dataObject, "search_key", searchInput.getText().toString().trim());
        // Paging request: the last row's sequence tells the server where to continue, which relies
        // on results holding at least one row whenever loading is set.
        if(loading) {
            AppHelper.putJsonValue(dataObject, "sequence", resultsAdapter.results.optJSONObject(resultsAdapter.results.length() - 1).optString("sequence"));
        }
        AppHelper.putJsonValue(dataObject, "groupByStages", 1);

        JSONObject serverRequestConfig = new JSONObject();
        AppHelper.putJsonValue(serverRequestConfig, "data", dataObject);
        AppHelper.putJsonValue(serverRequestConfig, "url", baseUrl);

        // ReportSearchResponseHandler hides this again on every response path, success or not.
        progressBar.setVisibility(View.VISIBLE);
        new HttpRequestTask(getApplicationContext(), new ReportSearchResponseHandler(this), 2).execute(serverRequestConfig);
    }

    @Override
    public AppDefinition getMetaData() {
        return metaData;
    }

    /**
     * Colours the title bar, search area, divider lines, icons, hint, text and cursor from
     * FormTheme; it reads titleBar, backButton and searchInput, so it must run after onCreate has
     * found the views.
     */
    public void applyTheme() {
        FormTheme themeConfig = new FormTheme(getApplicationContext());
        setStatusAndNavBarColor(themeConfig.statusBarColor);
        titleBar.setBackgroundColor(themeConfig.primaryColor);
        findViewById(R.id.searchParentLayout).setBackgroundColor(themeConfig.primaryColor);
        findViewById(R.id.line1).setBackgroundColor(themeConfig.secondaryColor);
        findViewById(R.id.line2).setBackgroundColor(themeConfig.secondaryColor);
        findViewById(R.id.line3).setBackgroundColor(themeConfig.secondaryColor);
        ((ImageView)findViewById(R.id.ivClose)).setColorFilter(themeConfig.secondaryColor);
        ((ImageView)findViewById(R.id.ivSearch)).setColorFilter(themeConfig.secondaryColor);
        backButton.setColorFilter(themeConfig.iconColor);
        searchInput.setHintTextColor(themeConfig.secondaryColor);
        searchInput.setTextColor(themeConfig.textColor);
        // Any failure of the reflective write is swallowed, leaving the default cursor in place.
        try {
            // Tint the cursor through the private TextView field
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(searchInput, themeConfig.cursorDrawable);
        } catch (Exception ignore) {
        }

    }

    @Override
    public String getScreenName() {
        return null;
    }

    public AbsListView.OnScrollListener createScrollListener() {
        return new ReportSearchScrollListener(this);
    }



    /**
     * Three outcomes are handled: a detail screen returning any data reloads through
     * RefreshReportsRunnable whatever the result code, a successful scan with a qrCode extra fills
     * the search box, and a successful update flagged reportUpdated empties the list and reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);

        if(requestCode == RECORD_DETAIL_REQUEST && data != null) {
            // Posted to the view's queue rather than run inline, so the spinner and reload happen
            // after this callback has returned.
            swipeLayout.post(new RefreshReportsRunnable(this));
        } else if(requestCode == qrScanRequestCode && resultCode == RESULT_OK) {
            if(data != null) {
                String qrName = data.getStringExtra("qrCode");

                if(qrName != null) {
                    qrPending = true;
                    searchInput.setText(qrName);
                    // Puts the caret after the code, so a four-character code leaves it at
                    // position 4.
                    searchInput.setSelection(qrName.length());
                }
            }
        } else if(requestCode == reportUpdateRequestCode && resultCode == RESULT_OK) {
            if(data != null && data.getBooleanExtra("reportUpdated", false)) {
                // Replacing the array blanks the list while the new request runs, so stale rows do
                // not stay on screen.
                resultsAdapter.results = new JSONArray();
                resultsAdapter.notifyDataSetChanged();
                loadReports(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_search);
        emptyListLayout = findViewById(R.id.empty_list_layout);
        emptyImageView = (ImageView) findViewById(R.id.emptyImage);
        qrScannerButton = findViewById(R.id.qrScanner);
        infoText = (TextView) findViewById(R.id.info);
        addInfoText = (TextView) findViewById(R.id.addInfo);
        searchList = (ListView) findViewById(R.id.searchList);
        searchIcon = (ImageView) findViewById(R.id.ivSearch);
        closeIcon = (ImageView) findViewById(R.id.ivClose);
        backButton = (ImageView) findViewById(R.id.ivBackButton);
        searchInput = (EditText) findViewById(R.id.search);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);
        // Runs right after the views are found, since applyTheme reads titleBar, backButton and
        // searchInput.
        applyTheme();

        repository = DatabaseHelper.getInstance(getApplicationContext());
        appId = getIntent().getStringExtra("appId");
        filters = AppHelper.parseJsonObject(getIntent().getStringExtra("filters"));
        linkedPage = getIntent().getStringExtra("linked_page");
        userDetails = AppHelper.parseJsonObject(getIntent().getStringExtra("userDetails"));
        AppSyncHelper appSyncHelper = new AppSyncHelper(this);
        // Looked up with the intent's appId and the account id cached under currentAccountId;
        // getMetaData returns this value.
        metaData = appSyncHelper.getAppDefinition(appId, DataCache.getString(this, "currentAccountId"));

        resultsAdapter = new ReportSearchAdapter(this);
        searchList.setAdapter(resultsAdapter);

        // onCreate itself sends no request, so the screen starts in the idle hint state.
        showEmptyHint();

        searchInput.setCursorVisible(true);
        searchInput.setHint("Search");
        searchInput.addTextChangedListener(searchWatcher);

        closeIcon.setOnClickListener(new ReportSearchClearListener(this));

        backButton.setOnClickListener(new ReportSearchCloseListener(this));

        swipeLayout.setOnRefreshListener(new ReportSearchRefreshListener(this));

        searchList.setOnItemClickListener(new ReportSearchItemClickListener(this));

        qrScannerButton.setOnClickListener(new ReportQrScanListener(this));

        searchList.setOnScrollListener(createScrollListener());
    }

    /**
     * Empty-result state: shows the search image with the not-found message and the empty-report
     * hint.
     */
    public void showNoResults() {
        emptyImageView.setVisibility(View.VISIBLE);
        emptyImageView.setImageResource(R.drawable.search_vector);
        infoText.setText(R.string.result_not_found);
        addInfoText.setText(R.string.empty_search_report);
    }
}
