/*
 * Shows checkboxes for leave types and statuses and returns the choice as an SQL condition string.
 * onCreate reads the action name and earlier selections from the intent and starts
 * LoadLeaveTypesTask, which loads the leave types off the main thread and then calls
 * buildFilterViews to add a header plus one checkbox row per type and per status, ticking earlier
 * selections. applyFilter turns the checked labels into the query and finishes with result code 1
 * and the query, leave and status extras. The reset item only unticks boxes, and back press
 * returns RESULT_CANCELED.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.TealTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveFilterActivity extends BaseCalronoActivity {

    /**
     * Receives, in order, the leave header, the type rows, the status header and the status rows.
     */
    LinearLayout filterContainer;
    Toolbar toolbar;
    CheckBox[] typeCheckBoxes; // leave types
    CheckBox[] statusCheckBoxes; // approved, pending etc.
    Button applyButton;
    /**
     * Replaced by LoadLeaveTypesTask; each object is read for its "type" label and "_id".
     */
    JSONArray leaveTypes = new JSONArray();
    /**
     * Type labels from the "leave" extra, later rebuilt by applyFilter; buildFilterViews compares
     * them with each type's "type" string to tick rows.
     */
    JSONArray selectedLeaves = new JSONArray();
    /**
     * Status labels as collectChecked stores them, where the approved_cancel label is stored as
     * "approved-canceled"; buildFilterViews maps that value to "Withdrawal" before comparing.
     */
    JSONArray selectedStatuses = new JSONArray();
    /**
     * Picks where leave types come from: "ManagerLeaveInbox" or "UserLeaveInbox", compared
     * ignoring case; any other value leaves leaveTypes empty, so only status rows get built.
     */
    String actionName;

    TealTheme themeHelper;

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.leaveModule;
    }

    /**
     * Static and holding only a weak reference, so a pending load does not keep a closed activity
     * in memory.
     */
    private static class LoadLeaveTypesTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<LeaveFilterActivity> activityRef;

        public LoadLeaveTypesTask(LeaveFilterActivity context) {
            activityRef = new WeakReference<LeaveFilterActivity>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Skips loading if the activity is gone or finishing; onPostExecute checks again
            // before touching views.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {

                LeaveFilterActivity activity = activityRef.get();

                // The manager inbox uses a "balance" extra parsed as JSON when present and
                // otherwise asks the database for distinct types for this action; the user inbox
                // uses the stored leave balance. The field written here is read in onPostExecute,
                // which runs after doInBackground returns.
                if (activity.actionName.equalsIgnoreCase("ManagerLeaveInbox")) {
                    if(activityRef.get().getIntent().hasExtra("balance")){
                        activity.leaveTypes = AppHelper.parseJsonArray(activityRef.get().getIntent().getStringExtra("balance"));
                    }else {
                        activity.leaveTypes = DatabaseHelper.getInstance(activity.getApplicationContext()).getDistinctTypes(activity.actionName);
                    }
                } else if (activity.actionName.equalsIgnoreCase("UserLeaveInbox")) {
                    activity.leaveTypes = DatabaseHelper.getInstance(activity.getApplicationContext()).getLeaveBalance();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The activity may have finished while loading; building views for it is skipped then.
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }

            activityRef.get().buildFilterViews();

        }
    }

    // Styles the toolbar and wires the back arrow to cancel
    public void setupActionBar() {

        // Must be set before onCreateOptionsMenu and buildFilterViews, which both read its fonts
        // and toolbar text colour.
        themeHelper = new TealTheme(getApplicationContext());

        actionBarHelper = new ToolbarStyler(toolbar, themeHelper);

        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(new FilterCancelClickListener(this));

        setStatusAndNavBarColor(themeHelper.getStatusBarColor());

    }

    // On Back pressed set canceled result and finish
    @Override
    public void onBackPressed() {
        // No extras are returned.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.leave_filter_layout);

        filterContainer = (LinearLayout) findViewById(R.id.filerUserInbox);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        applyButton = (Button) findViewById(R.id.btn_apply);

        // Read before the task starts, since doInBackground branches on it.
        actionName = getIntent().getStringExtra("action");

        this.setSupportActionBar(toolbar);

        setupActionBar();

        // Missing extras give empty arrays, so no rows get ticked.
        selectedLeaves = getIntent().getStringExtra("leave") == null ? new JSONArray() : AppHelper.parseJsonArray(getIntent().getStringExtra("leave"));
        selectedStatuses = getIntent().getStringExtra("status") == null ? new JSONArray() : AppHelper.parseJsonArray(getIntent().getStringExtra("status"));

        // Registered before the rows exist; applyFilter returns at once until buildFilterViews has
        // filled both checkbox arrays.
        applyButton.setOnClickListener((v) -> {
                applyFilter();
        });

        // The views are built in onPostExecute. Until then both checkbox arrays are null, and
        // applyFilter and resetChecks do nothing.
        new LoadLeaveTypesTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.leave_filter, menu);
        MenuItem resetMenuItem = menu.findItem(R.id.leave_filter);
        View resetMenuView = resetMenuItem.getActionView();

        // Without an action view the reset item gets no click handler, so reset does nothing.
        if (resetMenuView != null) {

            ((TextView) resetMenuView.findViewById(R.id.menuItemText)).setText(getString(R.string.reset));
            ((TextView) resetMenuView.findViewById(R.id.menuItemText)).setTextColor(themeHelper.toolbarTextColor);
            ((TextView) resetMenuView.findViewById(R.id.menuItemText)).setTextSize(15f);
            ((TextView) resetMenuView.findViewById(R.id.menuItemText)).setTypeface(themeHelper.fonts.getRegular());

            resetMenuView.setOnClickListener((v) -> {
                resetChecks();
            });
        }

        getActionBarHelper().setTitleStyled(getString(R.string.filter));

        return true;
    }

    // create the views with leaveTypes
    public void buildFilterViews() {

        TextView headerText;

        // Sized to the loaded types; with no types this is a zero-length array, not null, so
        // applyFilter can still run with statuses only.
        typeCheckBoxes = new CheckBox[leaveTypes.length()];

        headerText = new TextView(LeaveFilterActivity.this);
        headerText.setText(R.string.leave);
        // Left, top and bottom padding are converted from dp, while the right padding is a raw 15
        // pixels.
        headerText.setPadding(AppHelper.dpToPx(10, getApplicationContext()), AppHelper.dpToPx(5, getApplicationContext()), 15, AppHelper.dpToPx(5, getApplicationContext()));
        headerText.setTextColor(Color.BLACK);
        // Added before getLayoutParams is read, because the LinearLayout creates the view's layout
        // params when the view is added; reading them earlier would give null.
        filterContainer.addView(headerText);
        headerText.setGravity(Gravity.START);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        // Full width so the tinted background spans the whole row.
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        headerText.setLayoutParams(params);
        headerText.setTextSize(17f);
        // ARGB colour: light grey with alpha 0x50, so the header is partly transparent.
        headerText.setBackgroundColor(Color.parseColor("#50E0E0E0"));
        headerText.setTypeface(themeHelper.fonts.getMedium());

        for (int i = 0; i < leaveTypes.length(); i++) {

            JSONObject leaveType = leaveTypes.optJSONObject(i);
            // one checkbox row per leave type
            View rowLyt = getLayoutInflater().inflate(R.layout.leave_filter_view, null);
            filterContainer.addView(rowLyt);

            CheckBox cb = (CheckBox) rowLyt.findViewById(R.id.checkBox);
            cb.setText(leaveType.optString("type"));
            // The tag holds the type's "_id", but collectChecked reads the visible text, so the
            // text is what ends up in the query.
            cb.setTag(leaveType.optString("_id"));
            cb.setTypeface(themeHelper.fonts.getRegular());
            typeCheckBoxes[i] = cb;
            // Exact, case-sensitive match: with selectedLeaves ["Sick"] only a row whose type is
            // exactly "Sick" is ticked, and several matching entries just tick it again.
            for (int j = 0; j < selectedLeaves.length(); j++) {
                if (leaveType.optString("type").equals(selectedLeaves.optString(j))) {
                    typeCheckBoxes[i].setChecked(true);
                }
            }
        }

        headerText = new TextView(LeaveFilterActivity.this);
        headerText.setText(R.string.status);
        headerText.setPadding(AppHelper.dpToPx(10, getApplicationContext()), AppHelper.dpToPx(5, getApplicationContext()), 15, AppHelper.dpToPx(5, getApplicationContext()));
        headerText.setTextColor(Color.BLACK);
        filterContainer.addView(headerText);
        headerText.setGravity(Gravity.START);
        params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        headerText.setLayoutParams(params);
        headerText.setTextSize(17f);
        headerText.setBackgroundColor(Color.parseColor("#50E0E0E0"));
        headerText.setTypeface(themeHelper.fonts.getMedium());

        // Five status rows in this fixed order; collectChecked and the query use these label
        // texts.
        String status[] = {getString(R.string.pending), getString(R.string.approved), getString(R.string.Canceled), getString(R.string.rejected), getString(R.string.approved_cancel)};
        statusCheckBoxes = new CheckBox[status.length];

        for (int i = 0; i < status.length; i++) {

            // one checkbox row per status
            View rowLyt = getLayoutInflater().inflate(R.layout.leave_filter_view, null);
            filterContainer.addView(rowLyt);

            CheckBox cb = (CheckBox) rowLyt.findViewById(R.id.checkBox);
            cb.setText(status[i]);
            cb.setTag(status[i]);
            cb.setTypeface(themeHelper.fonts.getRegular());
            statusCheckBoxes[i] = cb;
            for (int j = 0; j < selectedStatuses.length(); j++) {
                // Example: a stored "approved-canceled" becomes "Withdrawal", which is then
                // compared with each label ignoring case.
                String selectedStatus = selectedStatuses.optString(j).equals("approved-canceled") ? "Withdrawal" : selectedStatuses.optString(j);
                if (status[i].equalsIgnoreCase(selectedStatus)) {
                    statusCheckBoxes[i].setChecked(true);
                }
            }
        }

        // Runs after the loop, so only the status header, the last one created, gets its padding
        // changed to 8 dp top and bottom and 10 pixels right.
        headerText.setPadding(AppHelper.dpToPx(10, getApplicationContext()), AppHelper.dpToPx(8, getApplicationContext()), 10, AppHelper.dpToPx(8, getApplicationContext()));
    }

    /**
     * Walks the boxes in order and adds the text of each ticked one to both the returned list and
     * _ids. The approved_cancel label becomes "approved-canceled"; other labels are kept as shown.
     */
    public List<String> collectChecked(CheckBox[] cbs, JSONArray _ids) {

        List<String> types = new ArrayList<String>();
        for (CheckBox cb : cbs) {

            if (cb.isChecked()) {

                String s = "";
                if (cb.getText().toString().equals(getString(R.string.approved_cancel))) {
                    s = "approved-canceled";
                } else {
                    s = cb.getText().toString();
                }

                types.add(s);
                _ids.put(s);
            }
        }
        return types;
    }


    // Builds the filter query from the checked boxes and returns it with the selections
    public void applyFilter() {

        // Before loading finishes nothing happens and the screen stays open.
        if (typeCheckBoxes == null || statusCheckBoxes == null) {
            return;
        }

        // Fresh arrays, so entries that are no longer ticked drop out of the returned extras.
        selectedLeaves = new JSONArray();

        selectedStatuses = new JSONArray();

        String query = "";

        List<String> types = collectChecked(typeCheckBoxes, selectedLeaves);

        List<String> status = collectChecked(statusCheckBoxes, selectedStatuses);

        // Every ticked type is paired with every ticked status. With types [A, B] and statuses [P,
        // Q] the query becomes (type='A' AND status='p') OR (type='A' AND status='q') OR (type='B'
        // AND status='p') OR (type='B' AND status='q'). Statuses are lowercased, types are not,
        // and sqlEscapeString quotes each value.
        if ((types.size() > 0) && (status.size() > 0)) {
            for (int i = 0; i < types.size(); i++) {
                if (!query.equalsIgnoreCase("")) {
                    query += " OR ";
                }
                for (int j = 0; j < status.size(); j++) {
                    if (j == (status.size() - 1)) {
                        query += " (type=" + DatabaseUtils.sqlEscapeString(types.get(i)) + " AND status=" + DatabaseUtils.sqlEscapeString(status.get(j).toLowerCase()) + ")";
                    } else {
                        query += " (type=" + DatabaseUtils.sqlEscapeString(types.get(i)) + " AND status=" + DatabaseUtils.sqlEscapeString(status.get(j).toLowerCase()) + ") OR ";
                    }
                }
            }
        } else if ((types.size() == 0) && (status.size() == 0)) {
            // With nothing ticked the query extra is null rather than an empty string.
            query = null;
        } else if (types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                if (i == (types.size() - 1)) {
                    query += " (type=" + DatabaseUtils.sqlEscapeString(types.get(i)) + ")";
                } else {
                    query += " (type=" + DatabaseUtils.sqlEscapeString(types.get(i)) + ") OR ";
                }
            }
        } else if (status.size() > 0) {
            for (int j = 0; j < status.size(); j++) {
                // Labels equal to "All" add no condition.
                if (!status.get(j).equals("All")) {
                    if (j == (status.size() - 1)) {
                        query += " (status=" + DatabaseUtils.sqlEscapeString(status.get(j).toLowerCase()) + ")";
                    } else {
                        query += " (status=" + DatabaseUtils.sqlEscapeString(status.get(j).toLowerCase()) + ") OR ";
                    }
                }
            }
        }

        // leave and status use the same JSON-array format that onCreate reads back, so a caller
        // can pass them in again to restore the ticks.
        Intent result = new Intent();
        result.putExtra("query", query);
        result.putExtra("leave", selectedLeaves.toString());
        result.putExtra("status", selectedStatuses.toString());

        // Result code 1 rather than RESULT_OK, which is -1, so a caller has to check for 1 to get
        // these extras.
        setResult(1, result);
        finish();
    }

    // reset All the checkboxes
    private void resetChecks() {
        // Only unticks the boxes; the stored selections and the result change only when
        // applyFilter runs.
        if (typeCheckBoxes == null || statusCheckBoxes == null) {
            return;
        }
        for (int i = 0; i < typeCheckBoxes.length; i++) {
            typeCheckBoxes[i].setChecked(false);
        }
        for (int j = 0; j < statusCheckBoxes.length; j++) {
            statusCheckBoxes[j].setChecked(false);
        }
    }
}
