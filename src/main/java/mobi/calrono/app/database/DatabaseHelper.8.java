package mobi.calrono.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.appsv2.FieldValueFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private final String attendanceReminderSql;
    private final String tableCreateSql;
    Context context;

    public void markAttendanceActionsSynced(JSONArray actions, String accountId) {
        if (actions == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < actions.length(); i += 1) {
            try {
                JSONObject action = actions.optJSONObject(i);
                if (action != null) {
                    // A true "exist" means the server already holds this action, so the row is
                    // only flagged as synced. Otherwise the stored report is replaced with the
                    // server's attendance object. A missing action_sequence reads as 0.
                    if (action.optBoolean("exist")) {
                        ContentValues values = new ContentValues();
                        values.put("synced", 1);
                        // Rows are matched by both sequence and account, so the same sequence
                        // number under another account is left alone.
                        int count = db.update("AttendancePendingActions", values, "actionSequence=? AND accountId=?", new String[]{String.valueOf(action.optInt("action_sequence")), accountId});
                        Log.v("AttndTest", "exist true");
                        Log.v("AttndTest", "updated rows - " + String.valueOf(count));
                    } else {
                        ContentValues values = new ContentValues();
                        // When the server sends no "attendance" object, toString() throws here and
                        // the per-item catch skips only this action, so its row stays unsynced
                        // while the loop goes on with the next one.
                        values.put("actionReport", action.optJSONObject("attendance").toString());
                        values.put("synced", 1);
                        int count = db.update("AttendancePendingActions", values, "actionSequence=? AND accountId=?", new String[]{String.valueOf(action.optInt("action_sequence")), accountId});
                        Log.v("AttndTest", "updated rows");
                        Log.v("AttndTest", String.valueOf(count));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void saveOnlineReports(JSONArray reports, String appId, String accountId) {
        if (accountId == null) {
            accountId = DataCache.getString(context, "currentAccountId");
        }
        SQLiteDatabase db = getWritableDatabase();
        LinkedHashMap<String, JSONObject> draftReports = getDraftAppReports(appId);
        LinkedHashMap<String, JSONObject> offlineReports = getOfflineAppReports(appId);
        try {
            ContentValues values = new ContentValues();
            for (int i = 0; i < reports.length(); i += 1) {
                JSONObject report = reports.optJSONObject(i);
                String status = "online";
                // A server report takes over a local draft matched by either its server _id or its
                // temporary_report_id. The old draft rows are deleted before the merged report is
                // inserted, so each report has only one row.
                if (draftReports.containsKey(report.optString("_id")) || draftReports.containsKey(report.optString("temporary_report_id"))) {
                    JSONObject draftReport = draftReports.get(report.optString("_id")) != null ? draftReports.get(report.optString("_id")) : draftReports.get(report.optString("temporary_report_id"));
                    if (draftReport != null) {
                        JSONObject mergedReport = mergeSavedReports(draftReport, report);
                        if (mergedReport != null) {
                            AppHelper.putJsonValue(report, "savedReports", (Object) mergedReport);
                            // Status becomes "draft" only when the draft held savedReports.
                            // Otherwise the report is stored as "online" and the draft's answers
                            // are dropped.
                            status = "draft";
                        }
                    }
                    deleteAppReports(report.optString("temporary_report_id"), report.optString("_id"));
                    HashMap<String, String> map = buildReportMap(report, appId, status);
                    for (String key : map.keySet()) {
                        values.put(key, (String) map.get(key));
                    }
                    values.put("accountId", accountId);
                    if (!db.isOpen()) {
                        db = getWritableDatabase();
                    }
                    db.insert("AppReports", null, values);
                } else if (!offlineReports.containsKey(report.optString("_id"))) {
                    HashMap<String, String> map = buildReportMap(report, appId, "online");
                    for (String key : map.keySet()) {
                        values.put(key, (String) map.get(key));
                    }
                    // Unlike the draft branch, this branch always tags the row with the cached
                    // current account, not the accountId argument.
                    values.put("accountId", DataCache.getString(context, "currentAccountId"));
                    if (!db.isOpen()) {
                        db = getWritableDatabase();
                    }
                    db.insert("AppReports", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONArray getTripMeterRawData(int type, String timestamp) {
        String query = null;

        if (type == 3)
            query = "select * from tripMeterRawData where (relevant = '1' OR event = 'Low confidence activity detection') AND timestamp LIKE ?";
        else
            query = "select * from tripMeterRawData where relevant = '" + type % 2 + "' AND timestamp LIKE ?";

        SQLiteDatabase db = getWritableDatabase();

        Cursor cur = db.rawQuery(query, new String[]{"%" + timestamp + "%"});
        JSONArray tripMeterRawData = AppHelper.cursorToJsonArray(cur);
        cur.close();

        return tripMeterRawData;

    }


    private JSONObject readCursorToObject(Cursor cur) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (cur.moveToFirst()) {
                do {
                    // Column 1 is the key and column 2 the value. For battery and mock-location
                    // rows, column 4 supplies the value and column 2 the timestamp. A non-numeric
                    // battery value throws in Integer.valueOf, and the catch returns whatever was
                    // collected up to that row.
                    if (cur.getString(1).equals("battery_percentage")) {
                        AppHelper.putJsonValue(jsonObject, cur.getString(1), (Object) AppHelper.buildTimestampedValue(cur.getString(1), Integer.valueOf(cur.getString(4)), "timestamp", cur.getString(2)));
                    } else if (cur.getString(1).equals("mock_location")) {
                        AppHelper.putJsonValue(jsonObject, cur.getString(1), (Object) AppHelper.buildTimestampedValue(cur.getString(1), String.valueOf(cur.getString(4)), "timestamp", cur.getString(2)));
                    } else {
                        AppHelper.putJsonValue(jsonObject, cur.getString(1), cur.getString(2));
                    }
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void normalizeActionTime(JSONObject createdRraw) {
        Object actionTime = createdRraw.opt("action_time");
        if (actionTime != null) {
            SimpleDateFormat formatter;
            // Only a Long counts as epoch milliseconds. Integer or Double values take the string
            // branch, where the parse fails. Both formatters use the default time zone and locale.
            if ((actionTime instanceof Long)) {
                formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
                Date date = new Date(((Long) actionTime).longValue());
                AppHelper.putJsonValue(createdRraw, "action_time", formatter.format(date));
            } else {
                try {
                    formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    // DateFormat.parse(String) ignores text after the seconds field, so a value
                    // that already carries milliseconds still parses here and its fraction comes
                    // out as .000. The millisecond fallback below runs only when this parse fails.
                    Date date = formatter.parse(actionTime.toString());
                    formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
                    AppHelper.putJsonValue(createdRraw, "action_time", formatter.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Error in standard date convertion", Toast.LENGTH_SHORT).show();
                    try {
                        SimpleDateFormat millisecondFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
                        Date millisecondDate = millisecondFormatter.parse(actionTime.toString());
                        millisecondFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
                        AppHelper.putJsonValue(createdRraw, "action_time", millisecondFormatter.format(millisecondDate));
                    } catch (ParseException e2) {
                        e2.printStackTrace();
                        Toast.makeText(context, "Error in millisecond date convertion", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    public void deleteOfflineReports(String loginEmailId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Removes every offline report stored under the given account.
            db.delete("rmbManagerOfflineReports", "accountId=?", new String[]{loginEmailId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps only the draft answers whose keys appear in the incoming report's leafNodes. Returns
     * null when the draft has no savedReports. A report without leafNodes throws here, and the
     * caller's catch stops the rest of the batch.
     */
    private JSONObject mergeSavedReports(JSONObject draftReport, JSONObject report2) {
        JSONObject mergedReport = null;
        JSONObject draftOldReport = draftReport.optJSONObject("savedReports");
        if (draftOldReport != null) {
            mergedReport = new JSONObject();
            JSONArray leafNodes = report2.optJSONArray("leafNodes");
            for (int i = 0; i < leafNodes.length(); i++) {
                JSONArray array = draftOldReport.optJSONArray(leafNodes.optString(i));
                if (array != null) {
                    AppHelper.putJsonValue(mergedReport, leafNodes.optString(i), array);
                }

            }

        }
        return mergedReport;
    }

    public JSONArray getPendingReports(Context context, boolean removed) {
        String query;
        // The context argument is not used; the cached account is read through this.context. When
        // no account is cached, String.valueOf gives "null", which matches no rows.
        String accountId = String.valueOf(DataCache.getString(this.context, "currentAccountId"));
        if (removed) {
            query = "select report, appId, accountId from AppReports where status = 'removed' AND accountId=?;";
        } else {
            query = "select report, appId, accountId from AppReports where status = 'offline' AND accountId=?;";
        }
        JSONArray reports = new JSONArray();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{accountId});
            if (cursor.moveToFirst()) {
                do {
                    reports.put(AppHelper.parseJsonObject(cursor.getString(0)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return reports;
    }


    public void storeProducts(JSONArray products, JSONArray valueParams) {
        ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            FieldValueFormatter fieldFormatter = new FieldValueFormatter("summary_fields");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("_id", product.optString("_id"));
            map.put("product", product.toString());
            JSONObject category = product.optJSONObject("category");
            for (int j = 0; j < valueParams.length(); j++) {
                String value = fieldFormatter.convertCombined(valueParams.optJSONObject(j), category).toString().trim();
                if (value.equalsIgnoreCase("")) {
                    value = "none";
                }
                // Index 0 fills main_value and indexes 1 to 4 fill value1 to value4. Parameters
                // past index 4 are ignored, and a blank value is stored as "none" so it still
                // groups in the filter lists.
                if (j == 1) {
                    map.put("value1", value);
                } else if (j == 2) {
                    map.put("value2", value);
                } else if (j == 3) {
                    map.put("value3", value);
                } else if (j == 4) {
                    map.put("value4", value);
                } else if (j == 0) {
                    map.put("main_value", value);
                }


            }

            mapList.add(map);
        }
        // This only updates existing rows. Products whose _id is not in kurvz_Products are not
        // added.
        updateProducts(mapList);
    }


    private void updateProducts(ArrayList<HashMap<String, String>> mapList) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            for (HashMap<String, String> map:mapList){
                ContentValues values = new ContentValues();
                values.put("product", map.get("product"));
                values.put("value1", map.get("value1"));
                values.put("value2", map.get("value2"));
                values.put("value3", map.get("value3"));
                values.put("value4", map.get("value4"));
                values.put("main_value", map.get("main_value"));

                db.update("kurvz_Products",values,"_id= ?",new String[]{map.get("_id")});

            }

        } catch (Exception e) {
            Log.e("calrono", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Renames a leave row from oldId to leaveId and sets its version. When oldId is not stored, a
     * new row with only these two columns is inserted.
     */
    public void updateUserLeaveVersion(String oldId, String leaveId, int version) {
        ContentValues values = new ContentValues();
        values.put("_id", leaveId);
        values.put("version", version);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("UserLeaveInbox", new String[]{"_id", "version"}, "_id = ?", new String[]{oldId}, null, null, null);
        if (cursor.moveToFirst()) {
            db.update("UserLeaveInbox", values, "_id=?", new String[]{oldId});
        } else {
            db.insert("UserLeaveInbox", null, values);
        }
        cursor.close();
    }

    public void deleteProducts(JSONArray deletedProducts) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            for (int i=0;i<deletedProducts.length();i++){
                db.delete("kurvz_Products", "_id= ?", new String[]{deletedProducts.optJSONObject(i).optString("_id")});
            }

        } catch (Exception e) {
            Log.e("calrono", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * tableName is not used. The lookup always runs against productsCategory, and any query error
     * counts as "not found".
     */
    public boolean categoryExists(JSONObject category, String tableName) {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "select category from productsCategory where _id = ?";
        if (!db.isOpen()) {
            db = getWritableDatabase();
        }
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = db.rawQuery(sql, new String[]{category.optString("_id")});
            if (cursor.moveToFirst()) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Returns the new row id, or -1 when the insert fails or building the row throws. A null
     * accountId falls back to the cached current account.
     */
    public long insertReport(JSONObject report, String status, String appId, String accountId) {
        if (accountId == null) {
            accountId = DataCache.getString(context, "currentAccountId");
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            HashMap<String, String> map = buildReportMap(report, appId, status);
            for (String key : map.keySet()) {
                values.put(key, (String) map.get(key));
            }
            values.put("accountId", accountId);
            return db.insert("AppReports", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void insertProducts(ArrayList<HashMap<String, String>> mapList) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            for (HashMap<String, String> map : mapList) {
                ContentValues values = new ContentValues();
                values.put("_id", map.get("_id"));
                values.put("product", map.get("product"));
                values.put("value1", map.get("value1"));
                values.put("value2", map.get("value2"));
                values.put("value3", map.get("value3"));
                values.put("value4", map.get("value4"));
                values.put("main_value", map.get("main_value"));
                // insertOrThrow makes the first failing row, such as a duplicate _id, abort the
                // remaining rows in the list.
                db.insertOrThrow("kurvz_Products", null, values);
            }
        } catch (Exception e) {
            Log.e("calrono", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Runs the save on a UserSaveTask instead of the calling thread.
     */
    public void saveReportAsync(JSONObject report) {
        new UserSaveTask(this, report).execute(new Void[0]);
    }


    /**
     * Returns "" when both arrays are empty and there is no search key. With only a search key it
     * returns a bare name prefix match. Each type is OR-ed with every status, so 2 types and 3
     * statuses give 6 terms. All values go through sqlEscapeString, and statuses are lowercased
     * first.
     */
    public String buildFilterClause(JSONArray filterParamArray, JSONArray filterStatusArray, String searchKey) {
        String FilterClause = "";
        if (filterParamArray.length() > 0 && filterStatusArray.length() > 0) {

            for (int i = 0; i < filterParamArray.length(); i++) {

                if (!FilterClause.equalsIgnoreCase(""))
                    FilterClause = FilterClause + " OR ";


                for (int j = 0; j < filterStatusArray.length(); j++) {

                    if (j == (filterStatusArray.length() - 1)) {
                        FilterClause = FilterClause + " (type=" + DatabaseUtils.sqlEscapeString(filterParamArray.optString(i)) + " AND status=" + DatabaseUtils.sqlEscapeString(filterStatusArray.optString(j).toLowerCase()) + ")";
                    } else {
                        FilterClause = FilterClause + " (type=" + DatabaseUtils.sqlEscapeString(filterParamArray.optString(i)) + " AND status=" + DatabaseUtils.sqlEscapeString(filterStatusArray.optString(j).toLowerCase()) + ") OR ";
                    }
                }
            }

            if (searchKey!=null && !searchKey.equals("")) {
                FilterClause=FilterClause + "and name like " + DatabaseUtils.sqlEscapeString(searchKey + "%");
            }

        } else {

            if (filterParamArray.length() == 0 && filterStatusArray.length() == 0 && searchKey!=null && !searchKey.equals("")) {

                // This null is always replaced below, because the enclosing condition already
                // requires a non-empty search key.
                FilterClause = null;

                if (searchKey!=null && !searchKey.equals("")) {
                    FilterClause = " name like " + DatabaseUtils.sqlEscapeString(searchKey + "%");
                }
            }else {


                if (filterParamArray.length() > 0) {

                    for (int i = 0; i < filterParamArray.length(); i++) {

                        if (i == (filterParamArray.length() - 1)) {
                            FilterClause = FilterClause + " (type=" + DatabaseUtils.sqlEscapeString(filterParamArray.optString(i)) + ")";
                        } else {
                            FilterClause = FilterClause + " (type=" + DatabaseUtils.sqlEscapeString(filterParamArray.optString(i)) + ") OR ";
                        }
                    }

                } else if (filterStatusArray.length() > 0) {

                    for (int j = 0; j < filterStatusArray.length(); j++) {

                        if (j == (filterStatusArray.length() - 1)) {
                            FilterClause = FilterClause + " (status=" + DatabaseUtils.sqlEscapeString(filterStatusArray.optString(j).toLowerCase()) + ")";
                        } else {
                            FilterClause = FilterClause + " (status=" + DatabaseUtils.sqlEscapeString(filterStatusArray.optString(j).toLowerCase()) + ") OR ";
                        }
                    }
                }
                if (searchKey!=null && !searchKey.equals("")) {
                    FilterClause=FilterClause + "and name like " + DatabaseUtils.sqlEscapeString(searchKey + "%");
                }
            }

        }


        return FilterClause;
    }


    public void saveClaims(JSONArray claims, int isSync) {
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        SQLiteDatabase db = getWritableDatabase();
        if (claims != null && claims.length() > 0) {
            try {
                for (int i = 0; i < claims.length(); i++) {
                    JSONObject object = claims.optJSONObject(i);
                    ContentValues values = new ContentValues();
                    String reportId = object.optString("_id");
                    // Claims without a server _id are keyed by temp_id. CONFLICT_REPLACE then
                    // turns a later save with the same key into an overwrite.
                    if (reportId == null || reportId.equals("")) {
                        reportId = object.optString("temp_id");
                    }
                    values.put("_id", reportId);
                    values.put("accountId", DataCache.getString(context, "currentAccountId"));
                    values.put("report", object.toString());
                    values.put("report_status", object.optString("status"));
                    values.put("status", isSync);
                    // modified_on is rewritten from day-first to yyyy-MM-dd so stored dates sort
                    // correctly as text. One unparsable date stops the rest of the batch through
                    // the shared catch.
                    values.put("modified_date", targetFormat.format(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(object.optString("modified_on"))));
                    long rowId = 0;
                    rowId = db.insertWithOnConflict("Claims", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    Log.v("row id ", String.valueOf(rowId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs the status change on an OfflineReportUpdateTask instead of the calling thread.
     */
    public void updateStatusAsync(JSONObject report, int status) {
        new OfflineReportUpdateTask(this, report, status).execute();
    }

    public ArrayList<String> getProductFilterValues(String filterkey, String value1, String value2, String value3, String mainValue) {
        SQLiteDatabase db = getReadableDatabase();
        if (filterkey.equalsIgnoreCase("main_value")) {

            Cursor cursor1 = db.rawQuery("select Distinct(main_value) from kurvz_Products", null);
            ArrayList<String> categoryList = new ArrayList<String>();
            while (cursor1.moveToNext()) {
                categoryList.add(cursor1.getString(cursor1.getColumnIndex("main_value")));
            }
            cursor1.close();
            // "none" is moved to the front so uncategorised products are listed first in the
            // top-level filter.
            if (categoryList.contains("none")) {
                int pos = categoryList.indexOf("none");
                String lbl = categoryList.get(pos);
                categoryList.remove(pos);
                categoryList.add(0, lbl);
            }
            return categoryList;
        } else if (filterkey.equalsIgnoreCase("value1")) {

            Cursor cursor1 = db.rawQuery("select Distinct(value1) from kurvz_Products where main_value = ?", new String[]{String.valueOf(mainValue)});
            ArrayList<String> categoryList = new ArrayList<String>();
            while (cursor1.moveToNext()) {
                categoryList.add(cursor1.getString(cursor1.getColumnIndex("value1")));
            }
            cursor1.close();
            return categoryList;
        } else if (filterkey.equalsIgnoreCase("value2")) {

            Cursor cursor1 = db.rawQuery("select Distinct(value2) from kurvz_Products where value1 = ? and main_value = ?", new String[]{String.valueOf(value1), String.valueOf(mainValue)});
            ArrayList<String> categoryList = new ArrayList<String>();
            while (cursor1.moveToNext()) {
                categoryList.add(cursor1.getString(cursor1.getColumnIndex("value2")));
            }
            cursor1.close();
            return categoryList;
        } else if (filterkey.equalsIgnoreCase("value3")) {

            Cursor cursor1 = db.rawQuery("select Distinct(value3) from kurvz_Products where value1 = ? and main_value = ? and value2 = ?", new String[]{String.valueOf(value1), String.valueOf(mainValue), String.valueOf(value2)});
            ArrayList<String> categoryList = new ArrayList<String>();
            while (cursor1.moveToNext()) {
                categoryList.add(cursor1.getString(cursor1.getColumnIndex("value3")));
            }
            cursor1.close();
            return categoryList;
        } else if (filterkey.equalsIgnoreCase("value4")) {

            // The last level returns whole product JSON strings rather than value4 labels.
            Cursor cursor1 = db.rawQuery("select Distinct(product),value4 from kurvz_Products where value1 = ? and main_value = ? and value2 = ? and value3= ?", new String[]{String.valueOf(value1), String.valueOf(mainValue), String.valueOf(value2), String.valueOf(value3)});
            ArrayList<String> categoryList = new ArrayList<String>();
            while (cursor1.moveToNext()) {
                categoryList.add(cursor1.getString(cursor1.getColumnIndex("product")));
            }
            cursor1.close();
            return categoryList;
        } else {
            return new ArrayList<String>();
        }

    }

    /**
     * The cursor must already sit on its first row, because the do-while reads before moving. An
     * empty cursor throws on the first read, is caught, and yields an empty array. The cursor is
     * always closed here.
     */
    public JSONArray cursorToLeaveJson(String tableName, Cursor cursor) {
        JSONArray array = new JSONArray();
        try {
            do {
                JSONObject object = new JSONObject();
                object.put("_id", cursor.getString(0));
                object.put("status", cursor.getString(1));
                object.put("leave_reason", cursor.getString(2));
                object.put("user_id", cursor.getString(3));
                object.put("name", cursor.getString(4));
                object.put("applied_on", cursor.getString(5));
                // The column layout differs per table: ManagerLeaveInbox keeps is_reportee in 17
                // and last_updated_on in 18, while UserLeaveInbox keeps last_updated_on in 17.
                if (tableName.equals("ManagerLeaveInbox")) {
                    object.put("is_reportee", cursor.getString(17));
                    object.put("last_updated_on", cursor.getString(18));

                }
                JSONObject temp = new JSONObject();
                temp.put("date", cursor.getString(7));
                temp.put("half", cursor.getString(8));
                object.put("applied_to", temp);

                temp = new JSONObject();
                temp.put("date", cursor.getString(9));
                temp.put("half", cursor.getString(10));
                object.put("applied_from", temp);

                temp = new JSONObject();
                temp.put("type", cursor.getString(6));
                temp.put("_id", cursor.getString(11));
                object.put("type", temp);

                object.put("duration", cursor.getString(12));
                if (tableName.equals("UserLeaveInbox"))
                    object.put("last_updated_on", cursor.getString(17));
                if (cursor.getString(13) != null && !cursor.getString(13).equalsIgnoreCase(""))
                    object.put("profile_pic_thumbnail", cursor.getString(13));
                object.put("version", cursor.getString(14));
                object.put("reject_reason", cursor.getString(15));

                // Compensatory dates are read only when the query returned more than 16 columns.
                if (cursor.getColumnCount() > 16 && cursor.getString(16) != null) {
                    object.put("compensatory_dates", AppHelper.parseJsonArray(cursor.getString(16)));
                }
                array.put(object);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return array;
    }
}
