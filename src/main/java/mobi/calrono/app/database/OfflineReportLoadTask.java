/*
 * Copies every report stored in rmbOfflineReports into the Claims table. It first reads all rows,
 * parsing each reportData into JSON and attaching the row's accountId; a row that fails is
 * skipped. Each report then gets a fresh temp_id, a reformatted total, a status mapped from a
 * transient to a settled value, and a year-first modified date. It is written with
 * insertWithOnConflict in replace mode, keyed by _id or, when that is empty, by temp_id. A failure
 * on one report is printed and the loop continues.
 */
package mobi.calrono.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.AppUtils;

import org.json.JSONObject;

class OfflineReportLoadTask extends AsyncTask<String, Void, String> {

    final DatabaseHelper db;

    OfflineReportLoadTask(DatabaseHelper db) {
        this.db = db;
    }

    @Override
    protected String doInBackground(String... urls) {
        SQLiteDatabase database = db.getWritableDatabase();
        ArrayList<JSONObject> offlineReports = new ArrayList();
        Cursor cursor = database.rawQuery("SELECT * FROM rmbOfflineReports ", null);
        // An empty table gives a cursor with zero rows. The check keeps moveToFirst and the
        // do-while from reading a row that does not exist.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                try {
                    String reportData = cursor.getString(cursor.getColumnIndex("reportData"));
                    String accountId = cursor.getString(cursor.getColumnIndex("accountId"));
                    JSONObject report = AppHelper.parseJsonObject(reportData);
                    AppHelper.putJsonValue(report, "accountId", accountId);
                    offlineReports.add(report);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        if (offlineReports.size() > 0) {
            for (int j = 0; j < offlineReports.size(); j++) {
                try {
                    JSONObject report = offlineReports.get(j);
                    // A new random id is assigned each time this runs. A report without _id is
                    // therefore keyed differently on every load.
                    AppHelper.putJsonValue(report, "temp_id", UUID.randomUUID().toString());
                    if (report.has("total_amount")) {
                        // optDouble gives NaN for a total that is not numeric. Whatever
                        // AppUtils.formatTwoDecimals returns for that value replaces total_amount
                        // as text.
                        Double value = report.optDouble("total_amount");
                        String floatValue = AppUtils.formatTwoDecimals(value);
                        AppHelper.putJsonValue(report, "total_amount", floatValue);
                    }

                    ContentValues values = new ContentValues();
                    values.put("accountId", report.optString("accountId"));
                    String status = report.optString("status");
                    // Sending becomes pending and drops _id, so the row is keyed by the new
                    // temp_id. Canceling becomes canceled and keeps _id. Any other status is
                    // copied unchanged. All comparisons ignore case.
                    if (status.equalsIgnoreCase("Sending")) {
                        values.put("report_status", "pending");
                        AppHelper.putJsonValue(report, "status", "pending");
                        report.remove("_id");
                    } else if (status.equalsIgnoreCase("Canceling")) {
                        values.put("report_status", "canceled");
                        AppHelper.putJsonValue(report, "status", "canceled");
                    } else {
                        values.put("report_status", status);
                    }
                    // Drafted reports also lose _id and are keyed by temp_id.
                    if (status.equalsIgnoreCase("Drafted")) {
                        report.remove("_id");
                    }
                    // The Claims status column starts at 0 for every loaded report. report_status
                    // carries the report's own state.
                    values.put("status", 0);
                    values.put("report", report.toString());

                    String dateString = report.optString("date");
                    // A missing date reads as an empty string and stores an empty modified_date. A
                    // present one is converted from dd-MM-yyyy to yyyy-MM-dd, and a parse failure
                    // skips the whole report.
                    if (dateString != null && !dateString.equals("")) {
                        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                        values.put("modified_date", formatter1.format(inputDateFormat.parse(dateString)));
                    } else
                        values.put("modified_date", "");
                    {
                        // Runs for every report, after either date branch. The date variable is
                        // reused here to hold the row key.
                        dateString = report.optString("_id");
                        if (dateString == null || dateString.equals("")) {
                            dateString = report.optString("temp_id");
                        }
                        values.put("_id", dateString);
                        // In replace mode, a row that conflicts on a unique constraint is replaced
                        // instead of the insert failing. The returned row id, or -1 on error, is
                        // logged.
                        long id = database.insertWithOnConflict("Claims", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        Log.v("row id ", String.valueOf(id));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }
}
