/*
 * Lets the user pick a leave type from their leave balances and returns it to the caller. When
 * opened from the apply-leave shortcut, it asks the server for balances, shows an empty list at
 * once and fills it in through updateLeaves when the reply comes. Otherwise it shows balances
 * stored in the local database. Tapping a row sends a JSON summary of that leave back as the
 * activity result and closes the screen.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.net.HttpURLConnection;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.adapter.LeaveBalanceAdapter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.TealTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLeaveBalance extends BaseCalronoActivity {
    LeaveBalanceAdapter balanceAdapter;
    TealTheme theme;
    Toolbar toolbar;
    ProgressBar progressBar;
    /**
     * Starts empty and is passed to showLeaves, so an adapter exists while the server request is
     * pending.
     */
    org.json.JSONArray cachedLeaves = new JSONArray();

    private void showLeaves(JSONArray balances) {
        ListView leavesList = this.findViewById(R.id.rv_applied_leave);
        // Each call makes a new adapter, and updateLeaves later writes into that adapter.
        this.balanceAdapter = new LeaveBalanceAdapter(this, "apply", balances);
        leavesList.setAdapter(this.balanceAdapter);
        leavesList.setOnItemClickListener((parent, itemView, position, id) -> {
            // Reads the row from the adapter's current array, so rows supplied later by
            // updateLeaves resolve correctly.
            org.json.JSONObject selectedLeave = this.balanceAdapter.balances.optJSONObject(position);
            Intent intent = new Intent();
            intent.putExtra("selected_leave_type", this.buildLeaveSummary(selectedLeave).toString());
            // The result code is 1, not Activity.RESULT_OK, which is -1.
            this.setResult(1, intent);
            this.finish();
            this.overridePendingTransition(R.anim.apply_activti_going_backanmi3, R.anim.apply_activity_going_backanmi4);
        });
    }

    private void fetchLeaveBalance() {
        org.json.JSONObject requestBody = this.buildRequestBody();
        this.progressBar.setVisibility(View.VISIBLE);
        (new HttpRequestTask(this.getApplicationContext(), (response, statusCode) -> {
            // Anything other than HTTP 200, or a body whose success flag is false, ends in the
            // same error toast; the progress bar is hidden in every case.
            if(statusCode == HttpURLConnection.HTTP_OK) {
                org.json.JSONObject result = AppHelper.toJsonObject(response);
                if(result.optBoolean("success")) {
                    // Balances are taken from the first leave profile only; they are shown at once
                    // and handed to LeaveBalanceSaveTask to be stored.
                    org.json.JSONArray leaves = result.optJSONArray("leave_profiles").optJSONObject(0).optJSONArray("leaves");
                    this.updateLeaves(leaves);
                    new LeaveLandingActivity.LeaveBalanceSaveTask(this.getApplicationContext()).execute(new JSONArray[]{leaves});
                } else {
                    Toast.makeText(this, R.string.err_fetching_data, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.err_fetching_data, Toast.LENGTH_SHORT).show();
            }
            this.progressBar.setVisibility(View.GONE);
        }, 2)).execute(new JSONObject[]{requestBody});
        // Builds the adapter right after the request starts, because the callback's updateLeaves
        // needs balanceAdapter; this relies on the callback running after this method returns.
        this.showLeaves(this.cachedLeaves);
    }

    /**
     * Produces a request with "url" set to websiteUrl plus "leave/balance/" and "data" holding
     * user_id and accountId, which is the shape given to HttpRequestTask.
     */
    private JSONObject buildRequestBody() {
        org.json.JSONObject request = new JSONObject();
        org.json.JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "user_id", this.getUserId());
        AppHelper.putJsonValue(data, "accountId", this.getAccountId());
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "leave/balance/");
        AppHelper.putJsonValue(request, "data", data);
        return request;
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.leaveModule;
    }

    public void initPresenter() {
        this.theme = new TealTheme(this.getApplicationContext());
        ToolbarStyler styler = new ToolbarStyler(toolbar, this.theme);
        this.actionBarHelper = styler;
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition(R.anim.apply_activti_going_backanmi3, R.anim.apply_activity_going_backanmi4);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_leave_balance);
        Intent intent = this.getIntent();
        boolean fromShortcut = intent.getBooleanExtra("apply_leave_shortcut", false);
        this.toolbar = this.findViewById(R.id.tool_bar);
        this.progressBar = this.findViewById(R.id.progress_bar);
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this.getApplicationContext());
        if(fromShortcut) {
            this.fetchLeaveBalance();
        } else {
            // If reading the stored balances throws, the list is left without an adapter.
            try {
                org.json.JSONArray storedBalances = databaseHelper.getLeaveBalance();
                this.showLeaves(storedBalances);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // initPresenter needs the toolbar found above, and it must run before the theme and the
        // action bar helper are used below.
        this.initPresenter();
        this.setStatusAndNavBarColor(this.theme.getSurfaceColor());
        this.getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        this.getActionBarHelper().setTitleStyled(this.getString(R.string.leave_type));
        this.getActionBarHelper().setNavigationClickListener(new BalanceBackClickListener(this));
    }

    public void updateLeaves(JSONArray balances) {
        // Needs showLeaves to have run first, since it writes into the existing adapter.
        this.balanceAdapter.balances = balances;
        this.balanceAdapter.notifyDataSetChanged();
    }

    /**
     * Copies _id, type and balance, where optDouble gives NaN if balance is missing; no_balance is
     * added only when it is true.
     */
    private JSONObject buildLeaveSummary(org.json.JSONObject selectedLeave) {
        org.json.JSONObject summary = new JSONObject();
        AppHelper.putJsonValue(summary, "_id", selectedLeave.optString("_id"));
        AppHelper.putJsonValue(summary, "type", selectedLeave.optString("type"));
        AppHelper.putJsonValue(summary, "balance", selectedLeave.optDouble("balance"));
        if(selectedLeave.optBoolean("no_balance")) {
            AppHelper.putJsonValue(summary, "no_balance", selectedLeave.optBoolean("no_balance"));
        }

        return summary;
    }

}
