/*
 * Gathers static helpers for JSON handling, preference and cache access, server syncing, date and
 * number formatting, notifications and dialogs. Most JSON helpers wrap org.json calls so that a
 * failure is printed and becomes null, an empty object or an unchanged value instead of an
 * exception. The sync methods read pending records from DatabaseHelper, wrap each request as
 * {"url", "data"} and hand it to HttpRequestTask or ServerRequestTask, which run asynchronously.
 * Shared state lives in SharedPreferences files, many suffixed with an account id, and in
 * DataCache entries such as "currentAccountId", "userDetails_<accountId>" and "accountDetails",
 * which getUserId, the header setters and the clearing methods all read. processSyncExtras ties
 * several helpers together, caching the latest version code before checking for updates and
 * throttling repeated work through stored timestamps.
 */
package mobi.calrono.app.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import okhttp3.Request;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.NetworkChangeReceiver;
import mobi.calrono.app.StartActivity;
import mobi.calrono.app.database.AppSyncHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.database.meta.AppDefinition;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.gcm.MyGcmListenerService;
import mobi.calrono.app.adapters.JsonMerger;
import mobi.calrono.app.multipart.MultipartFormBuilder;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.notifier.AttendanceAlarmCanceller;
import mobi.calrono.app.systemapps.attendance.notifier.AttendanceScheduler;
import mobi.calrono.app.systemapps.attendance.notifier.IdleTimerService;
import mobi.calrono.app.systemapps.attendance.notifier.NotifierReceiver;
import mobi.calrono.app.systemapps.attendance.notifier.NotifierService;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.util.BatteryUtil;
import mobi.calrono.app.util.NetworkHelper;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.FieldValueResolver;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.CalronoAppUpdateInfoActivity;
import mobi.calrono.appsv2.Navigator;
import mobi.calrono.appsv2.TrackingService;
import mobi.calrono.appsv2.UserProfileActivity;

import app.feed.MTokenStore;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppHelper {
    public static int activeRequests = 0;
    public static int notificationCount = 0;
    private static final AtomicInteger idSequence = new AtomicInteger(1);

    /**
     * Empties the "store" and "gcm" preference files plus every per-account file whose name
     * addAccountPreferenceNames builds from the cached "accountDetails" list. Those per-account
     * names can only be built while that list is still readable, so this must run before the list
     * itself is dropped. Clearing "gcm" also removes "newGcmToken", which makes isLoggedIn return
     * false. apply() updates the in-memory values at once and writes to disk later.
     */
    static void clearAccountPreferences(Context context) {
        ArrayList<String> fixedPreferences = new ArrayList<>(Arrays.asList("store",
                "gcm"));
        AppHelper.addAccountPreferenceNames(fixedPreferences, context);

        for (String preferenceName : fixedPreferences) {
            context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * Clears the fixed, unsuffixed preference files only; account-suffixed files such as
     * "eirisPref_<accountId>" are not touched here, which is what clearAccountPreferences covers.
     * Each file is cleared with apply(), so the call returns before anything reaches disk.
     */
    static void clearAllPreferences(Context context) {
        ArrayList<String> preferenceNames = new ArrayList<>(Arrays.asList("store",
                "gcm", "eirisPref", "version", "userDetails",
                "attendance", "rmb_prefs", "messages_preferences"));
        for (String preferenceName : preferenceNames) {
            context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * Checks the top activity of up to ten running tasks against the update screen's class name,
     * given as a literal string, so moving or renaming that class needs this string changed too.
     * Any exception, such as a task without a top activity, is printed and gives false, and
     * processSyncExtras then starts the screen.
     */
    private static boolean isUpdateActivityRunning(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);

                for (int i = 0; i < taskInfo.size(); i++) {
                    if (taskInfo.get(i) != null && taskInfo.get(i).topActivity.getClassName().equals("mobi.calrono.appsv2.CalronoAppUpdateInfoActivity")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the text "true", "false" or "failed" rather than a boolean, because the value goes
     * straight into the notificationEnabled header in setCommonHeaders and addCommonHeaders;
     * "failed" means the check threw, and that case is also logged through logToCrashlytics.
     */
    private static String getNotificationStatus(Context context) {
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            return notificationManagerCompat.areNotificationsEnabled() ? "true" : "false";
        } catch (Exception e) {
            AppHelper.logToCrashlytics("exception while checking notification enabled status");
            return "failed";
        }
    }

    /**
     * Asks the system to stop the idle-timer, notifier and tracking services; stopping one that
     * isn't running does nothing, so this can be called whichever of them were started.
     */
    static void stopBackgroundServices(Context context) {
        context.stopService(new Intent(context, IdleTimerService.class));
        context.stopService(new Intent(context, NotifierService.class));
        context.stopService(new Intent(context, TrackingService.class));
    }

    /**
     * Rewrites the report's "contacts" array in place, from contact objects to plain id strings,
     * and returns the same report. Each contact's server "_id" is used unless it is blank after
     * trimming, in which case "temporary_report_id" stands in; e.g. [{"_id":"
     * ","temporary_report_id":"t1"},{"_id":"c2"}] becomes ["t1","c2"]. A null report, or one
     * without a contacts array, comes back unchanged.
     */
    private static JSONObject normalizeContactIds(JSONObject report) {
        if (report != null) {
            JSONArray contactIds = report.optJSONArray("contacts");
            JSONArray formattedIds = new JSONArray();
            String GET_ID = "_id";
            String GET_TEMP_ID = "temporary_report_id";
            if (contactIds != null) {
                for (int i = 0; i < contactIds.length(); i++) {
                    // get the id
                    String id;
                    if (contactIds.optJSONObject(i).optString(GET_ID).trim().equals("")) {
                        id = contactIds.optJSONObject(i).optString(GET_TEMP_ID);
                    } else {
                        id = contactIds.optJSONObject(i).optString(GET_ID);
                    }

                    // add the id to the new array
                    formattedIds.put(id);
                }

                // swap the old array
                AppHelper.putJsonValue(report, "contacts", formattedIds);
            }
        }

        return report;
    }

    /**
     * Converts a string representation of a JSON array to a JSONArray
     *
     * @param strJSONArray The string representation of a JSONObject
     * @return A JSONArray object
     */
    public static JSONArray parseJsonArray(String strJSONArray) {
        //parse JSON array from string
        JSONArray jsonArray = null;
        // Any parse failure, null input included, is printed and leaves the result null, so
        // callers must check for null; parseJsonObject differs by falling back to an empty object.
        try {
            jsonArray = new JSONArray(strJSONArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Converts a string representation of a JSON object to a JSONObject
     *
     * @param strJSON The string representation of a JSONObject
     * @return A JSONObject object
     */
    public static JSONObject parseJsonObject(String strJSON) {
        //parse JSON object from string
        JSONObject jsonObject = null;
        try {
            if (strJSON == null)
                Log.d("acme", "strJSON is null!");

            // A null text makes the constructor throw as well, so null and malformed input both
            // end in the catch and give an empty JSONObject, never null; callers can call opt
            // methods on the result without a null check.
            jsonObject = new JSONObject(strJSON);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * Trims surrounding whitespace and turns an empty result into null, e.g. "  ab " gives "ab"
     * and "   " gives null; null passes through unchanged.
     */
    public static String trimToNull(String str) {
        if (str != null) {
            str = str.trim();
            if (str.length() <= 0)
                str = null;
        }
        return str;
    }

    /**
     * Builds the path string only; the folder itself is not created here.
     */
    public static String getCameraOriginalDir(Context context) {
        return FeedFileUtils.getAppStorageDir(context) + "/Camera_Original";
    }

    /**
     * Sends all offline contact reports in one POST to manage-bulk-request. Reports from
     * getOfflineContacts(false) go through addOfflineReportsWithUser as INSERT or UPDATE entries,
     * and those from getOfflineContacts(true) through addOfflineReports as delete entries, both
     * into the same appRecord array. Nothing is sent when both lists are null or empty. The
     * request has the {"url", "data"} shape HttpRequestTask takes, and the task is handed to
     * NetworkChangeReceiver.addTask before it is executed.
     */
    public static void syncBulkRequests(Context context, String accId) {

        String accId_ = accId;
        String userId = AppHelper.getUserId(context, accId_);
        JSONArray offReports = DatabaseHelper.getInstance(context).getOfflineContacts(false);
        JSONArray offFieldReports = DatabaseHelper.getInstance(context).getOfflineContacts(true);

        if ((offReports == null || offReports.length() == 0) && (offFieldReports == null || offFieldReports.length() == 0)) {
            return;
        }

        JSONArray appRecord = new JSONArray();
        addOfflineReportsWithUser(context, appRecord, offReports, userId, accId_);
        addOfflineReports(context, appRecord, offFieldReports, accId_);
        JSONObject postData = new JSONObject();
        // "appRecord" is left out of the body when no report produced an entry, while accountId,
        // userid and type are sent either way.
        if (appRecord.length() != 0) {
            putJsonValue(postData, "appRecord", appRecord);
        }
        putJsonValue(postData, "accountId", accId_);
        putJsonValue(postData, "userid", userId);
        putJsonValue(postData, "type", AppConstants.platformIos);
        JSONObject reqData = new JSONObject();
        putJsonValue(reqData, "url", AppConstants.websiteUrl + "acme/manage-bulk-request/");
        putJsonValue(reqData, "data", postData);

        HttpRequestTask task = new HttpRequestTask(context, new ReportsSyncCallback(context), 2);
        NetworkChangeReceiver.addTask(task);
        task.execute(reqData);
    }

    /**
     * Uploads pending app records and pending deletions together in one multipart POST to
     * offline-requests. Every non-deleted record adds its media parts to a single shared
     * MultipartEntityBuilder, one call per entry of its "nodes" array using the field map from
     * groupFieldsByPage, and adds a JSON entry to "reports". Nothing is sent unless at least one
     * of the two pending lists has entries, and rows without "dataToSend" are skipped.
     */
    public static void syncOfflineRequests(final Context context, String accId) {
        JSONObject postData = new JSONObject();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);

        JSONArray appRecordsToSend = new JSONArray();
        JSONArray offReports = dbHelper.getPendingReports(context, false);
        JSONArray delReports = dbHelper.getPendingReports(context, true);

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();

        if ((offReports != null && offReports.length() != 0) || (delReports != null && delReports.length() != 0)) {
            for (int i = 0; i < offReports.length(); i++) {
                JSONObject dataToSend = offReports.optJSONObject(i).optJSONObject("dataToSend");
                // Sanity check
                if (dataToSend == null) {
                    continue;
                }
                AppSyncHelper appSyncHelper = new AppSyncHelper(context);
                AppDefinition appDefinition = appSyncHelper.getAppDefinition(dataToSend.optString("appId"), accId);

                JSONObject appRecord = parseJsonObject(dataToSend.toString());
                JSONArray nodes = appRecord.optJSONArray("nodes");
                if (nodes != null) {
                    for (int nodeIndex = 0; nodeIndex < nodes.length(); nodeIndex++) {
                        MultipartFormBuilder.buildMediaParts(nodes.optJSONObject(nodeIndex), AppHelper.groupFieldsByPage(appDefinition.getConfig(), context), builder, context);
                    }
                }
                JSONObject request = new JSONObject();
                // A record without a server "_id" has not reached the server yet, so it is sent as
                // "insert"; one with an id is sent as "update". record_version defaults to 0 when
                // absent.
                putJsonValue(request, "action", dataToSend.optString("_id").equals("") ? "insert" : "update");
                putJsonValue(request, "appId", dataToSend.optString("appId"));
                putJsonValue(request, "record_version", dataToSend.optInt("record_version", 0));
                putJsonValue(request, "data", appRecord);
                appRecordsToSend.put(request);
            }
            for (int i = 0; i < delReports.length(); i++) {
                JSONObject dataToSend = delReports.optJSONObject(i).optJSONObject("dataToSend");
                // Sanity check
                if (dataToSend == null) {
                    continue;
                }
                JSONObject request = new JSONObject();
                putJsonValue(request, "action", ChangeType.DELETE);
                putJsonValue(request, "appId", dataToSend.optString("appId"));
                putJsonValue(request, "record_version", dataToSend.optInt("record_version", 0));
                // A deletion names the server id when there is one and otherwise the temporary id,
                // e.g. {"_id":"","temporary_report_id":"t9"} is deleted as "t9".
                putJsonValue(request, "_id", dataToSend.optString("_id").equals("") ? dataToSend.optString("temporary_report_id") : dataToSend.optString("_id"));
                appRecordsToSend.put(request);
            }

            putJsonValue(postData, "reports", appRecordsToSend);


            // The user and account sent here come from FeedUtils' current values, not from accId,
            // which is used only to look up the app definitions above.
            putJsonValue(postData, "userId", FeedUtils.getCurrentUserId(context));
            putJsonValue(postData, "accountId", FeedUtils.getCurrentAccountId(context));

            JSONObject reqData = new JSONObject();
            putJsonValue(reqData, "data", postData);
            putJsonValue(reqData, "url", AppConstants.websiteUrl + "acme/offline-requests/");
            // The builder holding every record's media parts goes into the same task, so the JSON
            // and the files travel in one request; ReportSyncCallback is built with the database
            // helper.
            HttpRequestTask task = new HttpRequestTask(context, new ReportSyncCallback(dbHelper), 2, builder);
            task.execute(reqData);
        }
    }

    // To reduce unnecessary server calls, we'll check if we've synced in the last 1 min
    public static boolean shouldRegisterFcmToken(Context context) {
        // Both tests and records: when it returns true it stores the current time under
        // "fcmRegSyncedTime", so a second call right after returns false. TimeUnit truncates to
        // whole minutes and the test is "minutes > 1", so 119 seconds gives 1 and false while 120
        // seconds gives 2 and true. An unparsable stored time leaves minutes at 0 and returns
        // false without rewriting the stamp.
        long minutes = 0;
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

        Object syncTime = DataCache.getValue(context, "fcmRegSyncedTime", ValueType.STRING);
        if (syncTime != null) {
            try {
                Date date = df.parse(syncTime.toString());
                long diff = Calendar.getInstance().getTime().getTime() - date.getTime();
                minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Sync if the data hasn't been fetched even once, or the last sync was atleast 1 min before
        boolean shouldRefresh = syncTime == null || minutes > 1;

        // Update last synced time
        if (shouldRefresh) {
            DataCache.putValue(context, "fcmRegSyncedTime", df.format(Calendar.getInstance().getTime()));
        }

        return shouldRefresh;
    }

    /**
     * Returns the GoogleApiAvailability result code; 0 is ConnectionResult.SUCCESS, which
     * checkPlayServices and showPlayServicesError test with "result != 0".
     */
    public static int getPlayServicesStatus(Context context) {
        com.google.android.gms.common.GoogleApiAvailability googleApiAvailability = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        return googleApiAvailability.isGooglePlayServicesAvailable(context);
    }


    /**
     * Is automatic date and time enabled?
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAutoTimeEnabled(Context context) {
        // Both the automatic time and the automatic time-zone settings must read 1; a setting that
        // can't be found counts as 0, so the result is true only when both are switched on.
        final int isAutoTimeEnabled = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                ? Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME, 0)
                : Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME, 0);
        final int isAutoTimeZoneEnabled = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                ? Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0)
                : Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0);

        return isAutoTimeEnabled == 1 && isAutoTimeZoneEnabled == 1;
    }

    /**
     * Compares the installed version code with the one processSyncExtras caches under
     * "latestAppVersionCode"; with nothing cached it returns false. An unreadable installed code
     * is -1, which is below any positive cached code, so an update is then reported. Exceptions,
     * such as a cached value that fails the int cast, are printed and give false.
     */
    public static boolean isUpdateAvailable(Context context) {
        try {
            Object versionVal = DataCache.getValue(context, "latestAppVersionCode", ValueType.INTEGER);
            if (versionVal != null) {
                int latestVersionCode = (int) versionVal;
                int currentVersionCode = AppHelper.getAppVersionCode(context);
                return currentVersionCode < latestVersionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Being logged in is judged only by whether the "gcm" file holds "newGcmToken", the entry
     * unregisterGcmToken reads and clearAccountPreferences wipes; the token's value and the cached
     * user details are not checked.
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
        String currentToken = preferences.getString("newGcmToken", null);
        if (currentToken == null) {
            Log.d("acme", "NOT LOGGED IN");
            return false;
        } else {
            Log.d("acme", "LOGGED IN");
            return true;
        }
    }

    /**
     * Looks only at the active network; a missing connectivity service or any other exception
     * gives false instead of throwing.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        } catch (Exception ex) {
            Log.e("acme", "" + ex.toString());
            return false;
        }
    }

    /**
     * Picks a maker-specific settings screen for apps that may start on their own, chosen by
     * Build.MANUFACTURER compared case-insensitively, and shows a dialog whose positive button
     * leads there. Four makers are recognised; any other maker returns without a dialog. The
     * chosen component must resolve through canResolveIntent before the dialog is built, so the
     * dialog appears only when that screen exists on the device.
     */
    public static void showAutoStartPermissionDialog(Context context) {
        String manufacturer = android.os.Build.MANUFACTURER;

        // Create the start intent
        Intent startIntent = new Intent();
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            // Mi phones
            startIntent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));

        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
            // OPPO phones
            startIntent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));

        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            // VIVO phones
            startIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));

            // For this maker up to three components are tried in turn: each one that resolves to
            // no activity is replaced by the next, and the last replacement is tested by the
            // general resolve check below.
            if (!AppHelper.canResolveIntent(context, startIntent)) {
                startIntent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));

                if (!AppHelper.canResolveIntent(context, startIntent)) {
                    startIntent.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                }
            }

        } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
            // On Android 8 (O) and later this maker gets no dialog at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // OnePlus devices running Oreo
                return;
            }

            // OnePlus devices running versions < Android 8
            startIntent.setComponent(new ComponentName("com.oneplus.security",
                    "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
        } else {
            return;
        }

        // Confirm that the intent resolves to an activity
        if (!canResolveIntent(context, startIntent)) {
            return;
        }

        // cancelable is true, so the back button or a tap outside also closes the dialog.
        buildDialog(context, R.string.auto_start_info, R.string.take_me_there, R.string.cancel,
                new StartActivityClickListener(context, startIntent),
                new DismissClickListener(), true).show();
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes StartActivity the root of a fresh task and finishes
     * any activities already in it; "type" set to "event" is the only extra.
     */
    public static Intent createEventIntent(Context context) {
        Intent dateIntent = new Intent(context, StartActivity.class);
        dateIntent.putExtra("type", "event");
        dateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return dateIntent;
    }

    /**
     * Fetches the FCM token and registers it with the server
     *
     * @param context The android context
     */
    public static void registerFcmToken(Context context) {
        // Nothing happens without usable Play services, and checkPlayServices may show a toast
        // then. The token arrives asynchronously, so this method returns before it is sent; on
        // success the token is sent to the server first and then saved locally, while a failed
        // task or a null result is dropped without notice.
        if (checkPlayServices(context)) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener((com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>) task -> {
                if (task.isSuccessful()) {
                    com.google.firebase.iid.InstanceIdResult result = task.getResult();
                    if (result != null) {
                        String token = result.getToken();

                        MyGcmListenerService.sendTokenToServer(context, token);
                        MyGcmListenerService.saveToken(context, token);
                    }
                }
            });
        }
    }

    /**
     * Returns the app version as a string
     *
     * @return The app version name followed by the version code in brackets
     */
    public static String getAppVersionName(Context context) {
        // The result is the version name followed by the code in brackets, e.g. name "N" and code
        // 7 give "N(7)"; an empty string comes back if the package can't be found. This text is
        // sent in the appversion header.
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName + "(" + pInfo.versionCode + ")";
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            Log.e("acme", e.toString() + " while retrieving app version!");
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Describes the device for the current account: the user comes from the cached
     * "userDetails_<currentAccountId>" entry, "version" is the plain version name from
     * getDeviceInfoValue case 1, and "extras" is the network and device object from case 4 parsed
     * back from text into JSON. "time" uses Date.toString's fixed format in the default time zone.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();

        String eiriAccountId = DataCache.getString(context, "currentAccountId");
        JSONObject user = DataCache.getJsonObject(context, "userDetails_" + eiriAccountId);

        putJsonValue(deviceInfo, "device", "android");
        putJsonValue(deviceInfo, "account", user.optString("accountId"));
        putJsonValue(deviceInfo, "user", user.optString("userid"));
        putJsonValue(deviceInfo, "time", new Date().toString());
        putJsonValue(deviceInfo, "version", AppHelper.getDeviceInfoValue(context, 1));
        putJsonValue(deviceInfo, "extras", AppHelper.parseJsonObject(getDeviceInfoValue(context, 4)));

        return deviceInfo;
    }

    /**
     * commit() writes synchronously, so the flag is stored before returning and the result tells
     * whether the write succeeded.
     */
    public static boolean markPlayStoreUpdateShown(Context context) {
        SharedPreferences appVersionClearPref = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = appVersionClearPref.edit();

        edit.putBoolean("playStoreVersionUpdate", true);
        return edit.commit();
    }

    /**
     * Same "true"/"false"/"failed" convention as getNotificationStatus, for the
     * batteryRestrictionsEnabled header.
     */
    private static String getBatteryRestrictionStatus(Context context) {
        try {
            boolean isRestricted = BatteryUtil.isRestricted(context);
            return isRestricted ? "true" : "false";
        } catch (Exception e) {
            AppHelper.logToCrashlytics("exception while checking battery restrictions enabled status");
            return "failed";
        }
    }

    /**
     * Checks if Google play services is available and updated on the user's device
     *
     * @param context The android context
     * @return True if google play services is available and updated
     */
    private static boolean checkPlayServices(Context context) {
        // A toast is shown only for errors the user can fix, but any result other than success (0)
        // gives false, which stops registerFcmToken.
        com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != 0) {
            if (googleAPI.isUserResolvableError(result)) {
                Toast.makeText(context, "Google play services not available", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Clears all notifications set up by the attendance module
     *
     * @param context The android context
     */
    static void cancelAttendanceNotifications(Context context) {
        // Used to update all accounts
        JSONArray availableAccountDetails = DataCache.getJsonArray(context, "accountDetails");
        // For each account in the cached "accountDetails" list, cancels the attendance alarms
        // through the canceller and the scheduler, then the notifier broadcast alarm; with no list
        // cached nothing is cancelled.
        if (availableAccountDetails == null) {
            return;
        }

        for (int i = 0; i < availableAccountDetails.length(); i++) {
            // Get the account id
            JSONObject accountDetails = availableAccountDetails.optJSONObject(i);
            String currentAccountId = accountDetails.optString("accountId");

            // Cancel all alarms
            AttendanceAlarmCanceller canceller = new AttendanceAlarmCanceller(context, currentAccountId);
            canceller.cancelAllAlarms();

            AttendanceScheduler scheduler = new AttendanceScheduler(context, currentAccountId);
            scheduler.cancelAlarm();

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent notifierIntent = new Intent(context, NotifierReceiver.class);
            notifierIntent.putExtra("attendance_notification_action_key", "");
            notifierIntent.putExtra("is_night_shift", false);
            // PendingIntents match by request code and by the intent's action, data, type,
            // component and categories, not by extras, so this request code (the account id's
            // hashCode plus 121) and the NotifierReceiver component must equal those the alarm was
            // set with for this cancel to reach it. With flags 0 a matching PendingIntent is
            // returned or a new one made, and it is cancelled both itself and in AlarmManager.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, currentAccountId.hashCode() + 121,
                    notifierIntent, 0);
            if (alarmIntent != null)
                alarmIntent.cancel();
            if (alarmManager != null)
                alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * getString throws for a missing key, so a missing key gives null after the stack trace is
     * printed; a number or boolean under the key comes back as its text.
     */
    public static String getStringOrNull(JSONObject container, String key) {
        String value = null;
        try {
            value = container.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Passes a null default, so a missing or non-object value gives a new empty JSONObject rather
     * than null.
     */
    public static JSONObject getObjectOrEmpty(JSONObject container, String key) {
        return AppHelper.getJsonObjectOrDefault(container, key, null);
    }

    /** Tells the app list screens to refresh (see broadcastAppListUpdate). */
    public static void refreshApps(Context context, boolean updated) {
        broadcastAppListUpdate(context, updated);
    }

    /**
     * The same "update-app-list" intent goes out twice, through LocalBroadcastManager and as a
     * normal broadcast, so receivers registered either way get it, carrying "updated" as given. A
     * null context makes the call do nothing.
     */
    private static void broadcastAppListUpdate(Context context, boolean updated) {
        if (context != null) {
            //sending the intent for refresh the activity
            Intent intent = new Intent("update-app-list");
            intent.putExtra("updated", updated);
            Log.d("acme", "app sync: set 'updated' intent extra to -> " + updated);
            intent.setAction("update-app-list");
            Log.d("acme", "app sync: Calling broadcast");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Returns the text after the last dot, e.g. "page.group.field" gives "field" and "field" gives
     * itself; split drops trailing empty parts, so "a." gives "a".
     */
    private static String lastPathSegment(String value) {
        String[] segments = value.split("\\.");
        return segments.length > 0 ? segments[segments.length - 1] : value;
    }

    /**
     * JSONArray.put(index, value) fills any gap with nulls, so index 5 on a two-item array leaves
     * nulls at 2 to 4; a negative index throws and is only printed.
     */
    public static void putObjectAt(JSONArray array, JSONObject object, int at) {
        try {
            array.put(at, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget: the callback is empty, so a failed request is neither retried nor reported
     * here. The user id comes from getUserId for the same account.
     */
    public static void markNotificationRead(Context context, String notificationId, String accountId) {
        JSONObject reqData = new JSONObject();
        JSONObject postData = new JSONObject();
        AppHelper.putJsonValue(postData, "accountId", accountId);
        AppHelper.putJsonValue(postData, "userId", AppHelper.getUserId(context, accountId));
        AppHelper.putJsonValue(postData, "_id", notificationId);

        AppHelper.putJsonValue(reqData, "url", AppConstants.websiteUrl + "acme/mark-notification-read/");
        AppHelper.putJsonValue(reqData, "data", postData);

        ServerRequestTask http = new ServerRequestTask(context, (notification, statusCode) -> {

        }, 2, accountId);
        http.execute(reqData);
    }

    /**
     * Gives -1 when package info can't be read; isUpdateAvailable compares against this value.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            Log.e("acme", e.toString() + " while retrieving app version!");
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Null when the report has no "_id".
     */
    public static String getRecordId(JSONObject report) {
        return getStringOrNull(report, "_id");
    }

    /**
     * Re-renders a date string from one SimpleDateFormat pattern to another in Locale.US, e.g.
     * from "dd-MM-yyyy" to "yyyy-MM-dd" as formatTripDateRange uses it. Null, blank or unparsable
     * input gives null. SimpleDateFormat is lenient by default, so out-of-range fields roll over
     * into the next unit instead of failing.
     */
    public static String reformatDate(String dateString, String fromFormat, String toFormat) {
        String formatted = null;
        if (dateString != null) {
            dateString = dateString.trim();

            if (!dateString.equals(""))
                try {
                    Date date = new SimpleDateFormat(fromFormat, Locale.US).parse(dateString);

                    SimpleDateFormat formatter = new SimpleDateFormat(toFormat, Locale.US);
                    formatted = formatter.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
        }

        return formatted;
    }

    /**
     * Null when the key is missing or holds something other than an array.
     */
    public static JSONArray getJsonArrayOrNull(JSONObject json, String key) {
        JSONArray array = null;

        try {
            array = json.getJSONArray(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * Turns a day-month-year timestamp with milliseconds into year-month-day order, keeping the
     * time part; an unparsable value gives null.
     */
    public static String reformatTimestamp(String timeString) {
        String formatted = null;
        timeString = timeString.trim();
        if (timeString != null && !timeString.equals("")) {
            try {
                Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US).parse(timeString);

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                formatted = formatter.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatted;
    }

    /**
     * Unregisters an account by deleting the associated current FCM token
     *
     * @param context   The android context
     * @param accountId The account id
     * @param userId    The user id
     */
    static void unregisterGcmToken(Context context, String accountId, String userId) {
        // Sends the stored "newGcmToken" to the unregister endpoint on the calling thread, since
        // unregisterGcmTokenRequest uses a blocking HttpURLConnection and the platform refuses
        // network access on the main thread. An IOException is printed, not rethrown. With no
        // token stored, the null put leaves "token" out of the body.
        SharedPreferences gcmPreferences = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
        String fcmToken = gcmPreferences.getString("newGcmToken", null);

        try {
            unregisterGcmTokenRequest(accountId, userId, fcmToken, context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends each unsynced claim of the account as its own request; nothing happens when there are
     * no claims or no "reimbursements" app meta. A claim whose status is "canceled", in any case,
     * goes to userActionUrl with only appId, reportId and status "Canceled". Any other claim gets
     * its file parts added to its own multipart builder, is merged with the field map and goes to
     * manageReportUrl with the meta's version and profiles.
     */
    public static void syncReimbursements(Context context, String accountId) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        ArrayList<JSONObject> unsyncedReports = helper.getUnsyncedClaims(accountId);
        if (unsyncedReports == null || unsyncedReports.size() <= 0) {
            return;
        }

        JSONObject rmbMeta = helper.getAppMetaJson("reimbursements", context, accountId);
        if (rmbMeta == null) {
            return;
        }
        // The field map is built once from the meta and shared by every claim in the loop.
        JSONObject meta = groupFieldsByPage(rmbMeta, context);
        for (int i = 0; i < unsyncedReports.size(); i++) {
            JSONObject payload = unsyncedReports.get(i);
            if (payload == null) {
                continue;
            }
            JSONObject dataToSend = new JSONObject();
            JSONObject reqData = new JSONObject();
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            HttpRequestTask task;

            if (payload.optString("status").equalsIgnoreCase("canceled")) {
                AppHelper.putJsonValue(dataToSend, "appId", payload.optString("appId"));
                AppHelper.putJsonValue(dataToSend, "reportId", payload.optString("_id"));
                AppHelper.putJsonValue(dataToSend, "status", "Canceled");
                AppHelper.putJsonValue(reqData, "url", ReimbursementUtils.userActionUrl);
            } else {
                MultipartFormBuilder.buildFormParts(payload, meta, builder, context);
                JsonMerger.merge(payload, meta);
                AppHelper.putJsonValue(dataToSend, "appId", payload.optString("appId"));
                AppHelper.putJsonValue(dataToSend, "userId", payload.optString("userId"));
                AppHelper.putJsonValue(dataToSend, "accountId", accountId);
                AppHelper.putJsonValue(dataToSend, "payLoad", payload);
                AppHelper.putJsonValue(dataToSend, "version", rmbMeta.optInt("version"));
                AppHelper.putJsonValue(dataToSend, "profiles", rmbMeta.optJSONArray("profiles"));
                AppHelper.putJsonValue(reqData, "url", ReimbursementUtils.manageReportUrl);
            }

            AppHelper.putJsonValue(reqData, "data", dataToSend);
            // Each claim gets its own task and builder, and the tasks run independently, so
            // responses can come back in any order.
            task = new HttpRequestTask(context, new ClaimSyncCallback(helper, context, accountId), 2, builder);
            task.execute(reqData);
        }
    }


    /**
     * A null key, a missing key or a non-object value gives defaultValue, or a fresh empty object
     * when the default is null; e.g. {"a":1} with key "a" gives the empty object because 1 isn't
     * an object.
     */
    public static JSONObject getJsonObjectOrDefault(JSONObject json, String key, JSONObject defaultValue) {
        JSONObject jsonObject;
        if (key == null) {
            return (defaultValue == null) ? new JSONObject() : defaultValue;
        }
        jsonObject = json.optJSONObject(key);
        if (jsonObject == null) {
            return (defaultValue == null) ? new JSONObject() : defaultValue;
        }
        return jsonObject;
    }

    /**
     * Sends one manager-action request per offline report of the account, with the report id, the
     * status and, for "Rejected" in any case, the comment when there is one. managerId is the user
     * of the current cached account, while accountId is what HttpRequestTask is given.
     */
    public static void syncPendingReports(Context context, String accountId) {
        HttpRequestTask task;
        JSONObject dataToSend;
        JSONObject reqData;
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        ArrayList<JSONObject> offlineReports = helper.getOfflineReports(accountId);

        if (offlineReports != null && offlineReports.size() > 0) {
            for (int i = 0; i < offlineReports.size(); i++) {
                JSONObject payload = offlineReports.get(i);
                dataToSend = new JSONObject();
                reqData = new JSONObject();

                AppHelper.putJsonValue(dataToSend, "reportId", payload.optString("_id"));
                AppHelper.putJsonValue(dataToSend, "managerId", AppHelper.getUserId(context, DataCache.getString(context, "currentAccountId")));
                String status = payload.optString("status", null);
                AppHelper.putJsonValue(dataToSend, "status", status);
                if (status.equalsIgnoreCase("Rejected")) {
                    String comment = payload.optString("comment", null);
                    if (comment != null) {
                        AppHelper.putJsonValue(dataToSend, "comment", comment);
                    }
                }
                AppHelper.putJsonValue(reqData, "url", ReimbursementUtils.managerActionUrl);
                AppHelper.putJsonValue(reqData, "data", dataToSend);

                task = new HttpRequestTask(context, new ClaimsManagerSyncCallback(helper, context), 2, accountId);
                task.execute(reqData);
            }
        }
    }

    /**
     * Whitespace counts as content here, unlike trimToNull: " " gives false.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * Works on "messages_preferences_<accountId>"; a null or empty account id does nothing. It is
     * synchronized on AppHelper.class, the same lock processSyncExtras takes.
     */
    public static synchronized void removeMessagePreference(Context context, String key, String accountId) {
        if (accountId != null && !accountId.equals("")) {
            SharedPreferences messagePrefs = context.getSharedPreferences("messages_preferences_" + accountId, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = messagePrefs.edit();
            editor.remove(key).apply();
        }
    }

    /**
     * From KitKat on it reads LOCATION_MODE, where a missing setting leaves the mode OFF and gives
     * false; before KitKat any non-empty list of allowed providers counts as enabled.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isLocationEnabled(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        }

        String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return !TextUtils.isEmpty(locationProviders);
    }

    /**
     * Removes the key from "store" with commit(), returning whether the write succeeded;
     * getStoreValue then gives null for it.
     */
    public static boolean removeStoreValue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("store", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        return editor.remove(key).commit();
    }

    /**
     * Null for an out-of-range index or a non-object element.
     */
    public static JSONObject getJsonObjectAt(JSONArray container, int pos) {
        JSONObject jsonObject = null;

        try {
            jsonObject = container.getJSONObject(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Formats in Locale.US, so digits and month names stay English whatever the device language;
     * formatCurrentDate differs by using the default locale.
     */
    public static String formatCalendar(Calendar calendar, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        return dateFormat.format(calendar.getTime());
    }

    public static void refreshData(Context context) {
        AsyncTaskExecutor.execute(new SignOutTask(context), new String[0], true);
    }

    /**
     * The wrapper most helpers here use: a JSONException, e.g. from a null name or a NaN double,
     * is printed and the object stays as it was. Putting a null value removes the key instead of
     * storing JSON null, so a missing input silently drops that field from a request body.
     */
    public static void putJsonValue(JSONObject container, String name, Object value) {
        try {
            container.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "store" file that putStoreString writes and clearAccountPreferences clears; a
     * missing key gives null. The entry must be a string, since SharedPreferences.getString throws
     * ClassCastException for other types.
     */
    public static Object getStoreValue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("store", Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    /**
     * Each account has its own "eirisPref_<accountId>" file; addAccountPreferenceNames lists the
     * same name, so clearing accounts empties it.
     */
    public static SharedPreferences getEirisPreferences(Context context, String accountId) {
        return context.getSharedPreferences("eirisPref_" + accountId, Context.MODE_PRIVATE);
    }

    /**
     * Gives {"accountId","userId"} with the user id from getUserId; when no user is cached,
     * "userId" is left out because a null put removes the key.
     */
    public static JSONObject buildAccountPayload(Context context, String accountId) {
        JSONObject postData = new JSONObject();
        putJsonValue(postData, "accountId", accountId);
        putJsonValue(postData, "userId", getUserId(context, accountId));
        return postData;
    }

    /**
     * Passing the millisecond value works because Format.format accepts a Number as a time in
     * milliseconds.
     */
    public static String formatDate(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        return dateFormat.format(date.getTime());
    }

    public static void runBackgroundSync(Context context, boolean fullRefresh) {
        UserDetailsTask task = new UserDetailsTask(context, fullRefresh);
        task.execute();
    }

    /**
     * commit() makes the write synchronous and returns its success; only a NullPointerException,
     * e.g. from a null context, is caught and turned into false.
     */
    public static boolean putStoreString(Context context, String key, String value) {
        try {
            return context.getSharedPreferences("store", Context.MODE_PRIVATE).edit().putString(key, value).commit();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return false;
    }

    /**
     * A null or empty accountId falls back to the cached "currentAccountId"; the id is the
     * lowercase "userid" field of the cached "userDetails_<accountId>" object, or null when the
     * object or the field is missing.
     */
    public static String getUserId(Context context, String accountId) {
        String storedOrPassedAccountId = accountId;
        Log.d("NPE", "AccountId -- " + accountId);
        if (accountId == null || accountId.equals("")) {
            storedOrPassedAccountId = DataCache.getString(context, "currentAccountId");
            Log.d("NPE", "current Account -- " + storedOrPassedAccountId);
        }

        JSONObject userDetailsModel = DataCache.getJsonObject(context,
                "userDetails_" + storedOrPassedAccountId);

        Log.d("NPE", "UserDetailsModel -- " + userDetailsModel);

        String userId = null;

        if (userDetailsModel != null) {
            userId = userDetailsModel.optString("userid", null);
        }

        return userId;
    }

    /**
     * Returns a new array with element first and the container's items after it; a null container
     * gives a one-item array, and non-object items become null entries.
     */
    public static JSONArray prependJsonObject(JSONArray container, JSONObject element) {
        List<JSONObject> objectList = new ArrayList<>();
        objectList.add(element);
        if (container != null) {
            int length = container.length();
            for (int i = 0; i < length; i++) {
                objectList.add(container.optJSONObject(i));
            }
        }
        return new JSONArray(objectList);
    }

    /**
     * Only the DAY_OF_YEAR numbers are compared: a difference of 0 gives the localized "today", 1
     * gives "yesterday", and anything else, negative included, falls back to formatCalendar with
     * the given pattern, e.g. day 120 now and day 117 updated gives the formatted date. A null
     * calendar gives null.
     */
    public static String formatRelativeDate(Calendar updateTime, String format) {
        if (updateTime == null)
            return null;
        Calendar now = Calendar.getInstance();
        int currentDayOfTheYear = now.get(Calendar.DAY_OF_YEAR);
        int updatedDayOfTheYear = updateTime.get(Calendar.DAY_OF_YEAR);

        int diffInDays = currentDayOfTheYear - updatedDayOfTheYear;
        if (diffInDays == 0)
            return CalronoApplication.getInstance().getString(R.string.today);
        if (diffInDays == 1)
            return CalronoApplication.getInstance().getString(R.string.yesterday);
        return formatCalendar(updateTime, format);
    }

    /**
     * Sends a POST request to unregister an account's FCM token
     *
     * @param accountId   The account id
     * @param userId      The user id
     * @param accessToken The current FCM token to delete
     * @param context     The android context
     * @return A string representation of the JSONResults of the request
     * @throws IOException If the request fails
     */
    private static String unregisterGcmTokenRequest(String accountId, String userId,
                                                    String accessToken, Context context)
            throws IOException {
        // The finally block closes the response stream even when reading it fails; an IOException
        // from opening the connection reaches the caller.
        String strResult = null;

        InputStream dataStream = null;
        try {
            dataStream = openUnregisterConnection(accountId, userId, accessToken, context);
            strResult = AppHelper.readStreamToString(dataStream);
        } finally {
            if (dataStream != null) {
                dataStream.close();
            }
        }

        return strResult;
    }

    /**
     * Debug logging only; nothing is returned or stored.
     */
    public static void logNotificationStatus(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        boolean notificationEnabled = notificationManager.areNotificationsEnabled();
        Log.d("acme", "Notifications " + (notificationEnabled ? "ALLOWED" : "NOT ALLOWED"));
    }


    /**
     * Launches StartActivity as the root of a new, cleared task and finishes the calling activity,
     * so no earlier screen is left to go back to.
     */
    public static void restartToStartActivity(final Activity activity) {
        Intent restartIntent = new Intent(activity, StartActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(restartIntent);
        activity.finish();
    }

    /**
     * Reads an int from "messages_preferences_<accountId>", giving 0 both for a missing key and
     * for a null or empty account id.
     */
    public static int getMessagePreferenceInt(Context context, String messagePreferenceKey, String accountId) {
        int result = 0;

        if (accountId != null && !accountId.equals("")) {
            SharedPreferences messagesPreferences = context.getSharedPreferences("messages_preferences_" + accountId,
                    Context.MODE_PRIVATE);
            result = messagesPreferences.getInt(messagePreferenceKey, 0);
        }

        return result;
    }

    /**
     * True when either flag is true; a missing flag counts as false.
     */
    public static boolean isTokenInvalid(JSONObject root) {
        return root.optBoolean("token_invalid") ||
                root.optBoolean("token_expired");
    }

    /**
     * The calendar is set to the current time before parsing, so an unparsable string returns now
     * rather than null, and callers can't tell the two apart.
     */
    public static Calendar parseCalendar(String str, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Calendar sDate = null;
        try {
            sDate = Calendar.getInstance();
            Date date = dateFormat.parse(str);
            sDate.setTime(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return sDate;
    }

    /**
     * Uses the cached "currentAccountId" and opens the user profile for the workday's "_id"
     * through sendAccountRequest, as handleActivityAccountAction does for an account passed in.
     */
    public static void syncCurrentAccount(Context context, JSONObject workday) {
        String accountId = DataCache.getString(context.getApplicationContext(), "currentAccountId");

        sendAccountRequest(context, workday, accountId);
    }


    /**
     * Returns a new JSONArray in reverse order, typed as Object; the input isn't changed, and
     * non-object elements become nulls.
     */
    public static Object reverseJsonArray(JSONArray raw) {
        List<JSONObject> allStories = toJsonObjectList(raw);
        Collections.reverse(allStories);
        return new JSONArray(allStories);
    }

    /**
     * getExternalFilesDir returns null when shared storage isn't available, so internal storage is
     * the fallback; the folder isn't created here.
     */
    public static String getFreedrawImageDir(Context context) {
        if (context.getExternalFilesDir(null) != null) {
            return context.getExternalFilesDir(null) + "/Freedraw_Image";
        }

        return context.getFilesDir() + "/Freedraw_Image";
    }

    /**
     * Keeps each item whose "_id" differs from toRemove's and returns a new array. A missing id
     * reads as "", so if toRemove has no id, every other id-less item is removed too.
     */
    public static JSONArray removeJsonById(JSONArray from, JSONObject toRemove) {
        List<JSONObject> source = new ArrayList<>();
        for (int i = 0; i < from.length(); i++) {
            JSONObject content = AppHelper.getJsonObjectAt(from, i);

            if (!toRemove.optString("_id").equals(content.optString("_id"))) {
                source.add(content);
            }
        }

        return new JSONArray(source);
    }

    /**
     * Builds one flat map from field "_id" to field object across all pages of the app config.
     * Pages of type "repeatingFieldSource" also contribute their left and right monitors, which
     * are tagged in the config itself with type "monitor" and the page's "_id" as "pageId". Fields
     * of type "repeating" are collected so linkRepeatingFields can give each monitor the id of the
     * repeating field whose "linked_page" names the monitor's page. A duplicate id keeps the last
     * entry put.
     */
    public static JSONObject groupFieldsByPage(JSONObject appConfig, Context context) {
        JSONObject fieldMap = new JSONObject();

        ArrayList<JSONObject> monitors = new ArrayList<>();
        ArrayList<JSONObject> repeatingSources = new ArrayList<>();

        JSONArray pages = appConfig.optJSONArray("pages");
        for (int i = 0, pagesLen = pages.length(); i < pagesLen; i++) {
            JSONObject page = pages.optJSONObject(i);
            if ("repeatingFieldSource".equals(page.optString("type"))) {
                JSONObject allMonitors = page.optJSONObject("monitors");
                if (allMonitors != null) {
                    JSONObject left = allMonitors.optJSONObject("left");
                    if (left != null) {
                        AppHelper.putJsonValue(left, "type", "monitor");
                        AppHelper.putJsonValue(fieldMap, left.optString("_id"), left);
                        AppHelper.putJsonValue(left, "pageId", page.optString("_id"));
                        monitors.add(left);
                    }
                    JSONObject right = allMonitors.optJSONObject("right");
                    if (right != null) {
                        AppHelper.putJsonValue(right, "type", "monitor");
                        AppHelper.putJsonValue(fieldMap, right.optString("_id"), right);
                        AppHelper.putJsonValue(right, "pageId", page.optString("_id"));
                        monitors.add(right);
                    }
                }
            }
            JSONArray fields = page.optJSONArray("fields");
            for (int fieldIndex = 0, fieldsLen = fields.length(); fieldIndex < fieldsLen; fieldIndex++) {
                JSONObject field = fields.optJSONObject(fieldIndex);
                AppHelper.putJsonValue(fieldMap, field.optString("_id"), field);
                if (field.optString("type").equals("repeating")) {
                    repeatingSources.add(field);
                }
            }
        }
        // link monitors with repeating fields
        AppHelper.linkRepeatingFields(monitors, repeatingSources);
        return fieldMap;
    }

    /**
     * Like buildAccountPayload but with the user id passed in, so a null userId leaves that key
     * out.
     */
    public static JSONObject buildAccountUserPayload(String accountId, String userId) {
        JSONObject postData = new JSONObject();
        putJsonValue(postData, "accountId", accountId);
        putJsonValue(postData, "userId", userId);
        return postData;
    }

    /**
     * Swaps in toReplace wherever an item's "_id" equals its id, keeping order; several matches
     * are all replaced, and with no match the result holds the same items. Returns a new array.
     */
    public static JSONArray replaceJsonById(JSONArray from, JSONObject toReplace) {
        List<JSONObject> source = new ArrayList<>();
        for (int i = 0; i < from.length(); i++) {
            JSONObject content = AppHelper.getJsonObjectAt(from, i);

            if (toReplace.optString("_id").equals(content.optString("_id"))) {
                source.add(toReplace);
            } else {
                source.add(content);
            }
        }

        return new JSONArray(source);
    }


    /**
     * Lists every day from start to end inclusive in the given pattern: the loop adds each day
     * while it is before the end, and the end is added once after it. A start two days before the
     * end yields three strings, and a start after the end yields only the end. A parse failure
     * returns what was collected so far, possibly nothing.
     */
    public static ArrayList<String> getDatesInRange(String startDateString, String endDateString, String format) {
        ArrayList<String> dateRange = new ArrayList<>();
        try {
            Calendar startCalendar = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
            Date startDate = formatter.parse(startDateString);
            startCalendar.setTime(startDate);

            while (startCalendar.getTime().before(formatter.parse(endDateString))) {
                String startDateStringFormatted = formatter.format(startCalendar.getTime());
                dateRange.add(startDateStringFormatted);
                startCalendar.add(Calendar.DATE, 1);
            }

            // The end is added after the loop, so it appears exactly once even when start equals
            // end.
            startCalendar.setTime(formatter.parse(endDateString));
            String startDateStringFormatted = formatter.format(startCalendar.getTime());
            dateRange.add(startDateStringFormatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateRange;
    }

    /**
     * Shows Play services' own error dialog only for errors the user can fix; 2404 is the request
     * code that dialog's activity result comes back with.
     */
    public static void showPlayServicesError(Activity activity) {
        com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int result = AppHelper.getPlayServicesStatus(activity);
        if (result != 0) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result, 2404).show();
            }
        }
    }

    /**
     * With at least one app synced, ReloadAppsTask runs; otherwise the list screens are told at
     * once with updated=false.
     */
    public static void handleAppSyncCount(Context context, int size) {
        if (size > 0) {
            AsyncTaskExecutor.execute(new ReloadAppsTask(context), new String[0], true);
        } else {
            AppHelper.broadcastAppListUpdate(context, false);
        }
    }

    /**
     * Uses the device's default locale, unlike the other formatters here, which use Locale.US.
     */
    public static String formatCurrentDate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date());
    }

    public static void setSyncEnabled(Context context, boolean enabled) {
        CalronoApplication.sendErrorReport(context.getApplicationContext(), enabled);
    }

    /**
     * Runs on AsyncTask's thread pool, so it can run alongside tasks on the serial executor.
     */
    public static void loadAccountData(final Context context, final String accountId, final String currentUserId) {
        new LoadAndNotifyTask(context, accountId, currentUserId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Each "trip_date" in dd-MM-yyyy is turned into ISO yyyy-MM-dd so Joda's DateTime can parse
     * it, and the earliest and latest are kept. Both are printed as "MMM dd, yyyy" and joined by "
     * - ", or given once when they fall on the same day. An empty array leaves both ends "" and
     * returns "".
     */
    public static String formatTripDateRange(JSONArray trips) {
        DateTime firstTripDate = null;
        DateTime lastTripDate = null;
        for (int i = 0; i < trips.length(); i++) {
            JSONObject trip = trips.optJSONObject(i);
            // reformatDate gives null for a blank or bad date, and a Joda DateTime built from null
            // is the current time, so such a trip counts as today.
            DateTime tripDate = new DateTime(reformatDate(trip.optString("trip_date"), "dd-MM-yyyy", "yyyy-MM-dd"));
            if (firstTripDate == null) {
                firstTripDate = tripDate;
            }
            if (lastTripDate == null) {
                lastTripDate = tripDate;
            }
            if (tripDate.isBefore(firstTripDate)) {
                firstTripDate = tripDate;
            }
            if (tripDate.isAfter(lastTripDate)) {
                lastTripDate = tripDate;
            }
        }

        String endDate;
        String startDate = "";
        if (firstTripDate != null) {
            startDate = reformatDate(firstTripDate.toLocalDate().toString(), "yyyy-MM-dd", "MMM dd, yyyy");
            endDate = reformatDate(lastTripDate.toLocalDate().toString(), "yyyy-MM-dd", "MMM dd, yyyy");
        } else {
            endDate = "";
        }

        if (startDate != null && startDate.equals(endDate)) {
            return startDate;
        }
        return startDate + " - " + endDate;
    }

    /**
     * Only acts when the extras carry "sync_data" true; then the same two-whole-minute rule as
     * shouldRegisterFcmToken applies to "appSyncedTime". Returning true also records the current
     * time, so calling it marks the sync as done.
     */
    public static boolean isAppSyncDue(Context context, JSONObject extras) {
        boolean shouldRefresh = false;

        if (extras.optBoolean("sync_data")) {
            long minutes = 0;
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

            Object syncTime = DataCache.getValue(context, "appSyncedTime", ValueType.STRING);
            if (syncTime != null) {
                try {
                    Date date = df.parse(syncTime.toString());
                    long diff = Calendar.getInstance().getTime().getTime() - date.getTime();
                    minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Sync if the data hasn't been fetched even once, or the last sync was atleast 1 min before
            shouldRefresh = syncTime == null || minutes > 1;

            // Update last synced time
            if (shouldRefresh) {
                DataCache.putValue(context, "appSyncedTime", df.format(Calendar.getInstance().getTime()));
            }
        }

        return shouldRefresh;
    }

    /**
     * Looks the account up in the cached "accountDetails" list and returns its "name", or null for
     * a null id, no list, no match or no name.
     */
    public static String getAccountName(Context context, String accountId) {
        if (accountId == null) {
            return null;
        }
        String organizationName = null;
        JSONArray accounts = DataCache.getJsonArray(context, "accountDetails");
        if (accounts == null) {
            return null;
        }
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (accountId.equals(account.optString("accountId"))) {
                organizationName = account.optString("name", null);
                break;
            }
        }
        return organizationName;
    }

    /**
     * Reads "version" from the unsuffixed "version" file that clearAllPreferences empties.
     */
    public static Object getStoredVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "version", Context.MODE_PRIVATE);
        return prefs.getString("version", null);
    }

    /**
     * Appends one delete entry per offline field report to appRecordsToSend. Each entry has
     * "action" AppConstants.deleteAction, an "appRecord" with the app id, the report's
     * record_version as text and its id (server "_id", else "temporary_report_id"), and "__sno"
     * from the report copy's "_id".
     */
    public static void addOfflineReports(Context context, JSONArray appRecordsToSend, JSONArray offReports, String accId) {

        for (int i = 0; i < offReports.length(); i++) {
            JSONObject dataToSend = offReports.optJSONObject(i).optJSONObject("report");


            JSONObject report = new JSONObject();
            AppSyncHelper appSyncHelper = new AppSyncHelper(context);
            AppDefinition appDefinition = appSyncHelper.getAppDefinition(offReports.optJSONObject(i).optString("appId"), accId);
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();


            JSONObject appRecord = parseJsonObject(dataToSend.toString());
            MultipartFormBuilder.buildFormParts(appRecord, AppHelper.groupFieldsByPage(appDefinition.getConfig(), context), builder, context);
            JsonMerger.merge(appRecord, AppHelper.groupFieldsByPage(appDefinition.getConfig(), context));
            putJsonValue(report, "appId", offReports.optJSONObject(i).optString("appId"));
            String id = "";
            if (offReports.optJSONObject(i).optJSONObject("report") != null) {
                putJsonValue(report, "record_version", offReports.optJSONObject(i).optJSONObject("report").optString("record_version"));
                id = offReports.optJSONObject(i).optJSONObject("report").optString("_id").equals("") ? offReports.optJSONObject(i).optJSONObject("report").optString("temporary_report_id") : offReports.optJSONObject(i).optJSONObject("report").optString("_id");
            }
            putJsonValue(report, "_id", id);
            JSONObject request = new JSONObject();
            putJsonValue(request, "appRecord", report);
            putJsonValue(request, "action", AppConstants.deleteAction);
            // "__sno" takes the copy's "_id" as it is, so a report without a server id gets an
            // empty "__sno" while the "_id" above holds its temporary id.
            putJsonValue(request, "__sno", appRecord.optString("_id"));

            appRecordsToSend.put(request);
        }
    }

    /**
     * Maps a contact channel name to its icon, with the "more" dots for unknown names; a null name
     * throws, as any switch on a null String does.
     */
    public static Drawable getDrawableForType(Context context, String chatType) {
        switch (chatType) {
            case "sms":
                return context.getResources().getDrawable(R.drawable.ic_message_profile);
            case "phone":
                return context.getResources().getDrawable(R.drawable.call_vector);
            case "email":
                return context.getResources().getDrawable(R.drawable.ic_email);
            case "calrono_message":
                return context.getResources().getDrawable(R.drawable.ic_message_2);
            case "whatsApp":
                return context.getResources().getDrawable(R.drawable.ic_whatsapp_logo);
            default:
                return context.getResources().getDrawable(R.drawable.ic_more_dots);
        }
    }

    /**
     * Joda throws IllegalArgumentException for text that doesn't match the pattern; nothing is
     * caught here, unlike parseDate.
     */
    public static DateTime parseDateTime(String str, String format) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(format).withLocale(Locale.US);
        return formatter.parseDateTime(str);
    }

    /**
     * Attaches the user's id, email, name and account fields to later crash reports; a missing
     * field is sent as "" and any error is printed.
     */
    public static void setCrashlyticsUser(JSONObject accountUser) {
        try {
            //Crashlytics
            com.crashlytics.android.Crashlytics.setUserIdentifier(accountUser.optString("userid"));
            com.crashlytics.android.Crashlytics.setUserEmail(accountUser.optString("email"));
            com.crashlytics.android.Crashlytics.setUserName(accountUser.optString("firstName") + " " + accountUser.optString("lastName"));
            com.crashlytics.android.Crashlytics.setString("account", accountUser.optString("org_name"));
            com.crashlytics.android.Crashlytics.setString("accountId", accountUser.optString("accountId"));
            com.crashlytics.android.Crashlytics.setString("mobileno", accountUser.optString("mobileno"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null, empty or unparsable input gives the current time, so a bad value can't be told apart
     * from now.
     */
    public static Date parseDate(String str, String format) {
        if (str != null && !"".equals(str)) {
            SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
            Date date;
            try {
                date = df.parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
            return date;
        } else
            return new Date();
    }

    /**
     * Returns the first entry whose "type" is "travelReimbursement", or null when there is none.
     */
    public static JSONObject findTravelReimbursement(JSONArray reimbursements) {
        if (reimbursements != null && reimbursements.length() > 0) {
            for (int i = 0; i < reimbursements.length(); i++) {
                if (reimbursements.optJSONObject(i).optString("type").equals("travelReimbursement")) {
                    return reimbursements.optJSONObject(i);
                }
            }
        }
        return null;
    }


    /**
     * "updated" replaces by id, "new" appends, and any other status, missing included, removes by
     * id; each path returns a new array.
     */
    public static JSONArray mergeJsonByStatus(JSONArray arrayList, JSONObject object) {
        switch (object.optString("status")) {
            case "updated":
                return replaceJsonById(arrayList, object);

            case "new":
                return appendJsonObject(arrayList, object);

            default:
                return removeJsonById(arrayList, object);
        }
    }

    /**
     * Reduces each item to its "_id" and "version", both as text, so a numeric version 3 becomes
     * "3"; null or empty input is returned as it is.
     */
    public static JSONArray stripToIds(JSONArray from) {
        if (from == null || from.length() == 0) {
            return from;
        }

        JSONArray versioned = new JSONArray();
        for (int i = 0, length = from.length(); i < length; i++) {
            JSONObject slim = new JSONObject();
            JSONObject thin = AppHelper.getJsonObjectAt(from, i);
            AppHelper.putJsonValue(slim, "_id", thin.optString("_id"));
            AppHelper.putJsonValue(slim, "version", thin.optString("version"));
            versioned.put(slim);
        }

        return versioned;
    }

    /**
     * Turns each offline contact report into one bulk entry. The report's contacts are first
     * reduced to ids, then a copy is merged with the app's field map and sent as "payLoad" with
     * app, account, user and record_version. The entry's own "_id" comes from the outer row's
     * "_id" or "temporary_report_id", while "__sno" and the action come from the copied report.
     */
    private static void addOfflineReportsWithUser(Context context, JSONArray appRecord, JSONArray offReports, String userId, String accId) {
        for (int i = 0; i < offReports.length(); i++) {
            JSONObject dataToSend = offReports.optJSONObject(i).optJSONObject("report");
            // normalizeContactIds changes the report in place before it is copied, so the copy
            // already holds the id strings.
            normalizeContactIds(dataToSend);

            AppSyncHelper appSyncHelper = new AppSyncHelper(context);
            AppDefinition appDefinition = appSyncHelper.getAppDefinition(offReports.optJSONObject(i).optString("appId"), accId);
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();


            JSONObject appRecordObject = parseJsonObject(dataToSend.toString());
            MultipartFormBuilder.buildFormParts(appRecordObject, AppHelper.groupFieldsByPage(appDefinition.getConfig(), context), builder, context);
            JsonMerger.merge(appRecordObject, AppHelper.groupFieldsByPage(appDefinition.getConfig(), context));

            JSONObject request = new JSONObject();
            putJsonValue(request, "payLoad", appRecordObject);
            putJsonValue(request, "appId", offReports.optJSONObject(i).optString("appId"));
            putJsonValue(request, "accountId", accId);
            putJsonValue(request, "userId", userId);
            putJsonValue(request, "type", AppConstants.platformIos);
            putJsonValue(request, "appId", offReports.optJSONObject(i).optString("appId"));
            putJsonValue(request, "record_version", offReports.optJSONObject(i).optString("record_version"));
            String id = offReports.optJSONObject(i).optString("_id").equals("") ? offReports.optJSONObject(i).optString("temporary_report_id") : offReports.optJSONObject(i).optString("_id");
            putJsonValue(request, "_id", id);
            JSONObject report = new JSONObject();
            putJsonValue(report, "appRecord", request);
            // A missing or empty _id marks a new record, which is sent as INSERT with its
            // temporary id as __sno.
            if (!appRecordObject.optString("_id").equals("")) {
                putJsonValue(report, "__sno", appRecordObject.optString("_id"));
                putJsonValue(report, "action", "UPDATE");
            } else {
                putJsonValue(report, "__sno", appRecordObject.optString("temporary_report_id"));
                putJsonValue(report, "action", "INSERT");
            }

            appRecord.put(report);
        }
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * The same six headers addCommonHeaders sets on OkHttp requests, so both request paths report
     * alike; each call reads version, notification and battery state afresh from the platform.
     */
    public static void setCommonHeaders(HttpURLConnection urlConnection, Context context) {
        urlConnection.setRequestProperty("appos", "android");
        urlConnection.setRequestProperty("appversion", AppHelper.getAppVersionName(context));
        urlConnection.setRequestProperty("APPVERSIONNO", String.valueOf(AppHelper.getAppVersionCode(context)));
        urlConnection.setRequestProperty("notificationEnabled", AppHelper.getNotificationStatus(context));
        urlConnection.setRequestProperty("batteryRestrictionsEnabled", AppHelper.getBatteryRestrictionStatus(context));
        urlConnection.setRequestProperty("flavour", "brandco");
    }

    /**
     * Unparsable text gives an empty object through parseJsonObject rather than null.
     */
    public static JSONObject parseStreamJson(InputStream stream) {
        String strResponse = AppHelper.readStreamToString(stream);

        return AppHelper.parseJsonObject(strResponse);
    }

    /**
     * Picks a device detail by number: 1 the version name, 2 Build.DEVICE, 3 the model with the
     * product in brackets, 4 a JSON text of network status, network class, device, model, an
     * online flag as 1 or 0 and the SDK level. Any other number, or any exception, gives "".
     */
    public static String getDeviceInfoValue(Context context, int which) {
        try {
            switch (which) {
                case 1:
                    return context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName;
                case 2:
                    return Build.DEVICE;
                case 3:
                    return Build.MODEL + " (" + Build.PRODUCT + ")";
                case 4:
                    Object extras = buildJsonObject(
                            "networkStatus", NetworkUtils.getNetworkStatus(context),
                            "networkClass", NetworkUtils.getNetworkClass(context),
                            "device", getDeviceInfoValue(context, 2),
                            "deviceModel", getDeviceInfoValue(context, 3),
                            "online", NetworkUtils.isOnline(context) ? 1 : 0,
                            "os", Build.VERSION.SDK_INT
                    );

                    return extras.toString();
                default:
                    return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Formats a number into a rupee string
     *
     * @param amount The amount to be formatted
     * @return The amount formatted as a currency string
     */
    public static String formatRupees(Context context, double amount) {
        // E.g. 1234.5 gives the symbol, a space and "1,234.5": US grouping with at most three
        // fraction digits. If the symbol resource can't be read, the bare String.valueOf(amount)
        // is returned.
        try {
            String rupeeSymbol = context.getString(R.string.rupee_symbol);
            return rupeeSymbol + " " + NumberFormat.getNumberInstance(Locale.US).format(amount);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(amount);
        }
    }

    /**
     * Accepts any Number, e.g. 1234567 becomes "1,234,567"; other objects make format throw, and
     * their String.valueOf is returned instead.
     */
    public static String formatNumber(Object number) {
        try {
            return NumberFormat.getNumberInstance(Locale.US).format(number);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(number);
        }
    }

    /**
     * Puts object before the item now at position; a position equal to or past the length, or
     * negative, leaves it out, e.g. position 3 on a three-item array adds nothing.
     * insertJsonObjectAt differs by appending in that case.
     */
    public static JSONArray insertJsonAt(JSONArray array, JSONObject object, int position) {
        JSONArray merged = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (i == position)
                merged.put(object);
            merged.put(array.optJSONObject(i));
        }

        return merged;
    }

    /**
     * Adds nine per-account file names for each cached account; clearAccountPreferences clears
     * exactly these, so a per-account file added elsewhere needs its name here too. Errors are
     * printed and the names gathered so far remain.
     */
    private static void addAccountPreferenceNames(ArrayList<String> names, Context context) {
        try {
            JSONArray availableAccountDetails = DataCache.getJsonArray(context, "accountDetails");

            Log.w("acme", "availableAccountDetails ->" + availableAccountDetails);
            if (availableAccountDetails != null) {

                int detailsLength = availableAccountDetails.length();
                for (int k = 0; k < detailsLength; k++) {
                    JSONObject accountDetails = availableAccountDetails.optJSONObject(k);
                    String currentAccountId = accountDetails.optString("accountId");

                    names.add("eirisPref_" + currentAccountId);
                    names.add("version_" + currentAccountId);
                    names.add("userDetails_" + currentAccountId);
                    names.add("contacts_sync_time_" + currentAccountId);
                    names.add("customers_sync_time_" + currentAccountId);
                    names.add("attendance_" + currentAccountId);
                    names.add("rmb_prefs_" + currentAccountId);
                    names.add("messages_preferences_" + currentAccountId);
                    names.add("trackingDetails_" + currentAccountId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a name-based UUID (MD5, version 3) from host plus path, with dashes turned into
     * underscores, so the same host and path give the same id whatever the scheme, query or
     * fragment. A string that isn't a valid URL gives a random id, different on each call.
     */
    public static String uuidFromUrl(String url) {
        try {
            URL parsedUri = new URL(url);
            return UUID.nameUUIDFromBytes((parsedUri.getHost() + parsedUri.getPath()).getBytes()).toString().replace("-", "_");
        } catch (Exception e) {
            // Fall back to a random string
            return UUID.randomUUID().toString().replace("-", "_");
        }
    }

    /**
     * Throttles the update screen to once per twelve whole hours: TimeUnit truncates and the test
     * is "hours > 11", so 11 h 59 min counts as 11 and returns. The time is stored before the
     * activity starts. NEW_TASK lets a non-activity context start it, and each extra is added only
     * when true, so the screen finds it absent rather than false.
     */
    public static void showAppUpdateDialog(Context appCtx, JSONObject dataSyncExtra) {
        long hours = 0;
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        Object syncTime = DataCache.getValue(appCtx, "appUpdateDialogDisplayedTime", ValueType.STRING);

        if (syncTime != null) {
            try {
                Date date = df.parse(syncTime.toString());
                long diff = Calendar.getInstance().getTime().getTime() - date.getTime();
                hours = TimeUnit.MILLISECONDS.toHours(diff);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Show the dialog if it was never shown, or was last shown over 11 hours ago
        boolean shouldRefresh = syncTime == null || hours > 11;

        // Update last time app update dialog is called
        if (shouldRefresh) {
            DataCache.putValue(appCtx, "appUpdateDialogDisplayedTime", df.format(Calendar.getInstance().getTime()));
        } else {
            // Don't show the dialog
            return;
        }

        Intent appUpdateIntent = new Intent(appCtx, CalronoAppUpdateInfoActivity.class);
        appUpdateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (dataSyncExtra.optBoolean("app_update_compulsory", false)) {
            appUpdateIntent.putExtra("app_update_compulsory", true);
        }
        if (dataSyncExtra.optBoolean("app_update_available", false)) {
            appUpdateIntent.putExtra("app_update_available", true);
        }
        appCtx.startActivity(appUpdateIntent);
    }

    /**
     * Opens a connection to POST a request to unregister an account's FCM token from the server
     *
     * @param accountId   The account id
     * @param userId      The user id
     * @param accessToken The current FCM token to be deleted
     * @param context     The android context
     * @return The connection input stream
     * @throws IOException If the request fails
     */
    private static InputStream openUnregisterConnection(String accountId, String userId,
                                                        String accessToken, Context context)
            throws IOException {
        // Posts account, user and token as one "bulkData" form field holding the JSON text,
        // percent-encoded by Uri.Builder. The body is written and closed before connect(), and
        // getInputStream throws an IOException for an HTTP error status. The caller closes the
        // returned stream.
        InputStream iStream;

        String url = AppConstants.websiteUrl + "gcm/unregister-gcm-token/";
        URL urlObject = new URL(url);

        // make the http connection
        HttpURLConnection urlConnection = NetworkHelper.createConnection(context, urlObject, accountId, false);
        urlConnection.setRequestMethod("POST");

        // build the post data
        JSONObject postData = new JSONObject();
        putJsonValue(postData, "accountId", accountId);
        putJsonValue(postData, "userId", userId);
        putJsonValue(postData, "token", accessToken);

        // set the post data
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("bulkData", postData.toString());
        String actualQuery = builder.build().getEncodedQuery();

        OutputStream os = urlConnection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(os, "utf-8"));

        writer.write(actualQuery);
        writer.flush();
        writer.close();
        os.close();

        // start the connection
        urlConnection.connect();

        // hand back the response stream
        iStream = urlConnection.getInputStream();
        return iStream;
    }

    /**
     * Returns the duration span first and the distance span second; only stops of type "trip" get
     * a distance, others get the zero-distance text.
     */
    public static ArrayList<SpannableStringBuilder> getDurationAndDistance(JSONObject stop) {
        long duration = stop.optLong("duration", 0);
        String displayName = stop.optString("type");
        long distance = displayName.equals("trip") ? stop.optLong("total_distance", 0) : 0;
        SpannableStringBuilder distanceSpan = AppHelper.formatDistance(distance);
        SpannableStringBuilder durationSpan = AppHelper.formatDuration(duration);
        ArrayList<SpannableStringBuilder> spans = new ArrayList<>();
        spans.add(durationSpan);
        spans.add(distanceSpan);

        return spans;
    }

    /**
     * Takes seconds. Above 3600 it shows hours plus minutes, with minutes only when the leftover
     * exceeds 60 seconds, e.g. 3725 gives 1 hour and 2 minutes; from 61 to 3600 it shows whole
     * minutes, so 3600 shows 60 minutes; up to 60 it shows seconds, and 0 gives "0". Bold spans
     * end three characters before the end, so each unit string is expected to be three characters
     * long.
     */
    public static SpannableStringBuilder formatDuration(long duration) {
        SpannableStringBuilder durationSpan;

        if (duration == 0) {
            durationSpan = new SpannableStringBuilder("0");
            return durationSpan;
        }

        if (duration > 3600) {
            long hour = duration / 3600;
            long minute = duration % 3600 > 60 ? (duration % 3600) / 60 : 0;
            durationSpan = new SpannableStringBuilder("" + hour +
                    CalronoApplication.getInstance().getString(R.string.TIME_HR) + " " +
                    (minute > 0 ? minute + CalronoApplication.getInstance().getString(R.string.TIME_MIN) : ""));
            durationSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + hour).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (minute > 0)
                durationSpan.setSpan(new StyleSpan(Typeface.BOLD), ("" + hour).length() + 2, durationSpan.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (duration > 60) {
            durationSpan = new SpannableStringBuilder(duration / 60 +
                    CalronoApplication.getInstance().getString(R.string.TIME_MIN));
            durationSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, durationSpan.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            durationSpan = new SpannableStringBuilder(duration + CalronoApplication.getInstance().getString(R.string.TIME_SEC));
            durationSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, durationSpan.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return durationSpan;
    }

    /**
     * Returns the data read from a JSONStream as a string
     *
     * @param dataStream The JSON stream containing the data
     * @return The data read from the JSON stream
     */
    public static String readStreamToString(InputStream dataStream) {
        // Lines are joined without their line breaks and decoded with the platform default
        // charset; an IOException mid-read returns what was read so far. The reader isn't closed
        // here, so the caller keeps ownership of the stream.
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(dataStream));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Counterpart of getMessagePreferenceInt; apply() writes asynchronously, and a null or empty
     * account id writes nothing.
     */
    public static void putMessagePreferenceInt(Context context, String name, int value, String acccountId) {
        if (acccountId != null && !acccountId.equals("")) {
            SharedPreferences messagePrefs = context.getSharedPreferences("messages_preferences_" + acccountId,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = messagePrefs.edit();// get prefs editor
            editor.putInt(name, value).apply();
        }
    }

    /**
     * Truncates toward zero: 10 dp at density 2.625 is 26.25 and becomes 26.
     */
    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A position equal to the length appends, one beyond it throws IndexOutOfBoundsException. A
     * null array counts as empty, so only position 0 works then.
     */
    public static JSONArray insertJsonObjectAt(JSONArray arrayList, JSONObject object, int position) {
        List<JSONObject> objectList = new ArrayList<>();

        if (arrayList != null) {
            int length = arrayList.length();
            for (int i = 0; i < length; i++) {
                objectList.add(arrayList.optJSONObject(i));
            }
        }

        objectList.add(position, object);
        return new JSONArray(objectList);
    }

    /**
     * Returns a new array without the listed positions; out-of-range or repeated indices change
     * nothing further, and null or empty indices return the same array object.
     */
    public static JSONArray removeJsonIndices(List<Integer> indices, JSONArray items) {
        if (indices == null || indices.size() == 0)
            return items;

        List<JSONObject> source = new ArrayList<>();
        int length = items.length();
        for (int i = 0; i < length; i++) {
            if (!indices.contains(i))
                source.add(items.optJSONObject(i));
        }

        return new JSONArray(source);
    }

    /**
     * Sorts the indices and removes from the highest down, so earlier removals don't shift the
     * ones still to come: [1,3] on five items drops item 3, then item 1. The indices list is
     * reordered and emptied in the process. A repeated index removes twice, taking the item that
     * shifted into that place.
     */
    public static void removeListIndices(List<Integer> indices, List<JSONObject> items) {
        if (indices == null || indices.size() == 0)
            return;

        Collections.sort(indices);

        while (!(indices == null || indices.isEmpty())) {
            items.remove((int) indices.remove(indices.size() - 1));
        }
    }

    /**
     * For each repeating field, every monitor whose "pageId" equals the field's "linked_page" gets
     * "repeatingFieldId"; when several repeating fields name the same page, the last in list order
     * wins.
     */
    private static void linkRepeatingFields(ArrayList<JSONObject> monitors, ArrayList<JSONObject> repeatingSources) {
        for (JSONObject repeatingSrc : repeatingSources) {
            for (JSONObject monitor : monitors) {
                if (monitor.optString("pageId").equals(repeatingSrc.optString("linked_page"))) {
                    AppHelper.putJsonValue(monitor, "repeatingFieldId", repeatingSrc.optString("_id"));
                }
            }
        }
    }

    /**
     * Non-object elements become null entries; a null array gives an empty list.
     */
    public static List<JSONObject> toJsonObjectList(JSONArray container) {
        List<JSONObject> objectList = new ArrayList<>();

        if (container != null) {
            int length = container.length();
            for (int i = 0; i < length; i++) {
                objectList.add(container.optJSONObject(i));
            }
        }

        return objectList;
    }

    /**
     * Bolds only the newly appended text, from the old length to the new end, and returns the same
     * builder.
     */
    public static SpannableStringBuilder appendBold(SpannableStringBuilder stringBuilder, String boldText) {
        int start = stringBuilder.length();
        stringBuilder.append(boldText);
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * Returns a new array with object at the end; the input array isn't changed.
     */
    public static JSONArray appendJsonObject(JSONArray arrayList, JSONObject object) {
        List<JSONObject> objects = new ArrayList<>();

        for (int i = 0; i < arrayList.length(); i++) {
            objects.add(AppHelper.getJsonObjectAt(arrayList, i));
        }
        objects.add(object);
        return new JSONArray(objects);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * A null value gives an empty object, since putting null removes the key.
     */
    public static JSONObject newJsonPair(String name, Object value) {
        JSONObject object = new JSONObject();
        putJsonValue(object, name, value);
        return object;
    }

    /**
     * Expects an even number of arguments with a String at each even position: a non-String key
     * throws ClassCastException and an odd count runs past the end of the array. jsonOf accepts
     * any key type and skips a trailing key.
     */
    public static JSONObject buildJsonObject(Object... keyValuePairs) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keyValuePairs.length; i += 2) {
            putJsonValue(object, (String) keyValuePairs[i], keyValuePairs[i + 1]);
        }
        return object;
    }

    /**
     * Gives {"success": false, "error": "client_error"}.
     */
    public static JSONObject createErrorResponse() {
        return AppHelper.buildJsonObject("success", false, "error", "client_error");
    }

    /**
     * Sends the current account's "mtoken", Base64-encoded without line wrapping, after "Basic "
     * with no user name or colon, then adds the common headers.
     */
    public static void setAuthHeaders(HttpURLConnection urlConnection, Context context) {
        String accountId = DataCache.getString(context, "currentAccountId");
        JSONObject currentUserDetails = DataCache.getJsonObject(context, "userDetails_" + accountId);
        String token = currentUserDetails.optString("mtoken");
        urlConnection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(token.getBytes(), Base64.NO_WRAP)));
        setCommonHeaders(urlConnection, context);
    }

    /**
     * Same header for a given account; afterwards the token and request URL are passed to
     * MTokenStore.isMTokenValid, and its result isn't used here.
     */
    public static void setAuthHeadersForAccount(HttpURLConnection urlConnection, Context context, String accountId) {
        JSONObject currentUserDetails = DataCache.getJsonObject(context, "userDetails_" + accountId);

        String token = currentUserDetails.optString("mtoken");

        urlConnection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(token.getBytes(), Base64.NO_WRAP)));
        setCommonHeaders(urlConnection, context);

        MTokenStore.isMTokenValid(context, accountId, token, urlConnection.getURL().toString());
    }

    /**
     * OkHttp counterpart of setCommonHeaders, with the same header names and values.
     */
    public static void addCommonHeaders(Request.Builder builder, Context context) {
        builder.addHeader("appos", "android");
        builder.addHeader("appversion", AppHelper.getAppVersionName(context));
        builder.addHeader("APPVERSIONNO", String.valueOf(AppHelper.getAppVersionCode(context)));
        builder.addHeader("notificationEnabled", AppHelper.getNotificationStatus(context));
        builder.addHeader("batteryRestrictionsEnabled", AppHelper.getBatteryRestrictionStatus(context));
        builder.addHeader("flavour", "brandco");
    }

    public static void handleActivityAccountAction(final Activity activity, final JSONObject workday, final String accountId) {
        sendAccountRequest(activity, workday, accountId);
    }

    /**
     * Opens the user profile for the workday's "_id" with {"accountId","userId"} built for the
     * account.
     */
    private static void sendAccountRequest(Context activity, JSONObject workday, String accountId) {
        JSONObject userObject = buildAccountPayload(activity, accountId);
        Navigator.openUserProfile(activity, workday.optString("_id"), userObject);
    }

    /**
     * Needs equal lengths and every source value of matchField found somewhere in the target;
     * counts per value aren't compared, so [a, a] matches [a, b]. Missing fields read as null and
     * match each other.
     */
    public static boolean areArraysEquivalent(JSONArray source, JSONArray target, String matchField) {
        if (source.length() != target.length()) {
            return false;
        }

        ArrayList<Object> sourceArray = extractFieldValues(source, matchField);
        ArrayList<Object> targetArray = extractFieldValues(target, matchField);

        for (Object matchVal : sourceArray) {
            if (!targetArray.contains(matchVal))
                return false;
        }

        return true;
    }

    private static ArrayList<Object> extractFieldValues(JSONArray container, String field) {
        int length = container.length();
        ArrayList<Object> values = new ArrayList<>(length);
        for (int k = 0; k < length; k++) {
            values.add(container.optJSONObject(k).opt(field));
        }
        return values;
    }

    /**
     * When the launching intent carries an "_id" extra, that notification is marked read on the
     * server for the account; any error is printed.
     */
    public static void openReportFromIntent(Activity activity, String accountId) {
        try {
            // Get the launching intent
            Intent intent = activity.getIntent();

            if (intent != null) {
                // The notification id
                String reportId = intent.getStringExtra("_id");

                if (reportId != null) {
                    // Mark the notification as read
                    AppHelper.markNotificationRead(activity, reportId, accountId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the processor knows the item and its "dataFetchSub" is false or absent.
     */
    private static boolean isFieldDataFetched(FormFieldProcessor processor, String lastPart) {
        return (processor.itemsById.get(lastPart) != null &&
                !processor.itemsById.get(lastPart).optBoolean("dataFetchSub", false));
    }

    /**
     * Builds an expression string from summary tokens in order: "number" and operator tokens add
     * their "value", "field" tokens add the field's current value, other types add nothing. E.g. a
     * field holding "5", a divide operator with value "/" and a blank field give "5/1". Field
     * values come from monitorValues for monitors of the current stage, from the current node for
     * items the processor already has, or otherwise from FieldValueResolver.
     */
    public static String buildSummaryText(AppActivity appActivity, JSONObject options, JSONArray summaryFields, List<Object> sources, HashMap<String, String> monitorValues, FormFieldProcessor processor) {
        FieldValueResolver resolver = new FieldValueResolver("summary_fields", sources);
        String summary = "";
        for (int i = 0; i < summaryFields.length(); i++) {
            String content;
            String type = summaryFields.optJSONObject(i).optString("type");
            JSONObject summaryField = summaryFields.optJSONObject(i);
            switch (type) {
                case "field":
                    // The stage id is read from sources.get(1), so sources needs at least two
                    // entries.
                    String stageId = getStageId(sources);
                    // Monitor fields of the current stage take their value from monitorValues;
                    // monitors of other stages are resolved from the stored data.
                    if (summaryField.optJSONObject("field") != null && summaryField.optJSONObject("field").optBoolean("monitor")) {
                        if (stageId.equals(summaryField.optJSONObject("field").optString("stage_id")))
                            content = getMonitorValue(appActivity, summaryField, monitorValues);
                        else
                            content = resolver.resolveValue(summaryField.optJSONObject("field"), options).toString();
                    } else {
                        // Field ids can be dotted paths; the node is keyed by the last segment
                        // only.
                        String lastPart = lastPathSegment(summaryField.optJSONObject("field").optString("_id"));
                        if (isFieldDataFetched(processor, lastPart)) {
                            // Dropdowns fed by another app hold an object in the node, so the
                            // first display field is resolved against it; with no display fields
                            // the content stays empty and becomes 0 or 1 below.
                            if (summaryField.optJSONObject("field").optString("type").equals("dd") &&
                                    summaryField.optJSONObject("field").optString("source").equals("app")) {
                                JSONArray displayFields = summaryField.optJSONObject("field").optJSONArray("display_fields");
                                if (displayFields != null && displayFields.length() > 0) {
                                    content = resolver.resolveValue(displayFields.optJSONObject(0),
                                            appActivity.peekNode().optJSONObject(lastPart)).toString();
                                } else {
                                    content = null;
                                }
                            } else if (summaryField.optJSONObject("field").optString("type").equals("rating")) {
                                // Rating values and other dropdown values are objects whose "data"
                                // holds the text to show.
                                JSONObject ratingData = appActivity.peekNode().optJSONObject(lastPart);
                                content = ratingData != null ? ratingData.optString("data") : null;
                            } else if (summaryField.optJSONObject("field").optString("type").equals("dd") &&
                                    !summaryField.optJSONObject("field").optString("source").equals("app")) {
                                JSONObject ratingData = appActivity.peekNode().optJSONObject(lastPart);
                                content = ratingData != null ? ratingData.optString("data") : null;
                            } else if (summaryField.optJSONObject("field").optString("type").equals("dateTime") ||
                                    summaryField.optJSONObject("field").optString("type").equals("date") ||
                                    summaryField.optJSONObject("field").optString("type").equals("time")) {
                                // Date and time fields go through a resolver made for
                                // "formulaField" instead of the summary resolver.
                                content = new FieldValueResolver("formulaField", sources).resolveValue(summaryField.optJSONObject("field"), options).toString();
                            } else {
                                content = appActivity.peekNode().optString(lastPart);
                            }
                        } else {
                            content = resolver.resolveValue(summaryField.optJSONObject("field"),
                                    options).toString();
                        }
                    }
                    if (content == null) {
                        content = "";
                    }

                    // an empty field value falls back to 1 right after a "/" and to 0 elsewhere
                    if (summary.length() > 0 &&
                            summary.substring(summary.length() - 1).equals("/")) {
                        // A blank divisor becomes 1 so the expression doesn't divide by zero,
                        // while a blank anywhere else adds 0, which leaves a sum unchanged.
                        content = content.trim().equals("") ? "1" : content;
                    } else {
                        content = content.trim().equals("") ? "0" : content;
                    }

                    summary = summary + content;
                    break;

                case "operator":
                case "operator plus":
                case "operator minus":
                case "operator multiply":
                case "operator divided":
                case "operator openbraket":
                case "operator closebrakets":
                    summary = summary + summaryFields.optJSONObject(i).optString("value");
                    break;

                case "number":
                    summary = summary + summaryFields.optJSONObject(i).optString("value");
                    break;

                default:
                    break;
            }
        }

        return summary;
    }

    /**
     * Casts the second source to JSONObject, so it must be one or null; null gives "".
     */
    private static String getStageId(List<Object> sources) {
        JSONObject stage = (JSONObject) sources.get(1);
        if (stage != null) {
            return stage.optString("stageId");
        } else {
            return "";
        }
    }

    /**
     * Summary field ids carry a "monitorValues." prefix that the map keys lack, e.g.
     * "monitorValues.m1" is looked up as "m1"; a missing value gives "".
     */
    private static String getMonitorValue(AppActivity appActivity, JSONObject summaryField, HashMap<String, String> monitorValues) {
        String generatedId = summaryField.optJSONObject("field").optString("_id");
        String computedId = generatedId.replace("monitorValues.", "");
        String monitorValue = monitorValues.get(computedId);
        if (monitorValue != null) {
            return monitorValue;
        } else {
            return "";
        }
    }

    /**
     * Builds the same kind of expression as buildSummaryText without an activity: each field is
     * resolved against matchNode and, when that comes out blank, against rootNode. The bare
     * "operator" type isn't among the cases here, so such tokens add nothing.
     */
    public static String buildSimpleSummaryText(JSONObject rootNode, JSONArray summaryFields, JSONObject matchNode) {
        FieldValueResolver resolver = new FieldValueResolver("summary_fields");
        String summary = "";
        for (int i = 0; i < summaryFields.length(); i++) {
            String content;
            String type = summaryFields.optJSONObject(i).optString("type");
            JSONObject summaryField = summaryFields.optJSONObject(i);
            switch (type) {
                case "field":
                    String field = resolver.resolveValue(summaryField.optJSONObject("field"), matchNode).toString().trim();
                    if (field.equals(""))
                        field = resolver.resolveValue(summaryField.optJSONObject("field"), rootNode).toString();

                    content = field;

                    // an empty field value falls back to 1 right after a "/" and to 0 elsewhere
                    if (summary.length() > 0 &&
                            summary.substring(summary.length() - 1).equals("/")) {
                        content = content.trim().equals("") ? "1" : content;
                    } else {
                        content = content.trim().equals("") ? "0" : content;
                    }

                    summary = summary + content;
                    break;

                case "operator plus":
                case "operator minus":
                case "operator multiply":
                case "operator divided":
                case "operator openbraket":
                case "operator closebrakets":
                    summary = summary + summaryFields.optJSONObject(i).optString("value");
                    break;

                case "number":
                    summary = summary + summaryFields.optJSONObject(i).optString("value");
                    break;

                default:
                    break;
            }
        }

        return summary;
    }

    /*
    Implementing Fisher-Yates shuffle
    */
    public static void shuffleArray(String[] array) {
        // Shuffles in place; each step swaps position i with a random index from 0 to i inclusive,
        // which gives every order the same chance.
        Random rnd = new Random();
        for (int i = array.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            String temp = array[index];
            array[index] = array[i];
            array[i] = temp;
        }
    }

    /**
     * Returns all cursor rows as a JSONArray
     *
     * @param cursor The cursor
     * @return A JSONArray with all the values read from the cursor
     */
    public static JSONArray cursorToJsonArray(Cursor cursor) {
        // Reads every column with getString, so numbers become text and a SQL NULL leaves the key
        // out; column names are the keys. The cursor is left past the last row and isn't closed,
        // so the caller owns it.
        JSONArray array = new JSONArray();

        // get the number of columns
        int numColumns = cursor.getColumnCount();

        // move to the first row if there's one
        if (cursor.moveToFirst()) {
            // for all rows
            do {
                // extract the values from the current row
                JSONObject rowObject = new JSONObject();
                for (int i = 0; i < numColumns; i++) {
                    String colValue = cursor.getString(i);
                    AppHelper.putJsonValue(rowObject, cursor.getColumnName(i), colValue);
                }

                // add the row to the array
                array.put(rowObject);
            } while (cursor.moveToNext());
        }


        return array;
    }

    /**
     * Asks the Geocoder for one address and flattens it into JSON: "street" is thoroughfare and
     * sub-locality joined by ", ", then city, country, postal code, state, the coordinates and
     * every address line joined by ", ". An empty result, a geocoder I/O error or any other
     * exception gives null.
     */
    public static JSONObject reverseGeocode(Geocoder geocoder, double lat, double lon) {

        List<Address> addresses;
        JSONObject address;
        try {
            addresses = geocoder.getFromLocation(lat, lon, 1);
            address = new JSONObject();
            String mStreet = "";
            String mHouseNo;
            if (addresses.get(0).getThoroughfare() != null)
                mStreet = addresses.get(0).getThoroughfare() + ", ";
            if (addresses.get(0).getSubLocality() != null)
                mStreet = mStreet + addresses.get(0).getSubLocality();
            putJsonValue(address, "street", mStreet);
            putJsonValue(address, "city", addresses.get(0).getLocality());
            putJsonValue(address, "country", addresses.get(0).getCountryName());
            putJsonValue(address, "postal_code", addresses.get(0).getPostalCode());
            putJsonValue(address, "state", addresses.get(0).getAdminArea());

            // When premises are set, the house number is just the thoroughfare; otherwise the
            // sub-thoroughfare goes before it, e.g. "S" and "T" give "S, T". The same value fills
            // both "premises" and "house_no".
            if(((Address) addresses.get(0)).getPremises() != null) {
                mHouseNo = null;
            }else{
                mHouseNo = ((Address) addresses.get(0)).getSubThoroughfare();
            }
            if(mHouseNo == null) {
                mHouseNo = ((Address)addresses.get(0)).getThoroughfare();
            }else {
                mHouseNo = mHouseNo + ", " +((Address)addresses.get(0)).getThoroughfare();
            }
            if(mHouseNo != null) {
                putJsonValue(address, "premises", mHouseNo);
                putJsonValue(address, "house_no", mHouseNo);
            }
            putJsonValue(address,"lat",lat);
            putJsonValue(address,"lon", lon);
            String addressText = "";
            for (int j = 0; j <= addresses.get(0).getMaxAddressLineIndex(); j++) {
                addressText = addressText + addresses.get(0).getAddressLine(j);
                if(j != ((Address) addresses.get(0)).getMaxAddressLineIndex())
                    addressText = addressText + ", ";
            }
            putJsonValue(address, "address",addressText);
            return address;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 100 KB chunks, overwriting destFile; both streams are closed in finally blocks
     * even when reading or writing fails, and the IOException reaches the caller.
     */
    public static void copyFile(File sourceFile, File destFile)throws IOException {
        FileInputStream fis = new FileInputStream(sourceFile);
        try {
            FileOutputStream outputStream = new FileOutputStream(destFile);
            try {
                byte[] buf = new byte[1024 * 100];
                int length;

                while ((length = fis.read(buf)) > 0) {
                    outputStream.write(buf, 0, length);
                }

                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            fis.close();
        }
    }
    /**
     * Fills in display fields of an attachment and settles where its local copy lives. The
     * extension is the text after the last dot of "filename", e.g. "plan.v2.pdf" gives "pdf". The
     * copy is looked for at the document path named by uuidFromUrl of "filepath" plus the
     * extension, and "local" is set true when it is there. Otherwise a file at "localFilePath" is
     * moved to that name and marked local, unless the original that "filepath" points to still
     * exists, in which case nothing more changes.
     */
    public static void updateFileAttributes(JSONObject attachment, Context base) {
        String url = attachment.optString("filename");
        String ext = url.substring(attachment.optString("filename").lastIndexOf(".") + 1);
        Boolean isLocal = true;
        AppHelper.putJsonValue(attachment, "fileExtension", ext);
        AppHelper.putJsonValue(attachment, "displyFileSize", FeedFileUtils.formatBytes(Float.parseFloat(attachment.optString("filesize", "0"))));
        String uuidFilePath = FeedFileUtils.getOrCreateDocumentPath(base, AppHelper.uuidFromUrl(attachment.optString("filepath"))) + "." + ext;
        File exists = new File(uuidFilePath);
        if (exists.exists()) {
            AppHelper.putJsonValue(attachment, "local", isLocal);
        } else {
            exists = new File(FeedFileUtils.getOrCreateDocumentPath(base, attachment.optString("localFilePath")));
            // The copy must be a file: without a localFilePath this path is the documents folder.
            if (exists.isFile()) {
                try {
                    Uri uri = Uri.parse(attachment.optString("filepath"));
                    String scheme = uri.getScheme();
                    File selectedFile = null;
                    // A "file" URI names a path directly; other schemes go through
                    // FeedFileUtils.getFilePathFromUri. A failure while resolving is printed and
                    // the local copy is still moved.
                    if ("file".equalsIgnoreCase(scheme))
                        selectedFile = new File(uri.getPath());
                    else
                        selectedFile = new File(FeedFileUtils.getFilePathFromUri(base, uri));

                    if (selectedFile.exists()) {
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppHelper.putJsonValue(attachment, "local", isLocal);
                File newFile = new File(uuidFilePath);
                exists.renameTo(newFile);
            }
        }
    }

    /**
     * Handles any extras obtained from the data sync request.
     *
     * @param context The android context
     * @param root    The JSON response from the data sync request
     */
    public synchronized static void processSyncExtras(Context context, JSONObject root) {
        // Acts on the "extras" of a sync response; a null response or one without extras does
        // nothing. It is synchronized on AppHelper.class, the lock removeMessagePreference also
        // takes, so concurrent responses are handled one at a time.
        if (root == null)
            return;
        JSONObject extras = root.optJSONObject("extras");

        if (root == null || extras == null) {
            return;
        }

        // The latest version code is cached before the update check below, which reads it back
        // through isUpdateAvailable.
        if (extras.has("android_latest_version_code")) {
            // Cache the latest version code
            int version = extras.optInt("android_latest_version_code");
            DataCache.putValue(context, "latestAppVersionCode", version);
        }

        // Nothing about updates happens unless the cached latest code is above the installed one.
        // A compulsory update starts the update screen in a cleared task unless
        // isUpdateActivityRunning finds it already on top; an optional one goes through
        // showAppUpdateDialog's twelve-hour throttle.
        if (AppHelper.isUpdateAvailable(context)) {
            if (extras.optBoolean("app_update_compulsory", false)) {
                if (!AppHelper.isUpdateActivityRunning(context)) {
                    Intent intent = new Intent(context, CalronoAppUpdateInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("app_update_compulsory", extras.optBoolean("app_update_compulsory", false));
                    intent.putExtra("app_update_available", extras.optBoolean("app_update_available", false));
                    context.startActivity(intent);
                }
            } else if (extras.optBoolean("app_update_available", false)) {
                AppHelper.showAppUpdateDialog(context, extras);
            }
        }

        // Sync all the apps if the last sync was over a minute ago
        if (AppHelper.isAppSyncDue(context, extras) && NetworkUtils.isOnline(context)) {
            // Fetch app definitions
            new ConfigFetchTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // The app-sync check above runs before the online test, so it records its time even when
        // offline and the next attempt waits out the interval. Token registration happens only
        // when the response asks, at most once per two-minute window, and any exception is logged
        // as an anomaly instead of breaking the rest of the handling.
        if (extras.optBoolean("register_fcm_token")) {
            try {
                boolean shouldRegisterFcmToken = AppHelper.shouldRegisterFcmToken(context);

                if (shouldRegisterFcmToken) {
                    AppHelper.registerFcmToken(context);
                }
            } catch (Exception e) {
                AppUtils.logAnomaly(context, e, AppHelper.buildJsonObject("error",
                        "FCM TOKEN REGISTRATION FAILED"));
            }
        }
    }

    /**
     * Formats a distance in metres
     *
     * @param distance The distance in metres
     * @return The formatted distance string
     */
    public static SpannableStringBuilder formatDistance(long distance) {
        // Takes metres: 0 gives the zero text, up to 1000 (included) shows whole metres, and
        // beyond that kilometres rounded to two places, e.g. 1234 gives "1.23" and 2000 gives
        // "2.0", since the float is printed by String.valueOf. Bold stops before the last two
        // characters for km and the last one for m, so those unit strings are expected to be two
        // and one characters long.
        SpannableStringBuilder distanceSpan;

        if (distance == 0) {
            distanceSpan = new SpannableStringBuilder(CalronoApplication.getInstance().getString(R.string.distance_0m));
        } else if (distance > 1000) {
            // format in kilometres, rounded to two decimal places
            float kms = Float.parseFloat(String.format(Locale.US, "%.2f", (float) (distance / 1000.0)));
            distanceSpan = new SpannableStringBuilder(String.valueOf(kms) + CalronoApplication.getInstance().getString(R.string.distance_km));
            distanceSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, distanceSpan.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            distanceSpan = new SpannableStringBuilder(distance + CalronoApplication.getInstance().getString(R.string.distance_m));
            distanceSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, distanceSpan.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return distanceSpan;
    }


    /**
     * Only the account's first cached workday profile is checked; tracking counts as on when its
     * "tracking" object has "enabled" true.
     */
    public static boolean isTrackingEnabled(String accountId, Context context) {
        JSONArray workdayProfile = DataCache.getJsonArray(context, "workdayProfiles_" + accountId);

        if (workdayProfile.length() > 0) {
            JSONObject profile = workdayProfile.optJSONObject(0);
            if(profile.has("tracking"))
                return profile.optJSONObject("tracking").optBoolean("enabled");
        }
        return false;
    }

    /**
     * Compares class names of the services ActivityManager reports; from Android 8 on, that list
     * holds only the calling app's own services.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Formats in Locale.US, so month and day names stay English.
     */
    public static String formatDateTime(DateTime stopTime, String format) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(format).withLocale(Locale.US);
        return formatter.print(stopTime);
    }

    //Helper function to build dialogs
    public static androidx.appcompat.app.AlertDialog buildDialog(Context context, int title, int posButtonText,
                                                               int negButtonText, final DialogInterface.OnClickListener posAction,
                                                               final DialogInterface.OnClickListener negAction, boolean cancelable) {
        // The title comes from a string resource. A button is added only when its text id is
        // non-zero and its listener non-null, so passing 0 or null leaves that button out. The
        // dialog is created but not shown.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(cancelable);

        if (negButtonText != 0 && negAction != null) {
            builder.setNegativeButton(negButtonText, negAction);
        }

        if (posButtonText != 0 && posAction != null) {
            builder.setPositiveButton(posButtonText, posAction);
        }

        return builder.create();
    }

    //Helper function to build dialogs with a title string
    public static androidx.appcompat.app.AlertDialog buildDialogWithTitle(Context context, String title, int posButtonText,
                                                                        int negButtonText, final DialogInterface.OnClickListener posAction,
                                                                        final DialogInterface.OnClickListener negAction, boolean cancelable) {
        // Same as buildDialog with a literal title string.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(cancelable);

        if (negButtonText != 0 && negAction != null) {
            builder.setNegativeButton(negButtonText, negAction);
        }

        if (posButtonText != 0 && posAction != null) {
            builder.setPositiveButton(posButtonText, posAction);
        }

        return builder.create();
    }

    /**
     * Uses the default title and the launcher icon; posting under an id already in use replaces
     * that notification.
     */
    public static void showNotification(Context context, String body, int notificationId, Intent notificationIntent) {
        androidx.core.app.NotificationCompat.Builder notificationBuilder = buildNotification(context, null, body, notificationIntent, R.drawable.splash_launcher);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * A null summary gives the capitalised app name as title. The content intent is a broadcast
     * PendingIntent, so notificationIntent has to target a receiver. Request code 0 with
     * FLAG_UPDATE_CURRENT means notifications whose intents are equal by action, data and
     * component share one PendingIntent, and the latest extras replace earlier ones. From Android
     * 8 on the notification shows only if a channel with the id given below exists.
     */
    public static androidx.core.app.NotificationCompat.Builder buildNotification(Context context,String summary, String body, Intent notificationIntent, int iconId) {
        // Store the summary fallback if null summary is passed.
        String title = summary == null ? FeedUtils.capitalize(context.getString(R.string.calrono)) : summary;

        // get the default sound uri
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = BitmapUtils.prepareIcon(BitmapFactory.decodeResource(context.getResources(), iconId));

        //Build the notification
        androidx.core.app.NotificationCompat.Builder mBuilder =
                new androidx.core.app.NotificationCompat.Builder(context, "calrono_notification_channel_id");
        mBuilder.setSmallIcon(R.drawable.logo_small);
        mBuilder.setLargeIcon(bitmap);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);

        // associate the default sound with this notification
        mBuilder.setSound(sound);

        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);

        return mBuilder;
    }

    /**
     * Removes the notification posted under this id; an unknown id does nothing.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    /** Takes the app's notifications off the status bar once the screen they lead to is open. */
    public static void clearNotifications(Context context, String accountId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }


    /**
     * Keeps items whose property contains the query, ignoring case; a missing property reads as
     * "", so an empty query keeps every item. Any exception, such as a null query, gives null
     * instead of a partial list.
     */
    public static JSONArray filterJsonArray(JSONArray jsonArray, String propertyName, String query) {
        JSONArray filteredArray = new JSONArray();

        try {
            for (int k = 0; k < jsonArray.length(); k++) {
                String propertyValue = jsonArray.optJSONObject(k).optString(propertyName).toLowerCase();

                if (propertyValue.contains(query.toLowerCase())) {
                    filteredArray.put(jsonArray.optJSONObject(k));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return filteredArray;
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY; from Android 11 the result
     * also depends on the package visibility the app declares.
     */
    public static boolean canResolveIntent(Context ctx, Intent intent) {
        return ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor c = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            c.moveToFirst();// move to first record
            do {
                String name = c.getString(c.getColumnIndex("name"));
                if (name.equals(columnName)) {// if we get the column name, return true
                    c.close();
                    return true;
                }
            } while (c.moveToNext());// move on until last record
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();// or this will leak cursors

        return false;
    }

    /**
     * Sends the message both as an Answers custom event and as a Crashlytics log line; a failure
     * is only printed.
     */
    public static void logToCrashlytics(String message) {
        try{
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent(message));
            com.crashlytics.android.Crashlytics.log(message);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Puts position's "value" before or after value for "prepend" or "append", e.g. "12" with
     * {"pos":"append","value":"kg"} gives "12kg"; any other pos, or a null position, returns value
     * unchanged.
     */
    public static String applyPosition(String value, JSONObject position) {
        if (position != null) {
            String pos = position.optString("pos");
            String posVal = position.optString("value");
            if (pos.equals("prepend")) {
                value = posVal + value;
            } else if (pos.equals("append")) {
                value = value + posVal;
            }
        }
        return value;
    }

    /**
     * Finds the travel reimbursement and reads its child entries from cardMap under its "_id". For
     * each automatic trip child with errors in "card_errors" under its "temp_id", the trips named
     * in "invalid_trips" are flagged with "isInvalid" and the error text and collected. Without
     * syncing, the result holds those invalid trips; with syncing, they are removed from cardMap
     * instead and the result holds the cleaned cardMap. Either way the parent reimbursement goes
     * along, null if none.
     */
    public static JSONObject buildTravelReimbursement(JSONObject metaMap, JSONObject cardMap, JSONArray reimbursements, boolean syncing) {
        List<Integer> removeIndices = new ArrayList<>();
        JSONObject parentReimbursement = AppHelper.findTravelReimbursement(reimbursements);
        JSONObject cardErrors = cardMap.optJSONObject("card_errors");
        JSONArray childReimbursements = null;
        if (parentReimbursement != null) {
            childReimbursements = cardMap.optJSONArray(parentReimbursement.optString("_id"));
        }

        JSONArray invalidTrips = new JSONArray();

        if (childReimbursements != null && childReimbursements.length() > 0) {

            for (int i = 0; i < childReimbursements.length(); i++) {
                List<Integer> tripRemoveIndices = new ArrayList<>();
                JSONObject childReimbursement = childReimbursements.optJSONObject(i);
                if (childReimbursement.optString("travel_type").equals("trip") && childReimbursement.optString("sub_type").equals("automatic")) {
                    if (cardErrors.optJSONObject(childReimbursement.optString("temp_id")) != null) {
                        JSONArray trips = childReimbursement.optJSONArray("trips");
                        JSONArray errorTrips = cardErrors.optJSONObject(childReimbursement.optString("temp_id")).optJSONArray("invalid_trips");
                        if (trips != null && errorTrips != null) {
                            for (int k = 0; k < trips.length(); k++) {
                                for (int t = 0; t < errorTrips.length(); t++) {
                                    if (trips.optJSONObject(k).optString("_id").equals(errorTrips.optJSONObject(t).optString("_id"))) {
                                        JSONObject invalidTrip = trips.optJSONObject(k);
                                        putJsonValue(invalidTrip, "isInvalid", true);
                                        putJsonValue(invalidTrip, "errorMessage", errorTrips.optJSONObject(t).optString("error"));
                                        invalidTrips.put(invalidTrip);
                                        // While syncing, each invalid trip's distance is taken off
                                        // the child's total, e.g. a 12000 m total with an invalid
                                        // 2000 m trip leaves 10000.
                                        if (syncing) {
                                            tripRemoveIndices.add(k);
                                            putJsonValue(childReimbursement, "total_distance", childReimbursement.optDouble("total_distance") - invalidTrip.optDouble("distance"));
                                        }
                                        break;
                                    }
                                }
                            }
                            if (syncing) {
                                JSONArray validTrips = AppHelper.removeJsonIndices(tripRemoveIndices, trips);
                                if (validTrips.length() > 0) {
                                    JSONObject page = ReimbursementUtils.findPage(metaMap, childReimbursement.optString("page_id"), "trip");
                                    // The amount is recomputed as kilometres times the page's
                                    // "per_km", so 10000 m at 8 per km gives 80; name, count and
                                    // trips are rebuilt from the valid trips. A child with no
                                    // valid trips left is marked for removal.
                                    float totalAmount = (float) ((childReimbursement.optDouble("total_distance") / 1000.0) * page.optDouble("per_km"));
                                    AppHelper.putJsonValue(childReimbursement, "name", AppHelper.formatTripDateRange(validTrips));
                                    AppHelper.putJsonValue(childReimbursement, "trip_count", validTrips.length());
                                    AppHelper.putJsonValue(childReimbursement, "total_amount", totalAmount);
                                    AppHelper.putJsonValue(childReimbursement, "trips", validTrips);
                                } else {
                                    removeIndices.add(i);
                                }
                            }
                        }
                    }
                }
            }
            // Children are removed by index after the loop, so the indices gathered above stay
            // valid; with none left the parent's key is dropped, and "card_errors" is removed from
            // cardMap.
            if (syncing) {
                JSONArray validChildReimbursements = AppHelper.removeJsonIndices(removeIndices, childReimbursements);
                //If there are no child reimbursements remove parent and/or remove parent reimbursement key as well
                if (validChildReimbursements.length() > 0) {
                    AppHelper.putJsonValue(cardMap, parentReimbursement.optString("_id"), validChildReimbursements);
                } else {
                    cardMap.remove(parentReimbursement.optString("_id"));
                }
                cardMap.remove("card_errors");
            }
        }
        JSONObject tripData = new JSONObject();
        if (syncing) {
            AppHelper.putJsonValue(tripData, "trips", cardMap);
        } else {
            AppHelper.putJsonValue(tripData, "trips", invalidTrips);
        }
        AppHelper.putJsonValue(tripData, "travelReimbursement", parentReimbursement);
        return tripData;
    }

    /**
     * Resets the input to single-line text with a Next action, then picks a keyboard by
     * "sub_type": phone, email, decimal number, or capitalised sentences for text; any other
     * sub_type keeps plain text.
     */
    public static void configureInputType(JSONObject field, EditText input) {
        input.setMinLines(0);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        if (field.optString("sub_type").equals("phone")) {
            input.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (field.optString("sub_type").equals("email")) {
            input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        } else if (field.optString("sub_type").equals("number")) {
            input.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else if (field.optString("sub_type").equals("text")) {
            input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Routes a channel name to the matching Navigator call, passing the party's "mobile" or
     * "email", or the whole party object for in-app conversations; unknown names do nothing.
     */
    public static void handleContactAction(final UserProfileActivity activity, String chatType, JSONObject chatParty) {
        switch (chatType) {
            case "sms":
                Navigator.openSms(activity, chatParty.optString("mobile"));
                break;

            case "phone":
                Navigator.dialNumber(activity, chatParty.optString("mobile"));
                break;

            case "email":
                Navigator.sendEmail(activity, chatParty.optString("email"));
                break;

            case "calrono_message":
                Navigator.openConversation(activity, chatParty);
                break;

            case "whatsApp":
                if (chatParty.optString("mobile") != null) {
                    Navigator.openWhatsApp(activity, chatParty.optString("mobile"));
                }
                break;

            default:
                break;
        }
    }

    /** Same as parseJsonObject: an unparsable or null text gives an empty object. */
    public static JSONObject parseJson(String strJSON) {
        return parseJsonObject(strJSON);
    }

    /** Same as parseJsonObject. */
    public static JSONObject toJsonObject(String strJSON) {
        return parseJsonObject(strJSON);
    }

    /** Puts a string as putJsonValue does; a failing put is printed and ignored. */
    public static void putJsonString(JSONObject container, String name, String value) {
        putJsonValue(container, name, value);
    }

    /** Puts any value as putJsonValue does. */
    public static void putValue(JSONObject container, String name, Object value) {
        putJsonValue(container, name, value);
    }

    /** Puts a string as putJsonValue does. */
    public static void putString(JSONObject container, String name, String value) {
        putJsonValue(container, name, value);
    }

    /** Puts a nested object as putJsonValue does. */
    public static void putObject(JSONObject container, String name, JSONObject value) {
        putJsonValue(container, name, value);
    }

    /** Puts a value as putJsonValue does, so a failing put never throws. */
    public static void putSafe(JSONObject container, String name, Object value) {
        putJsonValue(container, name, value);
    }

    /**
     * Builds an object from alternating keys and values, e.g. jsonOf("name", n, "address", a). The
     * keys are read with toString.
     */
    public static JSONObject jsonOf(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        // The bound "i + 1 < length" is what skips a trailing key that has no value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            putJsonValue(object, String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return object;
    }

    /** The string under the key, or null when it is absent (see getStringOrNull). */
    public static String getJsonString(JSONObject container, String key) {
        return getStringOrNull(container, key);
    }

    /** Appends the text in bold (see appendBold). */
    public static SpannableStringBuilder appendStyled(SpannableStringBuilder stringBuilder, String text) {
        return appendBold(stringBuilder, text);
    }

    /** True when the device location setting is on (see isLocationEnabled). */
    public static boolean isLocationServiceEnabled(Activity activity) {
        return isLocationEnabled(activity);
    }

    /**
     * The account's details as the app screens read them ("accountId" and the user's "userId").
     */
    public static JSONObject getAccountDetails(Context context, String accountId) {
        return buildAccountPayload(context, accountId);
    }

    /**
     * The key a document download is registered under and the name its file is kept under: the
     * id uuidFromUrl gives its URL, as FileDownloadTask names the file and unregisters the task.
     */
    public static String getFileId(String filePath) {
        return uuidFromUrl(filePath);
    }

    /**
     * Removes the attendance reminder (the notifier's foreground notification 3001) and the snoozed
     * reminder of the account (id accountId.hashCode() + 111) once the user has opened attendance.
     */
    public static void cancelAttendanceNotification(Context context, String accountId, String userId) {
        cancelNotification(context, 3001);
        if (accountId != null) {
            cancelNotification(context, accountId.hashCode() + 111);
        }
    }

    /** Same as buildDialog. */
    public static androidx.appcompat.app.AlertDialog buildConfirmationDialog(Context context, int title, int posButtonText,
            int negButtonText, final DialogInterface.OnClickListener posAction,
            final DialogInterface.OnClickListener negAction, boolean cancelable) {
        return buildDialog(context, title, posButtonText, negButtonText, posAction, negAction, cancelable);
    }
}
