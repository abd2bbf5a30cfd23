/*
 * Moves schema 4 to 5 by creating the Dashboards table, keyed by accountId plus dashboardId, and
 * filling it from the dashboards held by the older DatabaseHelper store. Each dashboard JSON
 * object must provide accountId, name, _id and version. A record missing any of these throws
 * JSONException, which is logged, and that record is skipped. After the loop the old store's
 * dashboards are dropped, whether or not every record was copied.
 */
package mobi.calrono.app.room;

import android.content.ContentValues;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DashboardsMigration4To5 extends Migration {
    DashboardsMigration4To5(int
                                           startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Dashboards` (`accountId` TEXT NOT NULL, `dashboardId`" +
                " TEXT NOT NULL" +
                ", `version` " +
                "TEXT " +
                ", `name` TEXT" +
                ", `data` TEXT " +
                ", PRIMARY KEY(`accountId`,`dashboardId`))");
        // Copy the dashboards kept by the old database helper into the new table, then drop them there
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(
                CalronoApplication.getInstance().getApplicationContext());
        // Read through the application singleton, because a Migration receives only the Room
        // database.
        JSONArray dashboards = databaseHelper.getDashboards();
        for (int i = 0; i < dashboards.length(); i++) {
            JSONObject jobj;
            try {
                jobj = dashboards.getJSONObject(i);
                String accountId = jobj.getString("accountId");
                String name = jobj.getString("name");
                String id = jobj.getString("_id");
                String version = jobj.getString("version");
                // The data column is left NULL here. With the ignore conflict mode, a second
                // record with the same accountId and dashboardId keeps the first row.
                ContentValues values = new ContentValues();
                values.put("accountId", accountId);
                values.put("dashboardId", id);
                values.put("version", version);
                values.put("name", name);
                // 4 = SQLiteDatabase.CONFLICT_IGNORE
                db.insert("dashboards", 4, values);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after every record has been read, so records that failed to parse are dropped as
        // well.
        databaseHelper.dropDashboards();
    }
}
