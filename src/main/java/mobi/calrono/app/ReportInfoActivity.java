/*
 * Shows a report's details and its member list, and lets the user add members. onCreate binds
 * views and fills them from the report JSON in the "data" extra. It then starts a server request
 * for the existing members, with an adapter that begins empty and ReportMembersCallback handling
 * the reply. When the member picker returns with result code 1, the chosen members are appended to
 * the adapter at once and their ids are posted to the report-members endpoint. The report's _id
 * identifies it in both requests, and appId and appVersion come from the intent.
 */
package mobi.calrono.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportInfoActivity extends Activity {
    /**
     * Request code checked in onActivityResult to recognise the member picker's result.
     */
    static int ADD_MEMBERS_REQUEST = 1;
    LinearLayout createdAtSection;
    LinearLayout locationSection;
    RelativeLayout addMemberSection;
    ImageView backButton;
    TextView memberCountView;
    TextView addressView;
    TextView appNameView;
    TextView createdOnView;
    TextView createdAtView;
    TextView reportIdView;
    TextView reportName;
    JSONObject report;
    JSONArray selectedMembers;
    ListView membersList;
    ReportUserAdapter membersAdapter;
    ProgressBar loader;
    String appId;
    String reportRecordId;
    int appVersion;
    boolean hasTask = false;

    private void bindViews() {
        membersList = (ListView) findViewById(R.id.list);
        reportIdView = findViewById(R.id.rptId);
        reportName = findViewById(R.id.rptName);
        createdOnView = findViewById(R.id.createdOn);
        createdAtView = findViewById(R.id.createdAt);
        appNameView = findViewById(R.id.appName);
        addressView = findViewById(R.id.address);
        memberCountView = findViewById(R.id.memberCount);
        createdAtSection = findViewById(R.id.createdAtSection);
        locationSection = findViewById(R.id.locationSection);
        addMemberSection = findViewById(R.id.addMemberSection);
        loader = findViewById(R.id.loader);
        backButton = findViewById(R.id.back_button);
    }

    private void loadMembers() {
        // The adapter starts empty, so the list is attached before the members request is sent.
        membersAdapter = new ReportUserAdapter(this, new JSONArray());
        membersList.setAdapter(membersAdapter);
        String url = AppConstants.websiteUrl + "fieldapp/get-report-members/";
        JSONObject data = new JSONObject();
        JSONObject task = new JSONObject();
        AppHelper.putJsonValue(data, "appId", appId);
        // The record's _id identifies the report to the server, not the repId shown on screen.
        AppHelper.putJsonValue(data, "_id", report.optString("_id"));
        AppHelper.putJsonValue(data, "accountId", FeedUtils.getCurrentAccountId(getApplicationContext()));
        AppHelper.putJsonValue(data, "userId", FeedUtils.getCurrentUserId(getApplicationContext()));
        AppHelper.putJsonValue(task, "data", data);
        AppHelper.putJsonValue(task, "url", url);

        ServerRequestTask serverRequestTask = new ServerRequestTask(getApplicationContext(),
                new ReportMembersCallback(this), 2);
        serverRequestTask.execute(task);

    }

    /**
     * Posts the selected member ids together with the current account and user, the report's _id
     * and record_version as parsed in onCreate, the appId and the app version.
     */
    private JSONObject addMembers() {
        String url = AppConstants.websiteUrl + "fieldapp/report-members/";
        JSONObject data = new JSONObject();
        JSONObject task = new JSONObject();
        AppHelper.putJsonValue(data, "accountId", FeedUtils.getCurrentAccountId(getApplicationContext()));
        AppHelper.putJsonValue(data, "type", "ios");
        AppHelper.putJsonValue(data, "record_version", report.optString("record_version"));
        AppHelper.putJsonValue(data, "userId", FeedUtils.getCurrentUserId(getApplicationContext()));
        AppHelper.putJsonValue(data, "reportId", reportRecordId);
        AppHelper.putJsonValue(data, "appId", appId);
        AppHelper.putJsonValue(data, "action", "add_members");
        AppHelper.putJsonValue(data, "members", getMemberIds());
        AppHelper.putJsonValue(data, "version", appVersion);

        AppHelper.putJsonValue(task, "url", url);
        AppHelper.putJsonValue(task, "data", data);
        ServerRequestTask serverRequestTask = new ServerRequestTask(getApplicationContext(),
                new ReportNoopCallback(this), 2);
        serverRequestTask.execute(task);
        return task;
    }

    private void populateFromIntent() {
        // Day-month-year with 24-hour time. Locale.US keeps the parsing independent of the device
        // locale.
        SimpleDateFormat sdf_all = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        report = AppHelper.parseJsonObject(getIntent().getStringExtra("data"));
        appId = getIntent().getStringExtra("appId");
        appVersion = getIntent().getIntExtra("appVersion", 0);
        String reportId = report.optString("repId");
        reportRecordId = report.optString("_id");
        reportName.setText(report.optString("repName"));
        reportIdView.setText(reportId);

        // The location section is shown only when the report has a location key; otherwise it is
        // hidden.
        if (report.has("location")) {
            locationSection.setVisibility(View.VISIBLE);
            JSONObject location = report.optJSONObject("location");
            addressView.setText(location.optString("address"));
        } else {
            locationSection.setVisibility(View.GONE);
        }
        try {
            // If the date string does not match the pattern, the error is printed and the
            // created-on text is left unchanged.
            Date date = sdf_all.parse(report.optString("date"));
            this.createdOnView.setText(DateFormatter.formatRelative(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        hasTask = report.has("task");

        // Only the section's visibility depends on createdAt; its text is not set here.
        if (report.has("createdAt")) {
            createdAtSection.setVisibility(View.VISIBLE);
        } else {
            createdAtSection.setVisibility(View.GONE);
        }
    }

    public JSONArray getMemberIds() {
        // Collects the _id of each selected member, in order. For example,
        // [{"_id":"a"},{"_id":"b"}] gives ["a","b"]. The result is empty when nothing is selected.
        JSONArray members = new JSONArray();
        if (selectedMembers != null && selectedMembers.length() > 0) {
            for (int i = 0; i < selectedMembers.length(); i++) {
                members.put(selectedMembers.optJSONObject(i).optString("_id"));
            }
        }
        return members;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on; any other code, including a cancel, leaves the list and
        // the server untouched.
        if (requestCode == ADD_MEMBERS_REQUEST && resultCode == 1) {
            // data is dereferenced directly, so the picker must return an intent when it reports
            // code 1.
            selectedMembers = AppHelper.parseJsonArray(data.getStringExtra("data"));
            if (selectedMembers != null && selectedMembers.length() > 0) {
                for (int i = 0; i < selectedMembers.length(); i++) {
                    // Members are appended to the adapter's array and shown before the server
                    // request is sent; the member count view is not updated here.
                    membersAdapter.users.put(selectedMembers.optJSONObject(i));
                }
                membersAdapter.notifyDataSetChanged();
                addMembers();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eport_info);
        bindViews();
        populateFromIntent();
        loadMembers();

        //Listeners
        backButton.setOnClickListener(new ReportCloseListener(this));
        addMemberSection.setOnClickListener(new ReportInviteListener(this));

    }

    public void setMemberCount(int count) {
        // Concatenating with an empty string turns the count into text for setText.
        memberCountView.setText("" + count);
    }

}
