/*
 * Decides on a background thread whether the pending-actions notifier should run for an account:
 * with unsent reports it starts the service, otherwise it broadcasts the stop action that removes
 * the account from the service's set.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;

final class StartPendingSyncTask extends AsyncTask<Object, Void, Void> {
    @Override
    protected Void doInBackground(Object... args) {
        final Context appContext = (Context) args[0];
        final String accountId = (String) args[1];

        // Only a stored value of exactly 1 continues; a missing key or blank account reads as -1
        // and ends the task without starting or stopping anything.
        if (AttendanceHelper.getPrefLong(appContext, "attendace_sync_flag", accountId) != 1) {
            return null;
        }

        DatabaseHelper helper = DatabaseHelper.getInstance(appContext);
        JSONArray pending = helper.getPendingActionReports(accountId);

        if (pending != null && pending.length() > 0) {
            Intent serviceIntent = new Intent(appContext, PendingActionsNotifier.class);
            serviceIntent.putExtra("accountId", accountId);

            // Android 8.0 and later need startForegroundService for a start from the background;
            // the service then calls startForeground itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(serviceIntent);
            } else {
                appContext.startService(serviceIntent);
            }
        } else {
            Intent stopIntent = new Intent();
            stopIntent.putExtra("accountId", accountId);
            stopIntent.setAction("attendance_stop_sticky_service_pending_action");
            appContext.sendBroadcast(stopIntent);
        }

        return null;
    }
}
