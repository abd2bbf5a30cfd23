/*
 * Processes a login response off the main thread. For each account in the response's "result"
 * array, it caches versions and user details, persists the user record and tokens, stores
 * attendance, tracking and geofence data, syncs account settings and collects a compact account
 * summary. After the loop it records the login time, caches the summaries under "accountDetails"
 * and schedules attendance alarms. Back on the main thread, more than one account shows an account
 * list after a one-second delay, exactly one makes that account current and opens the welcome
 * screen, and none does nothing.
 */
package mobi.calrono.app.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.AppSyncHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.landing.CalronoLoginActivity;
import mobi.calrono.app.login.AccountsListFragment;
import mobi.calrono.app.login.WelcomeFragment;
import mobi.calrono.app.sync.AccountSyncManager;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.util.FirebaseTokenHelper;
import mobi.calrono.appsv2.TrackingHelper;
import app.feed.MTokenStore;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountLoginTask extends AsyncTask<String, Void, String> {

    CalronoLoginActivity activity;
    public Context context;
    /**
     * Raw login response; only its "result" array is read.
     */
    private JSONObject response;
    /**
     * Account summaries built in doInBackground and read in onPostExecute to choose the next
     * screen.
     */
    private JSONArray accountDetails;

    public AccountLoginTask(CalronoLoginActivity activity, JSONObject jsonObject) {
        super();
        this.activity = activity;
        response = jsonObject;
        context = activity.getApplicationContext();
    }

    /**
     * Inserts one geofence per entry of sync.office_locations for the account; a missing sync
     * object or array stores nothing.
     */
    private void saveOfficeLocations(JSONObject syncDetails, String accId){
        if (syncDetails == null) {
            return;
        }
        JSONArray locations = syncDetails.optJSONArray("office_locations");
        if (locations == null) {
            return;
        }

        for (int index = 0; index < locations.length(); index++) {
            JSONObject loc = locations.optJSONObject(index);
            DatabaseHelper db = DatabaseHelper.getInstance(context);
            db.insertGeofence(loc, accId);
        }
    }

    /**
     * Without an attendance block, the login reminder is switched on by default. Otherwise
     * is_alert_enabled defaults to 1, so only an explicit 0 turns the reminder off. The idle
     * duration goes through toReminderOption, so a missing value (-1) becomes option 0, and the
     * snooze time defaults to 0.
     */
    private void saveAttendanceSettings(JSONObject settings, String accId) {

        if (settings == null || settings.optJSONObject("attendance") == null) {
            AttendanceHelper.putPrefBoolean(context, "attendance_login_reminder_preferences_key", true, accId);
            return;
        }

        JSONObject attendance = settings.optJSONObject("attendance");
        int alertEnabled = attendance.optInt("is_alert_enabled", 1);
        AttendanceHelper.putPrefBoolean(context, "attendance_login_reminder_preferences_key", alertEnabled == 0 ? false : true, accId);
        int reminderDuration = attendance.optInt("idle_time_duration", -1);
        reminderDuration = toReminderOption(reminderDuration);
        AttendanceHelper.putPrefLong(context, "reminder_time", reminderDuration, accId);
        int snoozeDuration = attendance.optInt("snooze_time_duration", 0);
        AttendanceHelper.putPrefLong(context, "attendance_snooze_timer_value_preference_key", snoozeDuration, accId);
    }

    @Override
    protected String doInBackground(String... params) {

        accountDetails = new JSONArray();

        // Also stored on the activity. The response must contain a "result" array, since its
        // length is read next.
        activity.accounts = response.optJSONArray("result");
        int accountsLen = activity.accounts.length();
        Log.d("calrono", "Accounts Length -> " + accountsLen);
        for (int index = 0; index < accountsLen; index++) {

            Log.d("calrono", activity.getString(R.string.account_no) + (index + 1));
            JSONObject account = activity.accounts.optJSONObject(index);

            // The versions cache below is keyed only by the "account" field. The user-details
            // cache uses buildUserDetails' id instead, which falls back to "accountId" when
            // "account" is empty.
            String accId = account.optString("account");

            // cache data versions for this account
            DataCache.putValue(activity, "cacheVersions_" + accId, account.optJSONObject("versions"));


            // Builds the flat user record and, as a side effect, stores the account's mtoken;
            // saveUserDetails then persists the record.
            Map<String, String> userMap = buildUserDetails(context, account);
            saveUserDetails(activity, userMap);

            // cache user details per account
            JSONObject mAccountPayload = new JSONObject(userMap);
            DataCache.putValue(activity, "userDetails_" + mAccountPayload.optString("accountId"), mAccountPayload);


            if (account.has("firebaseTokens")) {
                FirebaseTokenHelper.handleTokenResponse(account.optJSONObject("firebaseTokens"), context, null);
            }

            try {
                JSONArray mNewPermissions = account.optJSONArray("permissions");
                if (mNewPermissions != null)
                    AppHelper.putJsonValue(mAccountPayload, "permissions", mNewPermissions);

            } catch (Exception e) {
                e.printStackTrace();
            }
            saveAttendanceSettings(account.optJSONObject("settings"), accId);

            // A failure in the settings sync is logged and skipped, so the remaining steps and
            // accounts still run.
            try {
                new AccountSyncManager(activity).syncAccountSettings(accId, account);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The history, latest tracking and office location steps each return early when their
            // part of the account object is missing.
            saveAttendanceHistory(account, activity.getApplicationContext());
            saveLatestTracking(account.optJSONObject("sync"), account.optString("account"));
            saveOfficeLocations(account.optJSONObject("sync"), account.optString("account"));

            JSONObject mAccountDetails = buildAccountJson(account);
            accountDetails.put(mAccountDetails);

        }
        // Records the login time under AppConstants.loginTitle, formatted as yyyy-MM-dd HH:mm:ss
        // from the current local time.
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        db.saveTripMeterExtraData(AppConstants.loginTitle, AppHelper.reformatDate(new DateTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss"));
        DataCache.putValue(context, "accountDetails", accountDetails);
        // The settings sync above ran before the accounts were cached, so the reminders are set now.
        AttendanceHelper.scheduleAttendanceAlarms(context, false);

        // onPostExecute works from accountDetails rather than from this value.
        return null;
    }

    /**
     * Prefers a top-level menu array and falls back to sync.menu; returns null when neither holds
     * an array.
     */
    private static JSONArray findMenu(JSONObject data){
        if (data.optJSONArray("menu") != null)
            return data.optJSONArray("menu");

        if (data.optJSONObject("sync") != null)
            return data.optJSONObject("sync").optJSONArray("menu");

        return null;
    }

    /**
     * Only the first entry of latest_tracking_point is used. Tracking counts as started for any
     * event other than tracking.ended, including a missing event. The trip date is converted from
     * yyyy-MM-dd'T'HH:mm:ss to dd-MM-yyyy HH:mm:ss before it is saved with the tracking type.
     */
    private void saveLatestTracking(JSONObject sync, String accountId){
        if (sync == null || !sync.has("latest_tracking_point")) {
            return;
        }

        JSONArray events = sync.optJSONArray("latest_tracking_point");
        if (events == null || events.length() <= 0) {
            return;
        }

        JSONObject latestData = events.optJSONObject(0);
        boolean started = !latestData.optString("event").equals("tracking.ended");

        // fall back to the raw trip date when it cannot be reformatted
        String trackingTripDate = AppHelper.reformatDate(latestData.optString("trip_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
        if (trackingTripDate == null) {
            trackingTripDate = latestData.optString("trip_date");
        }
        String incompleteDateFlag = latestData.optString("tracking_type");

        TrackingHelper.saveTrackingDetails(accountId, context, started, trackingTripDate, incompleteDateFlag);
    }

    /**
     * Runs only when the account flags attendance_history_present and its sync object holds
     * attendance_data. It stores first_attendance_date as the joining-month preference and saves
     * the break_ups array as pending attendance actions for the account.
     */
    private void saveAttendanceHistory(JSONObject account, Context ctx){
        if (!account.optBoolean("attendance_history_present")) {
            return;
        }

        JSONObject sync = account.optJSONObject("sync");
        if (sync == null || sync.optJSONObject("attendance_data") == null) {
            return;
        }

        AttendanceHelper.putPrefString(ctx, "user_joining_month", sync.optJSONObject("first_attendance_date").toString(), account.optString("account"));
        JSONArray arr = sync.optJSONObject("attendance_data").optJSONArray("break_ups");
        DatabaseHelper.getInstance(ctx).savePendingAttendanceActions(arr, account.optString("account"), true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // With several accounts, the user picks one from AccountsListFragment. The fragment is
        // shown through CallbackRunnable after a 1000 ms delay, with the summaries passed as a
        // JSON string argument.
        if (accountDetails.length() > 1) {
            Bundle arguments = new Bundle();
            arguments.putString("accountDetails", accountDetails.toString());

            AccountsListFragment accountsListFragment = new AccountsListFragment();
            accountsListFragment.setArguments(arguments);
            new Handler().postDelayed(new CallbackRunnable(this, accountsListFragment), 1000);

        } else {
            // Handles one account or none; with an empty array, optJSONObject(0) returns null and
            // nothing further happens.
            JSONObject openAccountDetails = accountDetails.optJSONObject(0);
            if (openAccountDetails == null) {
                return;
            }
            String accountId = openAccountDetails.optString("accountId");
            // Makes the account current: its cached userDetails_ entry becomes the active user
            // details and its id is stored as currentAccountId, before the payload is built for
            // it.
            DataCache.putUserDetails(activity, DataCache.getJsonObject(activity,"userDetails_" + accountId));
            DataCache.putValue(activity, "currentAccountId", accountId);
            activity.accountDetails = AppHelper.buildAccountPayload(activity, accountId);


            // A failure to register the FCM token is logged and does not stop the welcome screen
            // from opening.
            try {

                Log.d("calrono", activity.getString(R.string.user_verified_msg));
                activity.registerFcmToken();

            } catch (Exception e) {
                e.printStackTrace();
            }

            WelcomeFragment welcomeFragment = new WelcomeFragment();
            activity.replaceFragment(welcomeFragment);
        }
    }

    // maps the idle duration from the server to a reminder option from 0 to 4
    private int toReminderOption(int fromAPI) {
        // Both the short form and the tens form are accepted: 2 and 20 both give 2, 40 and 50 both
        // give 4, and any other value, such as 15 or -1, gives 0.
        switch (fromAPI) {
            case 10:
            case 1:
                return 1;
            case 20:
            case 2:
                return 2;
            case 30:
            case 3:
                return 3;
            case 40:
            case 50:
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Produces the compact summary stored in accountDetails. The id comes from "account", or from
     * "accountId" when "account" is empty, so objects with either key work. Missing booleans come
     * out false and missing strings come out empty.
     */
    public static JSONObject buildAccountJson(JSONObject account) {

        String mAccountId = account.optString("account");
        if (mAccountId == null || mAccountId.equals("")) {
            mAccountId = account.optString("accountId");
        }

        return AppHelper.buildJsonObject(

                "accountId", mAccountId,
                "userid", account.optString("_id"),
                "name", account.optString("org_name"),
                "url_root", account.optString("url_root"),
                "web_admin", account.optString("web_admin"),
                "attendance_history_present", account.optBoolean("attendance_history_present"),
                "menu", findMenu(account),
                "account_settings", account.optJSONObject("account_settings")
        );

    }

    /**
     * Persists the flat user record built by buildUserDetails through AppSyncHelper.saveApp.
     */
    public static void saveUserDetails(Context mContext, Map<String, String> userMap) {

        AppSyncHelper aDb = new AppSyncHelper(mContext);
        aDb.saveApp(userMap);

    }

    /**
     * Flattens an account object into string fields: booleans become "1" or "0", designations
     * defaults to an empty array string, and departments, workaddress and pic_color are added only
     * when present. It also writes the mtoken to MTokenStore under the resolved account id, so
     * calling it has a storage side effect.
     */
    public static Map<String, String> buildUserDetails(Context mContext, JSONObject accountObj) {
        Map<String, String> map = new HashMap<>();
        String mAccountId = accountObj.optString("account");
        if (mAccountId == null || mAccountId.equals("")) {
            mAccountId = accountObj.optString("accountId");
        }
        map.put("accountId", mAccountId);
        map.put("userid", accountObj.optString("_id"));
        map.put("firstName", accountObj.optString("firstname"));
        map.put("lastName", accountObj.optString("lastname"));
        map.put("email", accountObj.optString("email"));
        map.put("mobileno", accountObj.optString("mobile"));
        map.put("gender", accountObj.optString("gender"));
        map.put("org_logo", accountObj.optString("org_logo"));
        // Read from the response key AppConstants.isManagerKey but stored under
        // AppConstants.isManagerField.
        map.put(AppConstants.isManagerField, accountObj.optBoolean(AppConstants.isManagerKey) ? "1" : "0");
        JSONArray dgs = accountObj.optJSONArray("designations");
        if (dgs == null) {
            dgs = new JSONArray();
        }
        map.put("designations", dgs.toString());
        map.put("profilePicOriginalUrl", accountObj.optString("profile_pic_original"));
        map.put("profilePicThumbnailUrl", accountObj.optString("profile_pic_thumbnail"));
        map.put("coverPicUrl", accountObj.optString("cover_pic"));
        map.put("mtoken", accountObj.optString("mtoken"));
        map.put("org_name", accountObj.optString("org_name"));
        map.put("url_root", accountObj.optString("url_root"));
        map.put("first_login", accountObj.optBoolean("first_login") ? "1" : "0");
        map.put("web_admin", accountObj.optBoolean("web_admin") ? "1" : "0");

        if (accountObj.optJSONArray("departments") != null)
            map.put("departments", accountObj.optJSONArray("departments").toString());

        if (accountObj.optJSONObject("workaddress") != null)
            map.put("workaddress", accountObj.optJSONObject("workaddress").toString());

        if (!accountObj.optString("pic_color").equals("")) {
            map.put("pic_color", accountObj.optString("pic_color"));
        }

        MTokenStore.saveMToken(mContext, mAccountId, accountObj.optString("mtoken"));

        return map;
    }
}
