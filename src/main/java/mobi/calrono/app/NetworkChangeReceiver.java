/*
 * Replays offline work once the device is back online. When a connectivity broadcast finds a
 * connection, it calls syncOfflineData. That method runs a fixed series of sync steps for the
 * cached current account, then refreshes every cached account. A shared static list of AsyncTasks,
 * filled through addTask, gates this: while any task in the list has not finished, the sync is
 * skipped. syncOfflineData, getTaskList and addTask lock on the class.
 */
package mobi.calrono.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.systemapps.messaging.MessageUtil;
import mobi.calrono.appsv2.TrackingHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkChangeReceiver extends BroadcastReceiver {


    /**
     * Created on first use by getTaskList. It holds the tasks whose completion gates the next
     * sync.
     */
    private static ArrayList<AsyncTask> pendingTasks;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Guards the equals call below, which would throw on a null action.
        if (intent == null || intent.getAction() == null) return;

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NetworkUtils.isConnected(context)) {
                NetworkChangeReceiver.syncOfflineData(context, "BroadCast");
            }
        }
    }

    public static synchronized void syncOfflineData(final Context context, final String fromTag) {
        if (hasPendingTasks()) {
            Log.d("calrono", "START -> Offline Tasks Pending hence skipping any action!");
            return;
        }
        Log.d("calrono", "START -> NetworkChangeReceiver :: doOfflineStuff");

        if (!NetworkUtils.getConnectivityStatusString(context).equals("Not connected to Internet")) {
            try {
                // If no current account id is cached, no sync step runs.
                String accountId = DataCache.getString(context, "currentAccountId");
                if (accountId != null) {
                    // offline data sync
                    AppHelper.syncOfflineRequests(context, accountId);
                    AppHelper.syncBulkRequests(context, accountId);
                    AppHelper.setSyncEnabled(context, true);
                    MessageUtil.sendPendingMessages(context);
                    syncAccounts(context);
                    AppHelper.syncReimbursements(context, accountId);
                    AppHelper.syncPendingReports(context, accountId);
                }
            } catch (Exception e) {
                // One catch covers all the steps, so an exception in any step skips every step
                // after it.
                e.printStackTrace();
            }
        }

        Log.d("calrono", "STOP -> NetworkChangeReceiver :: doOfflineStuff");
    }

    private static void syncAccounts(final Context context) {
        JSONArray accounts = DataCache.getJsonArray(context, "accountDetails");

        if (accounts != null) {
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.optJSONObject(i);
                // Entries that are not objects, or that lack accountId, are skipped.
                if (account != null && account.has("accountId")) {
                    String accId = account.optString("accountId");
                    AppHelper.loadAccountData(context, accId, AppHelper.getUserId(context, accId));
                    TrackingHelper.sendTrackingPoints(context,accId);
                }
            }
        }
    }

    // offline data sync pending or not ?
    public static boolean hasPendingTasks() {
        getTaskList();
        for (AsyncTask task : getTaskList()) {
            // Any task that is still pending or running makes the whole check true.
            if (task.getStatus() != AsyncTask.Status.FINISHED) return true;
        }
        // Once every task has finished, the list is emptied so finished tasks do not pile up.
        getTaskList().clear();
        return false;
    }

    public static synchronized ArrayList<AsyncTask> getTaskList() {
        if (pendingTasks != null) return pendingTasks;
        pendingTasks = new ArrayList<AsyncTask>();
        return pendingTasks;
    }

    public static void runBackgroundTask(final Context context, final String accountId, final String userId, final String fromTag) {
        Context appContext = context.getApplicationContext();
        // The task gets both the application context and the caller's own context.
        AsyncTaskExecutor.execute(new OfflineDataSyncTask(appContext, userId, context, fromTag, accountId), new String[0], true);
    }

    public static synchronized void addTask(final AsyncTask asyncTask) {
        getTaskList().add(asyncTask);
    }
}
