/*
 * Refreshes the Contacts row of a report with its JSON, the given status, a display name and
 * search text. The name is the first item's formatted value, capitalized, and the search text
 * joins every item's formatted value. The row is found by the report's temporary or server id, and
 * a row whose status is "removed" is left alone.
 */
package mobi.calrono.app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.appsv2.FieldValueFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

class ReportSaveTask extends AsyncTask<String, Void, String> {

    final DatabaseHelper db;
    final FieldValueFormatter builder;
    final JSONArray items;
    final JSONObject report;
    final String status;

    ReportSaveTask(DatabaseHelper db, FieldValueFormatter builder, JSONArray items, JSONObject report, String status) {
        this.db = db;
        this.builder = builder;
        this.items = items;
        this.report = report;
        this.status = status;
    }

    @Override
    protected String doInBackground(String... urls) {
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        String name = FeedUtils.capitalize(builder.convertCombined(items.optJSONObject(0), report).toString());
        // trim makes an _id of only spaces count as absent, so an _id of " " picks
        // temporary_report_id instead.
        String id = report.optString("_id").trim().equals("") ? report.optString("temporary_report_id") : report.optString("_id");
        String searchText = "";
        for (int i = 0; i < items.length(); i++) {
            searchText += builder.convertCombined(items.optJSONObject(i), report).toString();
        }
        values.put("report", report.toString());
        values.put("status", status);
        values.put("name", name);
        // Writing id moves a row stored under the temporary id to the server id once the report
        // has one.
        values.put("id", id);
        values.put("search", searchText);
        String[] ids = {report.optString("temporary_report_id"), report.optString("_id"), "removed"};
        try {
            if (!database.isOpen())
                database = db.getWritableDatabase();
            // The status!=? filter, bound to "removed", stops this update from rewriting rows
            // marked removed.
            database.update("Contacts", values, "(id=? or id=?) and status!=?", ids);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("calrono", "ERROR" + ex.toString());
        }
        return null;
    }
}
