/*
 * Writes a report's JSON and an integer status to the rmbManagerOfflineReports row whose reportID
 * equals the report's _id. It runs in the background and logs the number of rows changed.
 */
package mobi.calrono.app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

class OfflineReportUpdateTask extends AsyncTask<String, Void, String> {

    final DatabaseHelper db;
    final JSONObject report;
    final int status;

    OfflineReportUpdateTask(DatabaseHelper db, JSONObject report, int status) {
        this.db = db;
        this.report = report;
        this.status = status;
    }

    @Override
    protected String doInBackground(String... urls) {
        SQLiteDatabase database = db.getWritableDatabase();
        try {
            ContentValues reportData = new ContentValues();
            reportData.put("reportData", report.toString());
            reportData.put("status", status);
            // A report with no _id binds an empty string, which matches only rows whose reportID
            // is the empty string.
            String[] bindArgs = {report.optString("_id")};
            int count = database.update("rmbManagerOfflineReports", reportData, "reportID=?", bindArgs);
            // Logs zero when no row has that reportID. Nothing is inserted in that case.
            Log.v("count", "" + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
