/*
 * Rewrites one row of the Claims table from a report JSON object, on a background thread. It
 * writes the row key, the report text, the report's status, the given sync status and a
 * reformatted modified date. The target row is the one whose _id equals either the report's
 * temp_id or its _id. Failures are logged and swallowed, and the task returns null.
 */
package mobi.calrono.app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

class ClaimUpdateTask extends AsyncTask<String, Void, String> {

    final DatabaseHelper db;
    final JSONObject report;
    final int status;

    ClaimUpdateTask(DatabaseHelper db, JSONObject report, int status) {
        this.db = db;
        this.report = report;
        this.status = status;
    }

    @Override
    protected String doInBackground(String... urls) {
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SQLiteDatabase database = db.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Falls back to temp_id when _id is missing or empty. A row first stored under its
            // temporary key then gets the server id as its key once the report carries one.
            values.put("_id", report.optString("_id").equals("") ? report.optString("temp_id") : report.optString("_id"));
            values.put("report", report.toString());
            values.put("report_status", report.optString("status"));
            values.put("status", status);
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
            // modified_on is read in dd-MM-yyyy HH:mm:ss form and stored as yyyy-MM-dd HH:mm:ss. A
            // missing or unparseable value throws to the catch, so no row is updated.
            values.put("modified_date", formatter1.format(inputDateFormat.parse(report.optString("modified_on"))));
            String[] bindArgs = {report.optString("temp_id"), report.optString("_id")};
            // Either id may match. The logged count is the number of rows changed, which is zero
            // when neither id is present in the table.
            int count = database.update("Claims", values, "_id=? or _id=?", bindArgs);
            Log.v("count", "" + count);
        } catch (Exception ex) {
            Log.e("calrono", ex.toString());
            ex.printStackTrace();
        }
        return null;
    }
}
