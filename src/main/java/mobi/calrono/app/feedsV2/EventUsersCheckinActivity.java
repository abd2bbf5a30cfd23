/*
 * Lets the user set check-in statuses for the members of one event, then sends the changes. The
 * event id comes from the "_id" intent extra. A CheckinEventUserViewModel for that id feeds its
 * paged list into an EventUsersAdapter, and the adapter collects status edits. Tapping Submit
 * posts those edits. On success the server response is returned to the caller under "data" with
 * RESULT_OK.
 */
package mobi.calrono.app.feedsV2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;

import org.json.JSONArray;
import org.json.JSONObject;
import java.net.HttpURLConnection;

public class EventUsersCheckinActivity extends BaseCalronoActivity {

    EventUsersAdapter adapter;
    CheckinEventUserViewModel viewModel;
    private ProgressDialog progressDialog;
    String eventId;
    Toolbar toolbar;
    SharedTheme theme;

    @Override
    public String getScreenName() {
        // Returns no screen name for this activity.
        return null;
    }

    private void readEventId() {
        // If the intent lacks "_id", eventId stays null and is passed on as null to the view model
        // and the request.
        if (this.getIntent() != null) {
            this.eventId = this.getIntent().getStringExtra("_id");
        }
    }

    private void setupToolbar() {
        this.toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        this.setSupportActionBar(this.toolbar);
    }


    private void submitUsers() {
        JSONArray statusUpdates = this.adapter.getStatusUpdates();
        // With no edits, the activity closes without setting a result and without any network
        // call.
        if(statusUpdates.length() > 0) {
            String url = AppConstants.websiteUrl + "feeds/event/team/action/";
            JSONObject data = new JSONObject();
            JSONObject body = new JSONObject();
            AppHelper.putJsonValue(data, "users", statusUpdates);
            AppHelper.putJsonValue(data, "_id", this.eventId);
            AppHelper.putJsonValue(body, "url", url);
            AppHelper.putJsonValue(body, "data", data);
            this.showProgress();
            // The dialog is dismissed whether or not the request succeeded. A non-200 code, or a
            // body without "success" true, leaves the activity open with the edits still pending.
            HttpRequestTask request = new HttpRequestTask(this.getApplicationContext(), (response, responseCode) -> {
                if ((responseCode == HttpURLConnection.HTTP_OK) && AppHelper.parseJsonObject(response).optBoolean("success")) {
                    Intent resultData = new Intent();
                    resultData.putExtra("data", response);
                    this.setResult(RESULT_OK, resultData);
                    finish();
                }
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
            }, 2, getAccountId());
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, body);
        } else{
            finish();
        }
    }

    private void showProgress() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(this.getString(R.string.wait_text));
        this.progressDialog.setCancelable(false);

        this.progressDialog.show();
    }

    public void setupTheme() {
        // ToolbarStyler wraps the toolbar, so setupToolbar must have run first or it would get a
        // null toolbar.
        theme = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        setStatusAndNavBarColor(theme.surfaceColor);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_event_users_checkin);
        setupToolbar();
        // eventId has to be read before the view model is built from it below.
        readEventId();
        setupTheme();
        RecyclerView recyclerView = findViewById(R.id.usersList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        adapter = new EventUsersAdapter();
        recyclerView.setAdapter(adapter);
        viewModel = new CheckinEventUserViewModel(this.eventId);
        // Each new paged list from the view model replaces the adapter's list.
        viewModel.pagedList.observe(this, (items) -> {

            adapter.submitList(items);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_page_menu , menu);
        View submitActionView = menu.findItem(R.id.action_done).getActionView();
        TextView submitButton = submitActionView.findViewById(R.id.menuItemText);
        submitButton.setText(this.getString(R.string.submit));
        // The theme is set in onCreate, which runs before the options menu is built.
        submitButton.setTextColor(theme.textColor);
        // The two visibility calls leave the button visible.
        submitButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener((view) -> {
            submitUsers();
        });
        getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener((view) -> {
            finish();
        });
        getActionBarHelper().setTitle("Who else is going with you");
        return true;
    }
}
