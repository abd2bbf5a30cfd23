/*
 * Reads the stage JSON, the linked page and the account from the intent extras. It then wires the
 * list, search and button listeners, shows the list and requests users with an empty filter. Two
 * panels share the screen, listPanel for users and selectionPanel for the picked name.
 * showAssignList and showSelection switch between them, and handleBack checks which one is
 * visible. Replies to the request go to WorkflowResponseHandler, and buildAssignPayload turns a
 * chosen user and comment into the action text.
 */
package mobi.calrono.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

/**
 * Assigns a workflow stage to a user: the users the server offers for the stage, searched by
 * name, one picked, with a comment. The stage action goes back under "stageAction".
 */
public class WorkflowAssignActivity extends AppCompatActivity {

    public WorkflowAssignAdapter assignAdapter;
    public JSONObject selectedObject;
    public EditText commentField;
    public EditText searchField;
    public View searchClose;
    public ProgressBar progressBar;
    public View progress;
    public String linkedPage;
    /**
     * Bound to the thread that creates the activity, so runnables posted to it run there.
     */
    public Handler mHandler = new Handler();
    View listPanel;
    View selectionPanel;
    TextView selectedName;
    /**
     * May be null, and both uses check for that; a null stage sends an empty stage id.
     */
    JSONObject stage;
    String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflow_assign);
        stage = AppHelper.parseJsonObject(getIntent().getStringExtra("stage"));
        linkedPage = getIntent().getStringExtra("linked_page");
        accountId = getIntent().getStringExtra("accountId");
        commentField = findViewById(R.id.comment);
        searchField = findViewById(R.id.search);
        searchClose = findViewById(R.id.searchClose);
        progressBar = findViewById(R.id.progressBar1);
        progress = findViewById(R.id.progress);
        listPanel = findViewById(R.id.listPanel);
        selectionPanel = findViewById(R.id.selectionPanel);
        selectedName = findViewById(R.id.selectedName);
        ListView list = findViewById(R.id.list);
        assignAdapter = new WorkflowAssignAdapter();
        list.setAdapter(assignAdapter);
        list.setOnItemClickListener(new WorkflowAssignItemListener(this));
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        searchClose.setOnClickListener(new ClearSearchClickListener(this));
        selectedName.setOnClickListener(new WorkflowAssignClickListener(this));
        findViewById(R.id.submit).setOnClickListener(new WorkflowSubmitListener(this));
        findViewById(R.id.cancel).setOnClickListener(new WorkflowCancelListener(this));
        // The list panel is shown first, and the first request carries an empty filter object with
        // no search terms.
        showAssignList();
        fetchAssignList(new JSONObject());
    }

    /** Asks the server for the users of the stage that match the filter. */
    public void fetchAssignList(JSONObject filter) {
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "appId", getIntent().getStringExtra("appId"));
        AppHelper.putJsonValue(data, "stageId", stage != null ? stage.optString("_id") : "");
        AppHelper.putJsonValue(data, "accountId", accountId);
        AppHelper.putJsonValue(data, "filter", filter);
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "data", data);
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "fieldapp/get-assign-list/");
        // The reply arrives in WorkflowResponseHandler; the other arguments pass through to
        // ServerRequestTask as given.
        new ServerRequestTask(this, new WorkflowResponseHandler(this), 2, accountId).execute(request);
    }

    public void showAssignList() {
        listPanel.setVisibility(View.VISIBLE);
        selectionPanel.setVisibility(View.GONE);
    }

    public void showSelection(JSONObject user) {
        // optString turns a missing name into an empty string, so a user with only firstname "Ann"
        // shows as "Ann " with a trailing space.
        selectedName.setText(user.optString("firstname") + " " + user.optString("lastname"));
        listPanel.setVisibility(View.GONE);
        selectionPanel.setVisibility(View.VISIBLE);
    }

    /** The stage action that assigns the stage: whom holds the user and the comment. */
    public String buildAssignPayload(String whom) {
        JSONObject action = new JSONObject();
        AppHelper.putJsonValue(action, "type", "assign");
        AppHelper.putJsonValue(action, "stage_id", stage != null ? stage.optString("_id") : "");
        // whom is parsed as JSON, so the caller passes a JSON object string; the parsed object
        // becomes data.
        AppHelper.putJsonValue(action, "data", AppHelper.parseJsonObject(whom));
        SimpleDateFormat atFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        // The pattern ends in a literal Z, so the zone is set to UTC to make that true. For
        // example, 14:30:05.120 local time at UTC+2 becomes "...T12:30:05.120Z".
        atFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        AppHelper.putJsonValue(action, "at", atFormat.format(Calendar.getInstance().getTime()));
        return action.toString();
    }

    /** Back from a picked user goes to the list; back from the list closes the screen. */
    public void handleBack() {
        if (selectionPanel.getVisibility() == View.VISIBLE) {
            showAssignList();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Without this override, back would close the screen even while a user is picked.
        handleBack();
    }
}
