/*
 * Stores the offline data for one app field in OfflineDD, on a background thread. When
 * DatabaseHelper.hasOfflineData finds no entry for the app and field id, a row is inserted.
 * Otherwise the data in the row matched by app, field and current account is overwritten. Errors
 * in either branch are printed, not rethrown.
 */
package mobi.calrono.app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import mobi.calrono.app.core.DataCache;

class OfflineDdSaveTask extends AsyncTask<Void, Void, Void> {

    final DatabaseHelper db;
    final String appId;
    final String fieldId;
    final String data;

    OfflineDdSaveTask(DatabaseHelper db, String appId, String fieldId, String data) {
        this.db = db;
        this.appId = appId;
        this.fieldId = fieldId;
        this.data = data;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentValues values = new ContentValues();
        if (!db.hasOfflineData(appId, fieldId)) {
            SQLiteDatabase database = db.getWritableDatabase();
            try {
                values.put("appId", appId);
                values.put("fieldId", fieldId);
                values.put("data", data);
                // The insert stamps the row with the account id DataCache returns for
                // currentAccountId. The update branch does not set it again but filters on it.
                values.put("accountId", DataCache.getString(db.context, "currentAccountId"));
                database.insert("OfflineDD", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            }

        } else {
            SQLiteDatabase database = db.getWritableDatabase();
            values.put("appId", appId);
            values.put("fieldId", fieldId);
            values.put("data", data);

            // The three values fill the three placeholders in order: app id, field id, then
            // account id.
            String[] bindArgs = {appId, fieldId, DataCache.getString(db.context, "currentAccountId")};
            try {
                database.update("OfflineDD", values, "appId=? and fieldId=? and accountId=?", bindArgs);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("calrono", "ERROR" + ex.toString());
            } finally {

            }
        }
        return null;
    }
}
