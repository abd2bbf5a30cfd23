/*
 * Inserts one Users row built from a user JSON object. DatabaseHelper.buildUserMap supplies the
 * columns, and accountId is then set to the current account from DataCache. Any exception is
 * printed and the task returns null.
 */
package mobi.calrono.app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.HashMap;

import mobi.calrono.app.core.DataCache;

import org.json.JSONObject;

class UserSaveTask extends AsyncTask<Void, Void, Void> {

    final DatabaseHelper db;
    final JSONObject user;

    UserSaveTask(DatabaseHelper db, JSONObject report) {
        this.db = db;
        this.user = report;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            SQLiteDatabase database = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            HashMap<String, String> map = db.buildUserMap(user);
            for (String key : map.keySet()) {
                values.put(key, map.get(key));
            }
            // This is put after the map is copied, so it overrides any accountId key the map may
            // hold.
            values.put("accountId", DataCache.getString(db.context, "currentAccountId"));
            database.insert("Users", null, values);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
