package mobi.calrono.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.meta.AppDefinition;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.util.DateUtils2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local SQLite store. Most rows carry an accountId, and some methods fall back to the
 * currentAccountId cached in DataCache when the caller passes null.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;
    private final String databaseName;
    private final String databaseName2;
    private final String accountIdKey;
    private final String tableName;
    Context context;

    public long insertTripMeterExtraData(String propertyName, String propertyValue, String extraData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("propertyName", propertyName);
        values.put("propertyValue", propertyValue);
        values.put("extraData", extraData);

        // Returns the new row id, or -1 if the insert failed.
        long rowId = db.insert("tripMeterExtraData", null, values);
        Log.d("calrono", "store extra info - " + propertyName + ", at row - " + rowId);

        return rowId;
    }

    // Wipes every locally stored table, e.g. on logout.
    public void clearAllTables() {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            String[] queries = new String[]{
                    "DELETE FROM PushRegId;",
                    "DELETE FROM userTbl;",
                    "DELETE FROM AppRecord;",
                    "DELETE FROM OfflineData;",
                    "DELETE FROM offlineReadUnread;",
                    "DELETE FROM UpdateManager;",
                    "DELETE FROM CacheList;",
                    "DELETE FROM CreateAccess;",
                    "DELETE FROM OfflineReports;",
                    "DELETE FROM CachedReports;",
                    "DELETE FROM pushedCachedFeeds;",
                    "DELETE FROM CachedFeeds;",
                    "DELETE FROM UserLeaveInbox;",
                    "DELETE FROM ManagerLeaveInbox;",
                    "DELETE FROM LeaveLanding;",
                    "DELETE FROM leaveLanding;",
                    "DELETE FROM DraftedReportsData;",
                    "DELETE FROM AttndPendingActions;",
                    "DELETE FROM AttndMonthlyLatestAction;",
                    "DELETE FROM AttndHistoryCache;",
                    "DELETE FROM AttendancePendingActions;",
                    "DELETE FROM rmbOfflineReports;",
                    "DELETE FROM DraftedComments;",
                    "DELETE FROM DraftedMessages;",
                    "DELETE FROM TripMeterInbox",
                    "DELETE FROM FeedSno;",
                    "DELETE FROM Notifications;",
                    "DELETE FROM DDoffline;",
                    "DELETE FROM AppMetaData;",
                    "DELETE FROM channel;",
                    "DELETE FROM groups;",
                    "DELETE FROM UserAccounts;",
                    "DELETE FROM AppReports;",
                    "DELETE FROM Contacts;",
                    "DELETE FROM OfflineDD;",
                    "DELETE FROM monitors;",
                    "DELETE FROM continuousTrackingOffline;",
                    "DELETE FROM tripMeterV2Tbl;",
                    "DELETE FROM tripMeterRawData;",
                    "DELETE FROM offlineNotifications;",
                    "DELETE FROM geofences;",
                    "DELETE FROM visits;",
                    "DELETE FROM LeaveLanding;",
                    "DELETE FROM TeamMembers;",
                    "DELETE FROM OrganizationMembers;",
                    "DELETE FROM TopLeaveTakers;",
                    "DELETE FROM UsersOnLeave;",
                    "DELETE FROM CheckinTbl;"
            };

            // One try covers the whole loop, and nothing runs in a transaction. The first
            // statement that throws stops the rest, and tables already emptied stay empty.
            for (String query : queries) {
                db.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int deleteTripMeterExtraData(String timestamp) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose propertyValue is at or before the argument. The timestamp must
        // use the same format as the stored values for the comparison to hold.
        String whereClause = "propertyValue<=?";
        String[] whereArgs = new String[]{timestamp};

        return db.delete("tripMeterExtraData", whereClause, whereArgs);
    }

    public long replaceTripMeterChunks(JSONArray chunks, String date, String accountId) {
        // Existing chunks are deleted by the reformatted yyyy-MM-dd date, but
        // insertTripMeterRecord receives the caller's original date string.
        String formattedDate = AppHelper.reformatDate(date, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");

        // A null accountId means the account currently cached in DataCache.
        if (accountId == null) {
            accountId = DataCache.getString(this.context, "currentAccountId");
        }

        SQLiteDatabase db = this.getWritableDatabase();
        long insertedRows = 0;

        try {
            int deletedRows = db.delete(
                    "tripMeterV2Tbl",
                    "date=? and accountId=?",
                    new String[]{formattedDate, accountId}
            );

            Log.v("calrono", "deleted chunks : " + deletedRows);
        } catch (Exception e) {
            Log.e("calrono", e.toString());
            e.printStackTrace();
        }

        for (int i = 0; i < chunks.length(); i++) {
            JSONObject chunk = chunks.optJSONObject(i);
            this.insertTripMeterRecord(chunk, accountId, date);
            // Every array element is counted, so the result is always chunks.length(), whatever
            // each insert did.
            insertedRows++;
        }

        return insertedRows;
    }

    public JSONArray getTripMeterData(String fromDate, String toDate, String accountId) {
        if (accountId == null) {
            accountId = DataCache.getString(this.context, "currentAccountId");
        }

        // Dates become yyyy-MM-dd, so the text comparison in BETWEEN orders by year, then month,
        // then day.
        fromDate = AppHelper.reformatDate(fromDate, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");

        // An empty toDate limits the query to the single day of fromDate.
        if (toDate.equals("")) {
            toDate = fromDate;
        } else {
            toDate = AppHelper.reformatDate(toDate, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");
        }

        String query = "select data, date from tripMeterV2Tbl WHERE date BETWEEN ? AND ? AND accountId=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(fromDate), String.valueOf(toDate), String.valueOf(accountId)});

        JSONArray dateWiseJson = new JSONArray();
        JSONArray chunksJson = new JSONArray();
        JSONObject cJson = new JSONObject();
        String prevDate = "";

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Cursor rows are folded into one entry per run of equal dates, in cursor
                    // order. Each entry holds only a "trips" array and no date key. No rows gives
                    // an empty array.
                    if (!prevDate.equals(cursor.getString(1))) {
                        prevDate = cursor.getString(1);
                        if (chunksJson.length() > 0) {
                            cJson.put("trips", chunksJson);
                            dateWiseJson.put(cJson);
                            chunksJson = new JSONArray();
                            cJson = new JSONObject();
                        }
                    }

                    // A row whose data isn't valid JSON ends the loop. The entries built so far
                    // are still returned.
                    JSONObject chunkJson = new JSONObject(cursor.getString(0));
                    chunksJson.put(chunkJson);
                } while (cursor.moveToNext());

                cJson.put("trips", chunksJson);
                dateWiseJson.put(cJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return dateWiseJson;
    }

    public void deleteCheckins(String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(
                "CheckinTbl",
                "accountId = ?",
                new String[]{accountId}
        );
    }

    public void deleteVisits(String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(
                "visits",
                "accountId = ?",
                new String[]{accountId}
        );
    }

    public long insertVisit(JSONObject visitJson, String accountId) {
        long id = -1;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", visitJson.optString("_id"));
        values.put("geoLocation", visitJson.toString());
        values.put("accountId", accountId);

        try {
            // SQLiteDatabase.insert returns -1 instead of throwing on most errors, such as a
            // duplicate _id. The result is also -1 if the exception is caught.
            id = db.insert("visits", null, values);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }

        return id;
    }

    public long deleteContinuousTrackingOffline(String id, String accountId) {
        long count = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // Rows are deleted by _id alone. Returns the number deleted, or 0 if the delete
            // throws.
            count = db.delete("continuousTrackingOffline", "_id=?", new String[]{id});
            Log.v("calrono", "deletedRows : " + count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    public void deleteAppReports(String reportId) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // The account is always the currentAccountId from DataCache, never a caller's value.
            db.delete("AppReports", "accountId=? and id=?", new String[]{DataCache.getString(this.context, "currentAccountId"), reportId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both cache methods are synchronized on this helper, so a read through getAttendanceHistory
     * can't run between the delete and the insert here.
     */
    public synchronized void cacheAttendanceHistory(String historyDate, String historyData, int isUserBreakup, String accountId, String userId, String viewType) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("historyDate", historyDate);
            values.put("historyData", historyData);
            values.put("isUserBreakup", isUserBreakup);
            values.put("accountId", accountId);
            values.put("user_id", userId);
            values.put("viewType", viewType);
            db.delete("AttndHistoryCache", "historyDate = ? and user_id=? and viewType=?", new String[]{historyDate, userId, viewType});
            // The 5 is SQLiteDatabase.CONFLICT_REPLACE. The delete just before it already clears
            // rows with the same historyDate, user_id and viewType, so at most one cached entry
            // per triple survives, whatever its accountId or isUserBreakup.
            db.insertWithOnConflict("AttndHistoryCache", null, values, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized JSONObject getAttendanceHistory(String historyDate, int isUserBreakup, String accountId, String userId, String viewType) {
        SQLiteDatabase db = this.getWritableDatabase();
        JSONObject report = null;

        Cursor cursor = db.rawQuery("SELECT historyData FROM AttndHistoryCache where historyDate=? and isUserBreakup=? and accountId=? and user_id = ? and viewType = ?", new String[]{historyDate, String.valueOf(isUserBreakup), accountId, userId, viewType});

        try {
            // Only the first matching row is read. The result is null when there is none, when
            // historyData is null, or when it can't be parsed.
            if (cursor.moveToFirst()) {
                String rsp = cursor.getString(cursor.getColumnIndex("historyData"));
                if (rsp != null) {
                    report = new JSONObject(rsp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return report;
    }

    public void dropDashboards() {
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no IF EXISTS, so this throws when Dashboards is already gone.
        String sql = "DROP TABLE Dashboards";
        db.execSQL(sql);
    }

    public void saveTeamMembers(String accountId, String teamMembers) {
        ContentValues cv = new ContentValues();
        JSONArray teamMembersJson = this.getTeamMembers(accountId);
        SQLiteDatabase db = this.getWritableDatabase();
        // An empty result from getTeamMembers leads to an insert. Otherwise the existing row for
        // accountId is updated in place.
        if (teamMembersJson.length() == 0) {
            cv = new ContentValues();
            cv.put("accountId", accountId);
            cv.put("teamMembers", teamMembers);
            long inserted = db.insert("TeamMembers", (String) null, cv);
            Log.i("log", "inserted " + inserted);
        } else {
            cv.put("accountId", accountId);
            cv.put("teamMembers", teamMembers);
            long updated = (long) db.update("TeamMembers", cv, "accountId=?", new String[]{accountId});
            Log.i("log", "updated " + updated);
        }

    }

    public void saveTopLeaveTakers(String accountId, String topLeaveTakers) {
        ContentValues cv = new ContentValues();
        JSONArray usersOnLeaveJson = this.getUsersOnLeave(accountId);
        SQLiteDatabase db = this.getWritableDatabase();
        if (usersOnLeaveJson.length() == 0) {
            cv = new ContentValues();
            cv.put("accountId", accountId);
            cv.put("topLeaveTakers", topLeaveTakers);
            long inserted = db.insert("TopLeaveTakers", (String) null, cv);
            Log.i("log", "inserted " + inserted);
        } else {
            cv.put("accountId", accountId);
            cv.put("topLeaveTakers", topLeaveTakers);
            long updated = (long) db.update("TopLeaveTakers", cv, "accountId=?", new String[]{accountId});
            Log.i("log", "updated " + updated);
        }

    }

    public void saveOfflineNotifications(JSONArray jsonArray) {
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();
            String data = jsonArray.toString();
            cv.put("data", data);
            String accountId = DataCache.getString(this.context, "currentAccountId");
            cv.put("accountId", accountId);
            // Each call adds a new row under the current account. Nothing earlier is replaced.
            database.insert("offlineNotifications", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Replaces the stored options of each offline dropdown list with the given ones.
    public void saveOfflineDropdownOptions(JSONArray dropdownLists) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            for (int i = 0; i < dropdownLists.length(); i++) {
                JSONObject dropdownList = dropdownLists.optJSONObject(i);
                // Each list's rows are deleted before its options are read. If a list has no
                // "options" array, optJSONArray returns null and the loop throws. That list is
                // left empty and later lists are skipped.
                db.execSQL("DELETE FROM DDofflineList where fieldId = ? AND accountId=?;",
                        new Object[]{dropdownList.optString("sourceId"),
                                String.valueOf(DataCache.getString(this.context, "currentAccountId"))});
                JSONArray options = dropdownList.optJSONArray("options");
                for (int j = 0; j < options.length(); j++) {
                    JSONObject option = options.optJSONObject(j);
                    ContentValues values = new ContentValues();
                    values.put("_id", option.optString("_id"));
                    values.put("fieldId", dropdownList.optString("sourceId"));
                    values.put("name", option.optString("name"));
                    values.put("accountId", DataCache.getString(this.context, "currentAccountId"));
                    db.insert("DDofflineList", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertAppRecord(HashMap<String, String> appRecord, String srcAccountId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            for (String key : appRecord.keySet()) {
                values.put(key, appRecord.get(key));
            }
            // accountId is put after the map entries, so it replaces any accountId key the map
            // carries. Every other key must be a column of AppRecord.
            values.put("accountId", srcAccountId);
            db.insert("AppRecord", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertCacheItem(HashMap<String, String> cacheItem, String srcAccountId) {
        Log.d("calrono", "Calling CacheSync insertCacheItem -> " + (String) cacheItem.get("listId"));
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("options", cacheItem.get("options"));
            values.put("listId", cacheItem.get("listId"));
            values.put("version", cacheItem.get("version"));
            values.put("accountId", srcAccountId);
            db.insert("CacheList", null, values);
        } catch (Exception e) {
            Log.e("calrono", e.toString());
            e.printStackTrace();
        }

    }

    public JSONArray getRecordList(boolean getAppRecord, String accountId) {
        final JSONArray finalArray = new JSONArray();

        final String query;
        if (getAppRecord) {
            //For AppRecord
            query = "SELECT version, appid, access FROM AppRecord WHERE accountId=?;";
        } else {
            //For CacheList
            query = "SELECT version, listId  FROM CacheList WHERE accountId=?;";
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;

        try {
            // String.valueOf turns a null accountId into the text "null", so only rows stored with
            // that text match.
            cursor = db.rawQuery(query, new String[]{String.valueOf(accountId)});
            if (cursor.moveToFirst()) {
                do {
                    JSONObject json = new JSONObject();
                    // Columns are read by position, so they must follow the SELECT order above.
                    AppHelper.putJsonValue(json, "version", cursor.getString(0));
                    if (getAppRecord) {
                        AppHelper.putJsonValue(json, "appid", cursor.getString(1));
                        AppHelper.putJsonValue(json, "access", cursor.getString(2));
                    } else {
                        AppHelper.putJsonValue(json, "listId", cursor.getString(1));
                    }
                    finalArray.put(json);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return finalArray;
    }

    public AppDefinition getAppMeta(String uid, Context context, String accountId) {
        String query = "SELECT metaData FROM appMetaData WHERE accountId=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;

        AppDefinition appMeta;

        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(accountId)});
            if (cursor.moveToFirst()) {
                // Every metaData row of the account is parsed until the first one whose app_code
                // equals uid. Null means no match or an error.
                do {
                    JSONObject jsonObject = AppHelper.parseJsonObject(cursor.getString(0));
                    if (jsonObject.optString("app_code").equals(uid)) {
                        appMeta = new AppDefinition(cursor.getString(0), context);
                        return appMeta;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return null;
    }

    public JSONObject getAppMetaJson(String uid, Context context, String accountId) {
        String query = "SELECT metaData FROM appMetaData WHERE accountId=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(accountId)});
            if (cursor.moveToFirst()) {
                do {
                    JSONObject jsonObject = AppHelper.parseJsonObject(cursor.getString(0));
                    if (jsonObject.optString("app_code").equals(uid)) {
                        return jsonObject;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return null;
    }

    private HashMap<String, String> buildMetaMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        map.put("_id", json.optString("_id"));
        map.put("data", json.toString());
        return map;
    }

    private ContentValues buildCacheValues(JSONObject json, String accountId, String date) {
        ContentValues values = new ContentValues();
        values.put("_id", json.optString("_id"));
        values.put("data", json.toString());
        // An empty date leaves the date column out of the row. A null date throws here.
        if (!date.equals("")) {
            values.put("date", date);
        }
        values.put("type", json.optString("type"));
        values.put("accountId", accountId);
        return values;
    }

    private HashMap<String, String> buildReportMap2(JSONObject report, String appUid, String status) {
        String currentDate = DateUtils2.formatDefaultUtc(Calendar.getInstance().getTime());
        // This changes the caller's report object, adding modified_on.
        AppHelper.putJsonValue(report, "modified_on", currentDate);
        final HashMap<String, String> rsp = new HashMap<>();
        final String id;

        // The id is _id whenever that key exists, otherwise temporary_report_id. A UUID is made
        // only when both are empty, and it is written back into the report so later saves reuse
        // it.
        if (!report.optString("_id").equals("") || !report.optString("temporary_report_id").equals("")) {
            id = report.has("_id") ? report.optString("_id") : report.optString("temporary_report_id");
        } else {
            id = UUID.randomUUID().toString();
            AppHelper.putJsonValue(report, "temporary_report_id", id);
        }

        rsp.put("id", id);
        rsp.put("appId", appUid);
        rsp.put("report", report.toString());
        rsp.put("status", status);
        // currentDate is read as dd-MM-yyyy HH:mm:ss and stored as yyyy-MM-dd HH:mm:ss, a form
        // that sorts correctly as text.
        rsp.put("modified_on", AppHelper.reformatDate(currentDate, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
        return rsp;
    }

    private void updatePendingActions(Cursor cursor, SQLiteDatabase database) {
        JSONArray jsonArray = AppHelper.cursorToJsonArray(cursor);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject pendingAction = jsonArray.optJSONObject(i);
            JSONObject actionReport = AppHelper.parseJsonObject(pendingAction.optString("actionReport"));
            Date actionTime = AppHelper.parseDate(actionReport.optString("action_time"), "dd-MM-yyyy HH:mm:ss.SSS");
            Calendar actionCalendar = Calendar.getInstance();
            actionCalendar.setTime(actionTime);
            // action_time is read as dd-MM-yyyy HH:mm:ss.SSS and written back into actionReport as
            // epoch milliseconds before the row is rewritten.
            AppHelper.putJsonValue(actionReport, "action_time", actionCalendar.getTimeInMillis());

            // Only the action with sequence 1 sets user_joining_month for that row's account.
            if (actionReport.optInt("action_sequence") == 1) {
                try {
                    JSONObject obj = new JSONObject();
                    // Calendar.get(2) is MONTH and counts from 0, so one is added here. A March
                    // action gives 2 + 1 = 3. get(1) is YEAR.
                    obj.put("month", actionCalendar.get(2) + 1);
                    obj.put("year", actionCalendar.get(1));
                    AttendanceHelper.putPrefString(this.context, "user_joining_month", obj.toString(), pendingAction.optString("accountId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ContentValues values = buildActionValues(actionReport, actionCalendar, pendingAction.optString("accountId"), true);
            // Rows are matched on actionCounter alone, so every row with this action_sequence is
            // overwritten, whatever its accountId.
            int rows = database.update("AttndPendingActions", values, "actionCounter=?", new String[]{actionReport.optString("action_sequence")});
            Log.d("calrono", "Updates rows -- " + rows);
        }
    }

    private ContentValues buildActionValues(JSONObject json, Calendar calendar, String accountId, boolean update) {
        ContentValues values = new ContentValues();
        values.put("actionReport", json.toString());
        values.put("actionCounter", json.optString("action_sequence"));
        values.put("action", json.optString("action"));
        values.put("actionDay", calendar.get(5));
        // actionMonth keeps Calendar's 0-based month (March is 2), unlike the 1-based month stored
        // for user_joining_month. get(5) above is DAY_OF_MONTH.
        values.put("actionMonth", calendar.get(2));
        values.put("actionYear", calendar.get(1));
        values.put("accountId", accountId);
        // Only updates carry the three flags. optInt writes 0 for a missing flag.
        if (update) {
            values.put("locationFlag", json.optInt("location_flag"));
            values.put("serverFlag", json.optInt("server_flag"));
            values.put("sessionFlag", json.optInt("session_flag"));
        }

        return values;
    }
}
