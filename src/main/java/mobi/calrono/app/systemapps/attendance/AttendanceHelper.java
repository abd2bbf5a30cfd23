/*
 * Static helpers for attendance: per-account preference storage, alarm scheduling for each cached
 * account, location readiness checks, uploading actions and small formatting utilities. Every
 * preference accessor opens a private preferences file named "attendance_" plus the account ID,
 * and does nothing or returns a default when that ID is null or empty. Uploads go from
 * storeAttendanceDetails through HttpRequestTask to SyncResponseHandler, which marks records
 * synced only on a 200 reply with a true success flag. startPendingSync instead reads the sync
 * flag and local pending reports to start or stop the pending-actions notifier service.
 */
package mobi.calrono.app.systemapps.attendance;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.location.LocationSettingsHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.notifier.AttendanceScheduler;
import mobi.calrono.app.systemapps.attendance.notifier.NotifierReceiver;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceHelper
{
    public AttendanceHelper() {
    }

    /**
     * Each step carries the string stored and compared as an "action" field, as isLogoutAction
     * does for LOGOUT; END's value is capitalized, so exact comparisons must use that case.
     */
    public enum AttendanceAction
    {
        LOGIN("login"),
        PAUSE("pause"),
        RESUME("resume"),
        LOGOUT("logout"),
        END("End");

        String value;

        AttendanceAction(String value)
        {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum SummaryPeriod
    {
        MONTH,
        DAY
    }

    /**
     * The label field has no getter and is package-private, so only code in this package can read
     * it.
     */
    public enum ViewType {
        MANAGER_VIEW("manager"),
        USER_VIEW("user"),
        TEAM_VIEW("team");


        String label;

        ViewType(String label) {
            this.label = label;
        }

    }

    enum ButtonType {

        START_BTN, STOP_BTN, PAUSE_BTN, RESUME_BTN;
    }

    public enum WorkStatus {
        AT_WORK, NOT_AT_WORK, ON_LEAVE;
    }

    /**
     * Posts a notification under fixed ID 123 on channel "Reset-reminders" only when the
     * configured website URL equals one hard-coded value; with any other URL it does nothing, and
     * reposting with the same ID replaces the earlier notice.
     */
    private static void showResetReminder(Context context) {
        String url = AppConstants.websiteUrl;
        if (url.equals("https://sandbox-console.example/")) {
            NotificationManager notif = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notifIntent = new Intent();
            String title = "Setting reminder";
            String channelID = "Reset-reminders";
            NotificationCompat.Builder notificationBuilder = AppHelper.buildNotification(context, channelID, title, notifIntent, R.drawable.location_icon_tracking);
            if (notif != null) {
                notif.notify(123, notificationBuilder.build());
            }
        }
    }


    /**
     * The settings button opens the system date settings through DateSettingsClickListener and
     * dismisses the dialog; the header uses the logout header color.
     */
    static void showNetworkTimePrompt(Activity activity) {
        String warningMsg =
                "Please enable network-provided time/values";
        String settingsLabel = "Open Settings";
        String cancelLabel = "Cancel";
        final int headerColor = ContextCompat.getColor(activity, R.color.logout_header);
        FeedUtils.showDialogWithCancel(activity, warningMsg,
                R.drawable.icon_discard_header, headerColor,
                new DateSettingsClickListener(activity), cancelLabel, settingsLabel);
    }

    /**
     * All preference accessors are synchronized on the class, so reads and writes from different
     * threads run one at a time; apply writes to disk asynchronously.
     */
    public static synchronized void removePref(Context context, String key, String accountId) {
        if (accountId == null || accountId.equals(""))
            return;
        SharedPreferences prefs = context.getSharedPreferences("attendance_" + accountId, Context.MODE_PRIVATE);
        prefs.edit().remove(key).apply();
    }

    public static Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The task receives the context and the account ID as its two arguments, in that order, and
     * runs them off the main thread.
     */
    public static void startPendingSync(Context context, String accountId) {
        StartPendingSyncTask task = new StartPendingSyncTask();
        task.execute(context, accountId);
    }


    /**
     * Returns null both when the key is missing and when the account ID is null or empty.
     */
    public static synchronized String getPrefString(Context context, String key, String accountId) {
        if (accountId == null || accountId.equals(""))
            return null;
        SharedPreferences prefs = context.getSharedPreferences("attendance_" + accountId, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }


    /**
     * With doReset true, an account whose NotifierReceiver broadcast already exists is skipped;
     * with doReset false the lookup is skipped, so every account with login reminders enabled gets
     * a fresh scheduler check.
     */
    public static void scheduleAttendanceAlarms(Context applicationContext, boolean doReset) {
        if (doReset) {
            showResetReminder(applicationContext);
        }
        JSONArray accountDetails = DataCache.getJsonArray(applicationContext, "accountDetails");
        for (int i = 0; i < accountDetails.length(); i++) {
            JSONObject accountJson = accountDetails.optJSONObject(i);
            // optString gives an empty string for a missing ID, which makes the reminder
            // preference read as false, so such an entry is never scheduled.
            String accountId = accountJson.optString("accountId");
            boolean alreadyScheduled = false;
            if (doReset) {
                Intent notifListenerIntent = new Intent(applicationContext, NotifierReceiver.class);
                notifListenerIntent.putExtra("accountId", accountId);
                notifListenerIntent.putExtra("attendance_notification_action_key", "from_time");
                // PendingIntent matching ignores extras, so every account shares request code 0
                // here; FLAG_NO_CREATE only looks it up (null after a reboot).
                PendingIntent listenerPendingIntent = PendingIntent.getBroadcast(applicationContext, 0, notifListenerIntent, PendingIntent.FLAG_NO_CREATE);
                if (listenerPendingIntent != null) {
                    alreadyScheduled = true;
                }
            }
            boolean notifEnabled = AttendanceHelper.getPrefBoolean(applicationContext, "attendance_login_reminder_preferences_key", accountId);
            Log.d("calrono", "alarmsAlreadySet : " + alreadyScheduled + ", notifierEnabled : " + notifEnabled);
            if (!alreadyScheduled && notifEnabled) {
                AttendanceScheduler scheduler = new AttendanceScheduler(applicationContext, accountId);
                scheduler.runAttendanceCheck();
            }
        }
    }


    /**
     * The fine location permission must be granted first; it is asked for when missing. If location
     * is off, starts the settings check with request code 102 and returns false. The cast means any other Activity throws
     * ClassCastException.
     */
    static boolean checkLocationReady(Activity activity) {
        AttendanceMainActivity main = (AttendanceMainActivity) activity;
        boolean permissionGranted = main.requestLocationPermission();
        if (!permissionGranted) {
            return false;
        }
        if (!AppHelper.isLocationEnabled(activity)) {
            LocationSettingsHelper dialog = new LocationSettingsHelper(activity);
            dialog.checkLocationSettings(102);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns -1 for an absent key and for a blank account ID, so callers cannot tell either case
     * from a stored -1.
     */
    public static synchronized long getPrefLong(Context context, String key, String accountId) {
        if (accountId == null || accountId.equals(""))
            return -1;
        SharedPreferences prefs = context.getSharedPreferences("attendance_" + accountId, Context.MODE_PRIVATE);
        return prefs.getLong(key, -1);
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a looper
     * thread such as the main thread; delay is in milliseconds.
     */
    public static void showAfterDelay(Activity activity, int delay) {
        new Handler().postDelayed(new ShowTimeSettingsRunnable(activity), delay);
    }

    /**
     * The write is silently dropped when the account ID is null or empty.
     */
    public static synchronized void putPrefString(Context context, String key, String value, String accountId) {
        if (accountId == null || accountId.equals("")) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("attendance_" + accountId, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static synchronized void putPrefLong(Context context, String key, long value, String accountId) {
        if (accountId == null || accountId.equals(""))
            return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("attendance_" + accountId, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static synchronized void putPrefBoolean(Context context, String key, boolean value, String accountId) {
        if (accountId == null || accountId.equals(""))
            return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("attendance_" + accountId, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Missing keys and blank account IDs both read as false.
     */
    public static synchronized boolean getPrefBoolean(Context context, String key, String accountId) {
        if (accountId == null || accountId.equals(""))
            return false;
        SharedPreferences prefs = context.getSharedPreferences("attendance_" + accountId, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * Builds {url, data: {user, accountId, newAttendanceAction: 1, data}} and posts it; the
     * callback runs only after SyncResponseHandler sees a successful reply and the records are
     * marked synced.
     */
    public static void storeAttendanceDetails(Context context, JSONArray sendableData, String accountId, String user,
                                              AttendanceCallback callback) {
        String requestUrl = AppConstants.websiteUrl + "attendance/store-attendance-details/";
        JSONObject wrapper = new JSONObject();
        JSONObject payload = new JSONObject();

        AppHelper.putJsonValue(payload, "user", user);
        AppHelper.putJsonValue(payload, "accountId", accountId);
        AppHelper.putJsonValue(payload, "newAttendanceAction", 1);
        AppHelper.putJsonValue(payload, "data", sendableData);
        AppHelper.putJsonValue(wrapper, "url", requestUrl);
        AppHelper.putJsonValue(wrapper, "data", payload);

        HttpRequestTask networkTask = new HttpRequestTask(
                context,
                new SyncResponseHandler(context, callback, accountId),
                2,
                accountId
        );
        // THREAD_POOL_EXECUTOR lets this upload run alongside other AsyncTasks instead of queuing
        // on the serial default executor.
        networkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wrapper);
    }

    /**
     * Whole minutes from start to end in the format dd-MM-yyyy HH:mm:ss.SSS. For example, 09:00:00.000
     * to 17:30:00.000 on the same day gives 510. Part minutes are dropped, an earlier end gives a
     * negative value, and a parse failure returns 0, which looks the same as a real zero.
     */
    public static long getDurationMinutes(String start, String end) {
        String dateFormat = "dd-MM-yyyy HH:mm:ss.SSS";

        try {
            // A new SimpleDateFormat per parse keeps calls independent, since that class holds
            // state while parsing; Locale.US keeps parsing the same on every device locale.
            DateTime startTime = new DateTime(new SimpleDateFormat(dateFormat, Locale.US).parse(start));
            DateTime endTime = new DateTime(new SimpleDateFormat(dateFormat, Locale.US).parse(end));

            Duration diff = new Duration(startTime, endTime);
            return diff.getStandardMinutes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Picks the first usable label: office name, then display_location, then top-level latitude
     * and longitude, then a coordinates object's lat and lon, then a capitalized "not found"; an
     * office with an empty name falls through to the next choice.
     */
    public static String getLocationName(Context context, JSONObject data) {
        String locationName = "";
        JSONObject officeJson = data.optJSONObject("office");

        if (officeJson != null && !officeJson.optString("name").equals("")) {
            locationName = officeJson.optString("name");
        } else if (!data.optString("display_location").equals("")) {
            locationName = data.optString("display_location");
        } else if (data.has("latitude") && data.has("longitude")) {
            locationName = context.getString(R.string.coordinates_,
                    data.optDouble("latitude"),
                    data.optDouble("longitude"));
        } else if (data.has("coordinates")) {
            locationName = context.getString(R.string.coordinates_,
                    data.optJSONObject("coordinates").optDouble("lat"),
                    data.optJSONObject("coordinates").optDouble("lon"));
        } else {
            locationName = FeedUtils.capitalize("not found");
        }

        return locationName;
    }

    /**
     * Compares exactly against "logout" on the pending action the database returns for this
     * account; any other or missing action gives false.
     */
    public static boolean isLogoutAction(String accountId, Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        JSONObject lastAction = databaseHelper.getAttendancePendingAction(accountId);

        return lastAction.optString("action").equals(AttendanceAction.LOGOUT.getValue());
    }
}
