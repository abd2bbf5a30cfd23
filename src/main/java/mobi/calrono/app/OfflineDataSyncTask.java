/*
 * Background task that pushes offline data. It reads the login-session actions saved for the user
 * in the local database and passes them to the attendance sync, then runs the network receiver's
 * offline data sync with the token. Both syncs run in that order on the worker thread, the result
 * is always null, and completion is only logged.
 */
package mobi.calrono.app;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;

import org.json.JSONArray;

final class OfflineDataSyncTask extends AsyncTask<String, Void, String> {
    final Context context;
    final String userId;
    /**
     * Kept separate from context: the attendance sync receives this one, while the database lookup
     * and the offline data sync receive context.
     */
    final Context appContext;
    final String sectionName;
    final String token;

    OfflineDataSyncTask(Context context, String userId, Context appContext, String sectionName, String token) {
        this.context = context;
        this.userId = userId;
        this.appContext = appContext;
        this.sectionName = sectionName;
        this.token = token;
    }

    @Override
    protected String doInBackground(String... strings) {
        JSONArray offlineDatas = DatabaseHelper.getInstance(context).getLoginSessionActions(userId);
        AttendanceMainActivity.syncAttendance(appContext, offlineDatas, userId, sectionName);
        NetworkChangeReceiver.syncOfflineData(context, token);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        Log.d("calrono", "Offline Data Synced!");
    }
}
