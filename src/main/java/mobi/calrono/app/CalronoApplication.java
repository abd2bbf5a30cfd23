/*
 * Sets up process-wide services when the application object is created: the time zone library,
 * crash reporting, notification channels, a startup background task, Firestore settings and a
 * runtime connectivity receiver. It also installs a default uncaught exception handler that hands
 * crashes back to handleUncaughtException. That method saves a report to the local database and
 * then passes the crash on to the handler that was there before. Static helpers build such reports
 * from a stack trace plus device info, post batches of them to the report endpoint and schedule
 * send tasks. The static instance is shared with the rest of the app through getInstance.
 */
package mobi.calrono.app;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.firestore.FirebaseFirestore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.notifications.NotificationChannels;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.util.NetworkHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalronoApplication extends MultiDexApplication {

    /**
     * Set in onCreate; until the application object has been created, getInstance returns null.
     */
    private static CalronoApplication instance;

    /**
     * Notification channels exist only from API 26 (O), so creation is gated on that level;
     * posting to a channel id on O and above needs the channel created first.
     */
    private void initNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.createChannel(this, "calrono_notification_channel_id", true);
            NotificationChannels.createChannel(this, "calrono_tracking_sticky_id", false);
            NotificationChannels.createChannel(this, "upload_channel_id", false);
        }
    }

    /**
     * Appends every line with no separator, so line breaks are dropped: a body of two lines "ab"
     * and "cd" yields "abcd". Bytes are decoded with the platform default charset, and the stream
     * is left open for the caller to close.
     */
    static String readStream(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            sb.append(line);
        }
        return sb.toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other step so that code run from the startup steps below can already
        // reach the application through getInstance.
        instance = this;
        net.danlew.android.joda.JodaTimeAndroid.init(this);
        // A single crash reporting kit is built with its core explicitly enabled through
        // disabled(false), then registered with Fabric.with.
        io.fabric.sdk.android.Kit[] kits = new io.fabric.sdk.android.Kit[1];
        com.crashlytics.android.Crashlytics.Builder crashlyticsBuilder = new com.crashlytics.android.Crashlytics.Builder();
        com.crashlytics.android.core.CrashlyticsCore.Builder coreBuilder = new com.crashlytics.android.core.CrashlyticsCore.Builder();
        coreBuilder.disabled(false);
        crashlyticsBuilder.core(coreBuilder.build());
        kits[0] = crashlyticsBuilder.build();
        io.fabric.sdk.android.Fabric.with(this, kits);
        initNotificationChannels();
        initBackgroundTasks();
        FirebaseFirestore.getInstance().setFirestoreSettings(
                new com.google.firebase.firestore.FirebaseFirestoreSettings.Builder().build());

        // Apps targeting Android N and above do not receive this connectivity broadcast through a
        // manifest-declared receiver, so it is registered at runtime for the life of the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //register BroadcastReceiver on network change
            this.registerReceiver(new NetworkChangeReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

        // The existing handler is read before the new one is installed, so the reporter can pass
        // each crash on to it afterwards.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(this, defaultHandler));
    }

    static void consumeReport(DatabaseHelper db) {
    }

    /**
     * Posts the reports as a form body with one parameter, bulkData, whose value is the JSON built
     * from the key "reports" and the array, and returns the response stream. Any failure is
     * printed, the connection is dropped and null is returned; getInputStream also throws for an
     * error status. Callers must check for null and close the stream.
     */
    static InputStream sendBugReport(JSONArray reportArray, Context context) {
        InputStream result;
        HttpURLConnection connection = null;
        try {
            String gateway = AppConstants.websiteUrl + "calrono/report-bug/";
            URL url = new URL(gateway);
            // The stored current account id goes to NetworkHelper.createConnection together with
            // the URL.
            String userId = DataCache.getString(context, "currentAccountId");
            connection = NetworkHelper.createConnection(context, url, userId, false);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            JSONObject postData = AppHelper.buildJsonObject("reports", reportArray);
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("bulkData", postData.toString());
            // getEncodedQuery yields the percent-encoded name=value text, so the JSON arrives
            // escaped as a standard form field.
            String query = builder.build().getEncodedQuery();
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            try {
                writer.write(query);
                writer.flush();
            } finally {
                writer.close();
                os.close();
            }

            connection.connect();
            result = connection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
        return result;
    }


    public static CalronoApplication getInstance() {
        return instance;
    }

    /**
     * Tolerates null and swallows any close error, so it can wrap the possibly null result of
     * sendBugReport.
     */
    static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the handler captured in onCreate. A failure to save the report is printed and
     * ignored, so the crash still reaches the previous handler; when there is none, the process
     * ends with exit status 2.
     */
    public void handleUncaughtException(Thread thread, Throwable e, Thread.UncaughtExceptionHandler defaultHandler) {
        Log.d("calrono", "In handleUncaughtException");
        JSONObject report = CalronoApplication.buildErrorReport(e, this);
        try {
            DatabaseHelper.getInstance(this).saveBugReport(report, false);
        } catch (Exception saveError) {
            saveError.printStackTrace();
        }

        if (defaultHandler != null){
            defaultHandler.uncaughtException(thread, e);
        } else {
            System.exit(2);
        }
    }

    /**
     * The report is the object returned by AppHelper.buildDeviceInfo, with the full printed stack
     * trace, causes included, added under "error".
     */
    static public JSONObject buildErrorReport(Throwable e, Context context) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        JSONObject report = AppHelper.buildDeviceInfo(context);
        AppHelper.putJsonValue(report, "error", sw.toString());
        return report;
    }

    /**
     * With useQueue the task is also handed to NetworkChangeReceiver.addTask; it is executed
     * straight away in both cases.
     */
    public static void sendErrorReport(Context context, boolean useQueue) {
        Log.d("calrono", "In sendErrorToServer");
        SendErrorReportTask reportTask = new SendErrorReportTask(context);
        if (useQueue) {
            NetworkChangeReceiver.addTask(reportTask);
        }
        AsyncTaskExecutor.execute(reportTask, new String[0], true);
    }


    private void initBackgroundTasks() {
        AsyncTaskExecutor.execute(new StartupTask(this), new String[]{}, true);
    }

}
