/*
 * Runs after a successful sync reply: marks the returned results synced in the database off the
 * main thread, then on the main thread calls the optional callback and broadcasts
 * "remove_pending_action" for the account.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.Intent;
import android.os.AsyncTask;

import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class SendAttendanceTask extends AsyncTask<Void, Void, Void> {
    final JSONObject response;
    final SyncResponseHandler owner;

    SendAttendanceTask(SyncResponseHandler parent, JSONObject response) {
        this.owner = parent;
        this.response = response;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(owner.context);
        JSONArray res = response.optJSONArray("result");
        // The account ID here is read from the response, while the broadcast below uses the
        // handler's own account ID.
        dbHelper.markAttendanceActionsSynced(res, response.optString("accountId"));
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (owner.callback != null) {
            owner.callback.onSynced();
        }

        Intent broadcastIntent = new Intent().putExtra("accountId", owner.accountId)
                .setAction("remove_pending_action");
        owner.context.sendBroadcast(broadcastIntent);
    }
}
