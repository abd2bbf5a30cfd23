/*
 * Lets the user pick which account a tapped attendance notification belongs to, then opens that
 * account's screen. The intent action chooses the flow. For the reminder action, the accounts are
 * loaded on a background task for the attendance action in the extras. For the pending-action
 * flag, the ids listed on PendingActionsNotifier are named from the cached account details. In
 * both flows a single account skips the list and goes straight to openNotificationTarget, while
 * several fill accountNames and a ListView whose click listener receives this activity. The
 * header, title and list are revealed only by showViews.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.attendance.PendingActionsNotifier;
import mobi.calrono.app.systemapps.attendance.history.daybreakup.DayBreakup;
import mobi.calrono.app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifierAccountSelector  extends AppCompatActivity {
    RelativeLayout headerLayout;
    ListView accountListView;
    TextView titleText;
    /**
     * In the pending-action flow, index i of accountNames labels the id at index i of accountIds,
     * so a list position maps back to an id; the reminder flow fills only accountNames.
     */
    ArrayList<String> accountNames = new ArrayList<>();
    ArrayList<String> accountIds = new ArrayList<>();
    /**
     * Captured in onCreate; openNotificationTarget branches on it.
     */
    String action;
    ProgressBar loadingProgress;

    /**
     * Runs the account loading task in the background for the passed attendance action
     **/
    private void loadAccountInBackground(String attendanceAction) {
        AccountLoadTask task = new AccountLoadTask(this);
        // Runs on the shared thread pool, so it can run alongside other AsyncTasks instead of
        // queuing behind them.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, attendanceAction);
    }

    /**
     * Retrieves the account name for the passed accountId
     **/
    private String findAccountName(String accountId) {
        // Linear scan where the first match wins; returns null when no entry has this id or the
        // match has no name. accountId must be non-null.
        JSONArray accounts = DataCache.getJsonArray(this, "accountDetails");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (accountId.equals(account.optString("accountId"))) {
                return account.optString("name", null);
            }
        }
        return null;
    }

    final void openNotificationTarget(String accountId) {
        // For any action other than the two flags, the payload is built and nothing is opened.
        JSONObject accountDetailsJson = AppHelper.buildAccountPayload(this, accountId);
        if ("attendance_reminder_notf_click_flag".equals(action)) {
            Intent mainActivityIntent = new Intent(NotifierAccountSelector.this, AttendanceMainActivity.class);
            mainActivityIntent.putExtra("accountDetailsDto", accountDetailsJson.toString());
            // CLEAR_TOP with SINGLE_TOP reuses an AttendanceMainActivity already in the task,
            // clearing activities above it, instead of stacking a new one.
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainActivityIntent);
        } else if ("attendance_pending_action_notf_click_flag".equals(action)) {
            Intent dayBreakupIntent = new Intent(NotifierAccountSelector.this, DayBreakup.class);
            dayBreakupIntent.putExtra("accountDetailsDto", accountDetailsJson.toString());
            dayBreakupIntent.putExtra("viewType", AttendanceHelper.ViewType.USER_VIEW);
            dayBreakupIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dayBreakupIntent);
        }
    }

    private void showViews() {
        headerLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        accountListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attnd_notifier_account_selector);
        Intent intent = getIntent();
        action = intent.getAction();
        titleText = findViewById(R.id.titleTxt);
        accountListView = findViewById(R.id.list_view);
        loadingProgress = findViewById(R.id.loadAccounts);
        headerLayout = findViewById(R.id.headSeciton);

        if ("attendance_reminder_notf_click_flag".equals(action)) {
            String attendanceAction = getIntent().getStringExtra("attendance_notification_action_key");
            // Without a non-empty attendance action nothing loads and the views stay as laid out.
            if (attendanceAction == null || attendanceAction.equals("")) {
                return;
            }
            Log.i("tallybird", "Attendance notifier selector action is - " + attendanceAction);
            loadAccountInBackground(attendanceAction);
        } else if ("attendance_pending_action_notf_click_flag".equals(action)) {
            // The ids come from the static list on PendingActionsNotifier. "not found" stands in for
            // the name when the id is absent from the cached account details.
            for (String accountId : PendingActionsNotifier.pendingAccountIds) {
                String accountName = findAccountName(accountId);
                accountNames.add(accountName != null ? accountName : "not found");
                accountIds.add(accountId);
            }
            if (accountIds.size() == 0) {
                finish();
            }
            // Example: one pending id opens DayBreakup for it at once and closes this screen; two
            // ids list both names.
            if (accountIds.size() == 1) {
                openNotificationTarget(accountIds.get(0));
                finish();
            } else {
                ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.attnd_account_selector_list_item, android.R.id.text1, accountNames);
                accountListView.setAdapter(arrayAdapter);
                accountListView.setOnItemClickListener(new AccountClickListener(this));
            }
        }
    }

    /**
     * Returns true only when the attendance app is cached for the account and its login reminder
     * is on. Then "from_time" follows isLogoutAction, "to_time" follows its negation, and any
     * other action gives false. action must be non-null, because a switch on a null String throws.
     */
    final boolean shouldNotify(String action, String accountId) {
        boolean reminderEnabled = AttendanceHelper.getPrefBoolean(getApplicationContext(), "attendance_login_reminder_preferences_key", accountId);
        boolean appCached = AppUtils.isCached(accountId, getApplicationContext(), "attendance");
        if (appCached && reminderEnabled) {
            switch (action) {
                case "from_time":
                    return AttendanceHelper.isLogoutAction(accountId, getApplicationContext());
                case "to_time":
                    return !AttendanceHelper.isLogoutAction(accountId, getApplicationContext());
                default:
                    Log.d("tallybird", "attndAction not provided in reminder dialog activity");
                    return false;
            }
        }
        return false;
    }

    final void showAccountChoices(JSONArray accounts) {
        if (accounts.length() == 0) {
            Log.d("tallybird", "SHOULD_NOT_COME - 0 accounts for reminder dialog list");
            // Stops the reminder service, since an empty list leaves no account to open.
            getApplicationContext().stopService(new Intent(getApplicationContext(), NotifierService.class));
            finish();
        }

        if (accounts.length() == 1) {
            // A missing "accountId" becomes an empty string through optString.
            String accountId = accounts.optJSONObject(0).optString("accountId");
            openNotificationTarget(accountId);
            finish();
            return;
        }

        showViews();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            // Names fall back to "not found", so list positions stay aligned with the entries in
            // accounts, which the click listener receives.
            accountNames.add(account.optString("name", "not found"));
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.attnd_account_selector_list_item, android.R.id.text1, accountNames);
        accountListView.setAdapter(arrayAdapter);
        accountListView.setOnItemClickListener(new AccountItemClickListener(this, accounts));
    }


}
