package mobi.calrono.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.appsv2.FieldValueFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

// Local SQLite storage that saves, reads and updates the app's offline data.
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "calrono";
    private final String databaseName;
    private final String databaseName2;

    private static DatabaseHelper instance = null;
    Context context;

    private final String attendanceReminderSql;

    protected ContentValues toUserValues(Map<String, String> userData) {
        ContentValues values = new ContentValues();
        // A key missing from userData is stored as a null column value.
        values.put("accountId", userData.get("accountId"));
        values.put("userid", userData.get("userid"));
        values.put("email", userData.get("email"));
        values.put("firstName", userData.get("firstName"));
        values.put("lastName", userData.get("lastName"));
        values.put("mobileno", userData.get("mobileno"));
        values.put("manager", userData.get("manager"));
        values.put("gender", userData.get("gender"));
        values.put("isManager", userData.get("isManager"));
        values.put("designations", userData.get("designations"));
        values.put("profilePicOriginalUrl", userData.get("profilePicOriginalUrl"));
        values.put("profilePicThumbnailUrl", userData.get("profilePicThumbnailUrl"));
        values.put("coverPicUrl", userData.get("coverPicUrl"));
        values.put("mtoken", userData.get("mtoken"));
        return values;
    }

    public void insertGeofence(JSONObject geofence, String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_id", geofence.optString("_id"));
        cv.put("name", geofence.optString("name"));
        cv.put("radius", geofence.optInt("distance"));
        JSONObject location = geofence.optJSONObject("location");
        // The geofence must carry a location object with a coordinates array; when either is
        // absent a NullPointerException is thrown before any insert.
        cv.put("address", location.optString("address"));
        JSONArray coordinates = location.optJSONArray("coordinates"); // longitude, latitude order
        // Index 1 is read as latitude and index 0 as longitude; swapping them would store the
        // point transposed.
        cv.put("latitude", coordinates.optDouble(1));
        cv.put("longitude", coordinates.optDouble(0));
        cv.put("accountId", accountId);
        try {
            db.insert("geofences", null, cv);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
    }

    public void clearOfflineData() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Rows whose takeMe is 'Not' are kept. Rows whose takeMe is NULL are kept too, because
            // NULL != 'Not' is not true in SQL. Only the current account's rows are touched.
            db.execSQL("DELETE FROM OfflineData where takeMe != 'Not' AND accountId=?;", new Object[] {DataCache.getString(context, "currentAccountId")});
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void saveNotificationCount(int count, String accountId) {
        // A null accountId falls back to the current account.
        if (accountId == null) {
            accountId = DataCache.getString(context, "currentAccountId");
        }
        SQLiteDatabase db = this.getWritableDatabase();
        // This check followed by update-or-insert keeps one count row per account. The two steps
        // are not atomic, so concurrent callers can both insert.
        if(this.hasNotificationCount(db, accountId)) {
            ContentValues values = new ContentValues();
            values.put("count", count);
            String[] args = new String[1];
            args[0] = accountId;
            try {
                db.update("NotificationCount", values, "accountId=?", args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                ContentValues values = new ContentValues();
                values.put("count", count);
                values.put("accountId", accountId);
                db.insert("NotificationCount", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean hasNotificationCount(SQLiteDatabase db, String accountId) {
        String sql = "SELECT count FROM NotificationCount WHERE accountId=?;";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, new String[] {accountId});
            // Any existing row counts, whatever its count value. A failed query reports false,
            // which leads the caller to insert.
            if (c.moveToFirst()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return false;
    }

    public void resetPendingActions(String accountId) {
        ContentValues cv = new ContentValues();
        cv.put("sessionFlag", 0);
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Only flags currently set to 1 for this account are cleared.
            db.update("AttndPendingActions", cv, "sessionFlag=? and accountId=?", new String[] {"1", accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long saveBugReport(JSONObject errorLog, boolean fromMemory) {
        try {
            Log.d("calrono", "In saveBugReport");
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("device", errorLog.optString("device"));
            cv.put("account", errorLog.optString("account"));
            cv.put("user", errorLog.optString("user"));
            cv.put("error", errorLog.optString("error"));
            cv.put("extras", errorLog.optString("extras"));
            cv.put("version", errorLog.optString("version"));
            cv.put("time", errorLog.optString("time"));
            // The account always comes from the current session, never from errorLog.
            cv.put("accountId", DataCache.getString(context, "currentAccountId"));

            // extra_info and type are written only for in-memory reports; otherwise those columns
            // keep their defaults.
            if(fromMemory) {
                cv.put("extra_info", errorLog.optString("extra_info"));
                cv.put("type", errorLog.optString("type"));
            }

            // Returns the new row id, or -1 on failure.
            return db.insert("BugReports", null, cv);
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    public void saveInBackground(JSONArray objects, String appId, String userPrivilege) {
        new OfflineFeedSaveTask(this, objects, appId, userPrivilege)
                .execute();
    }

    public void queueInBackground(String id, String appId, String status) {
        new OfflineFeedDeleteBySourceTask(this, id, appId, status).execute();
    }

    public void updateLeaveStatus(String _id, String status, String version, String rejectReason, String accountId) {
        // Only "canceled" and "approved-canceled" go to ManagerLeaveInbox; every other status,
        // "cancel-approved" included, updates UserLeaveInbox. A null status throws before any
        // database work.
        String tableToUpdate = ((status.equals("canceled")
                                 || status.equals("approved-canceled"))
                                 ? "ManagerLeaveInbox" : "UserLeaveInbox");
        // "cancel-approved" is stored as "canceled", so a "cancel-approved" update writes
        // "canceled" into UserLeaveInbox; every other status is stored as given.
        String updatedStatus = status.equals("cancel-approved") ? "canceled": status;
        ContentValues cv = new ContentValues();
        cv.put("status", updatedStatus);
        cv.put("version",version);
        cv.put("reject_reason",rejectReason);
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            long updateResult = db.update(tableToUpdate, cv, "_id=? and accountId=?", new String[] {_id, accountId});
            Log.i("updateResult", "updateLeave: " + updateResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasAppReport(JSONObject doc) {
        String sql = "";
        String[] args = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String id = doc.optString("_id");
        String tempId = doc.optString("temporary_report_id");

        // With both ids empty there is nothing to match, so the lookup is skipped. AppReports is
        // not filtered by account here.
        if(tempId.equals("") && id.equals("")){
            return false;
        }else{
            sql = "select report from AppReports where id = ? OR id = ?";
            args = new String[] {id, tempId};
        }

        if (!db.isOpen()) {
            db = this.getWritableDatabase();
        }
        Cursor c = null;
        boolean result = false;
        try {
            c = db.rawQuery(sql, args);
            result = c.moveToFirst();
        } catch (Exception e) {
            // a failed lookup counts as not found
        } finally {
            closeCursor(c);
        }
        return result;
    }

    private HashMap<String, String> buildReportMap(JSONObject doc, String appId, String status) {
        HashMap<String, String> map = new HashMap<String, String>();

        String id;
        // A present _id wins even when it is empty. Only when the key is absent do the top-level
        // and then the payLoad temporary_report_id serve as the id.
        if(doc.has("_id"))
            id = doc.optString("_id");
        else{
            id  = doc.optString("temporary_report_id");
            if(id.trim().equals("") && doc.optJSONObject("payLoad") != null){
                id = doc.optJSONObject("payLoad").optString("temporary_report_id");
            }
        }
        map.put("id", id);
        map.put("appId", appId);
        map.put("report", doc.toString());
        map.put("status", status);
        // The date is rewritten from dd-MM-yyyy to yyyy-MM-dd so that text order matches time
        // order, e.g. "05-03-2021 10:00:00" becomes "2021-03-05 10:00:00".
        map.put("modified_on", AppHelper.reformatDate(doc.optString("modified_on"), "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
        return map;
    }

    public Cursor getActiveLeaves(com.roomorama.caldroid.e_2 monthChangeAdapter){

        // A leave counts as active when its status is approved, pending or approved-canceled.
        String query = "SELECT from_date, from_session, to_date, to_session FROM UserLeaveInbox where accountId=? and (status='approved' or status='pending'or status='approved-canceled');";
        // The cursor is returned open, so the caller must close it.
        SQLiteDatabase db = this.getWritableDatabase();

        // String.valueOf turns a missing current account into the text "null", which is bound as a
        // literal and matches no real account.
        return db.rawQuery(query, new String[] {String.valueOf(DataCache.getString(context, "currentAccountId"))});
    }

    public long insertAppReport(JSONObject doc, String appId, String status, String accountId) {
        ContentValues values;
        // A null accountId falls back to the current account.
        if (accountId == null) {
            accountId = DataCache.getString(context, "currentAccountId");
        }

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            values = new ContentValues();
            HashMap<String, String> map = buildReportMap2(doc, status, appId);
            Set<String> keys = map.keySet();

            for (String key : keys) {
                values.put(key, map.get(key));
            }
            // accountId is put after the map entries, so it overrides any accountId key the map
            // carries.
            values.put("accountId", accountId);
            long result = db.insert("AppReports", null, values);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // -1 is returned on any exception, matching db.insert's own failure value.
        return -1;
    }

    public void markNotifications(int snoVal) {
        Log.d(TAG, "Update notification read / unread status");

        // Read-status updates run through the executor instead of the calling thread.
        AsyncTaskExecutor.execute(new NotificationReadTask(this, snoVal), new String[0], true);
    }

    private HashMap<String, String> buildContactMap(JSONObject doc, String appId, String status, String profile, String username, String accountId) {
        HashMap<String, String> map = new HashMap<String, String>();
        // When _id is absent, temporary_report_id becomes the row id.
        map.put("id", doc.has("_id") ? doc.optString("_id") : doc.optString("temporary_report_id"));
        map.put("appId", appId);
        map.put("report", doc.toString());
        map.put("name", profile);
        map.put("status", status);
        // The username goes into the search column, which getContacts filters with LIKE.
        map.put("search", username);
        map.put("accountId", accountId);
        return map;
    }

    public void insertLeaveBalance(JSONArray leaveBalanceArray, String accountId){
        try{
            // Replaces the account's row: the old one is deleted first, so a failed insert leaves
            // the account with none.
            deleteByAccount("leaveBalance", accountId);

            SQLiteDatabase db = this.getWritableDatabase();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("data", leaveBalanceArray.toString());

            ContentValues values = new ContentValues();
            for (String key : map.keySet()) {
                values.put(key, map.get(key));
            }
            values.put("accountId", accountId);
            db.insert("leaveBalance", null, values);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public boolean contactExists(JSONObject doc, String accountId) {
        String sql = "";
        String[] args;
        SQLiteDatabase db = this.getWritableDatabase();
        String id = doc.optString("_id");
        String tempId = doc.optString("temporary_report_id");

        // Without a temporary id only _id is matched; otherwise a row with either id counts.
        if(tempId.equals("")){
            sql = "select report from Contacts where accountId=? And id = ?;";
            args = new String[] {accountId, id};

        }else{
            sql = "select report from Contacts where accountId=? And (id = ? OR id = ?);";
            args = new String[] {accountId, id, tempId};
        }

        if (!db.isOpen()) {
            db = this.getWritableDatabase();
        }
        Cursor c = null;
        boolean result = false;
        try {
            c = db.rawQuery(sql, args);
            result = c.moveToFirst();
        } catch (Exception e) {
            // a failed lookup counts as not found
        } finally {
            closeCursor(c);
        }
        return result;
    }

    public void syncSummaryFields(JSONObject singleUserObject, String userId, String appId, JSONArray summaryFields, String accountId) {
        FieldValueFormatter contactFormatter = new FieldValueFormatter("summary_fields");
        ContactSaveTask contactSaveTask = new ContactSaveTask(this, contactFormatter, summaryFields, singleUserObject, appId, userId, accountId);
        contactSaveTask.execute();
    }

    public JSONArray getDraftSavedReports(JSONObject doc,String appId) {
        String sql = "";
        String[] args;
        SQLiteDatabase db = this.getWritableDatabase();
        String id = doc.optString("_id");
        String tempId = doc.optString("temporary_report_id");

        if(tempId.equals("")){
            sql = "select status,report from AppReports where id = ?;";
            args = new String[] {id};
        }else{
            sql = "select status,report from AppReports where id = ? OR id = ?";
            args = new String[] {id, tempId};
        }

        if (!db.isOpen()) {
            db = this.getWritableDatabase();
        }
        Cursor c = null;

        try {
            c = db.rawQuery(sql, args);

            // Only the first matching row is inspected. Saved reports come back only when that row
            // is a draft with a savedReports entry for this appId, and null is returned in every
            // other case.
            if (c.moveToFirst()) {
                if(c.getString(0).equals("draft")) { // if status is of draft
                    JSONObject reportdoc = AppHelper.parseJsonObject(c.getString(1));
                    if(reportdoc.optJSONObject("savedReports")!=null)
                        return reportdoc.optJSONObject("savedReports").optJSONArray(appId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }

        return null;
    }

    public void deleteOfflineNotifications() {
        String sql = "DELETE from offlineNotifications where accountId=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // No catch here, so SQL errors reach the caller.
        db.execSQL(sql, new Object[] {DataCache.getString(context, "currentAccountId")});
    }

    public long insertTripMeterRecord(JSONObject doc, String accountId, String dateString) {
        // 0 is returned when building or inserting throws, while db.insert itself returns -1 on
        // failure; callers may see either.
        long result = 0;

        if (accountId == null)
            accountId = DataCache.getString(context, "currentAccountId");
        // convert the dateString to localdb date format (yyyy-mm-dd)
        String date = AppHelper.reformatDate(dateString, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = buildCacheValues(doc, accountId, date);
            result = db.insert("tripMeterV2Tbl", null, values);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            ex.printStackTrace();
        }
        return result;
    }

    public JSONArray getContacts(String appId, String key, String accountId) {
        String sql;
        String[] args = null;
        // A key of only whitespace lists every contact; a null key throws.
        if (key.trim().equals("")) {
            // Contacts marked removed are never listed, and names sort case-insensitively.
            sql = "select report from Contacts where appId = ? AND accountId=?   and status != 'removed' ORDER BY name COLLATE NOCASE ASC;";
            args = new String[]{appId, accountId};
        } else {
            sql = "select report from Contacts where appId = ? AND accountId=? and status != 'removed' and search like ? ORDER BY name COLLATE NOCASE ASC;";
            // The key is matched as a substring of the search column. A % or _ typed in it acts as
            // a LIKE wildcard, and SQLite's LIKE ignores case only for ASCII letters.
            args = new String[]{appId, accountId, "%" + key + "%"};
        }

        JSONArray reports = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;

        try {
            c = db.rawQuery(sql, args);
            if (c.moveToFirst()) {
                do {
                    reports.put(AppHelper.parseJsonObject(c.getString(0)));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return reports;
    }

    public void saveLeaveCards(String accountId, String data){

        ContentValues values = new ContentValues();
        JSONObject leaveCardsArray = getLeaveLanding(accountId);
        SQLiteDatabase db = this.getWritableDatabase();
        // An empty object from getLeaveLanding means there is no row yet, so one is inserted;
        // otherwise the account's row is overwritten.
        if(leaveCardsArray.length() == 0){
            ContentValues cv = new ContentValues();
            cv.put("accountId", accountId);
            cv.put("cards", data);
            long res = db.insert("LeaveLanding", null, cv);
            Log.i("log", "inserted " + res);
        }else {

            values.put("accountId", accountId);
            values.put("cards", data);

            long res = db.update("LeaveLanding", values, "accountId=?", new String[]{accountId});
            Log.i("log", "updated " + res);
        }
    }

    public void insertLeaveData(JSONArray holidays, String tableName, String accountId){
        try{
            // tableName is used as an identifier and must name an existing leave table. An element
            // that fails to parse stops the loop, leaving only the rows inserted before it.
            deleteByAccount(tableName, accountId);

            SQLiteDatabase db = this.getWritableDatabase();
            for (int i = 0; i < holidays.length(); i++) {
                JSONObject jo = holidays.getJSONObject(i);

                ContentValues values = new ContentValues();
                HashMap<String, String> map = buildLeaveMap(tableName, jo);

                Set<String> keys = map.keySet();

                for (String key : keys) {
                    values.put(key, map.get(key));
                }
                values.put("accountId", accountId);
                long insertResult = db.insert(tableName, null, values);

                Log.i("error","insertLeaveData: Insert operation "+insertResult);

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void saveContacts(JSONObject response, String appId, JSONArray summaryFields, boolean flag) {
        FieldValueFormatter contactFormatter = new FieldValueFormatter("summary_fields");
        new ContactListSaveTask(this, contactFormatter, summaryFields, response, appId).execute();
    }

    public JSONArray getOfflineContacts(boolean removed) {
        String sql;
        // removed selects contacts marked removed; otherwise those still marked offline. Each
        // entry pairs the parsed report with its appId.
        if (removed) {
            sql = "Select report, appId from Contacts where status='removed' AND accountId=?";
        } else {
            sql = "Select report, appId from Contacts where status='offline' AND accountId=?";
        }

        JSONArray contacts = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor c = db.rawQuery(sql, new String[] {DataCache.getString(context, "currentAccountId")});
            if (c.moveToFirst()) {
                do {
                    JSONObject contact = new JSONObject();
                    AppHelper.putJsonValue(contact, "report", (Object) AppHelper.parseJsonObject(c.getString(0)));
                    AppHelper.putJsonValue(contact, "appId", c.getString(1));
                    contacts.put(contact);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contacts;
    }

    private ContentValues buildActionValues(JSONObject action, String accountId, boolean synced) {
        ContentValues cv = new ContentValues();
        cv.put("actionSequence", action.optInt("action_sequence"));
        cv.put("actionReport", action.toString());
        cv.put("actionDate", AppHelper.convertDate(action.optString("action_time")));
        cv.put("accountId", accountId);
        cv.put("action", action.optString("action"));
        // The synced flag is stored as 1 or 0.
        cv.put("synced", synced ? 1 : 0);
        return cv;
    }

    public void saveOrganizationMembers(String accountId, String data){

        ContentValues values = new ContentValues();
        JSONArray membersArray = getTeamMembers(accountId);
        SQLiteDatabase db = this.getWritableDatabase();
        // An empty members array means there is no row yet, so one is inserted; otherwise the
        // account's row is overwritten.
        if(membersArray.length() == 0){
            ContentValues cv = new ContentValues();
            cv.put("accountId", accountId);
            cv.put("organizationMember", data);
            long res = db.insert("OrganizationMembers", null, cv);
            Log.i("log", "inserted " + res);
        }else {

            values.put("accountId", accountId);
            values.put("organizationMember", data);

            long res = db.update("OrganizationMembers", values, "accountId=?", new String[]{accountId});
            Log.i("log", "updated " + res);
        }
    }

    public JSONObject getAttendanceHistory(int viewType, String userId, String accountId, String date) {
        String sql;
        String[] args = null;
        if (viewType == 0) {
            // range from the first to the last day of the date's month
            try {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(date));
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                String fromDate = AppHelper.reformatDate(format.format(calendar.getTime()), "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");
                calendar.setTime(format.parse(date));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                String toDate = AppHelper.reformatDate(format.format(calendar.getTime()), "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");
                // viewType is an int, so concatenating it cannot change the query shape. BETWEEN
                // includes both ends, so the first and last day of the month both match.
                sql = "select historyData from AttendanceHistoryCache where viewType = " + viewType + " AND accountId = ? AND user_id = ? AND historyDate BETWEEN ? AND ?";
                args = new String[] {accountId, userId, fromDate, toDate};
            } catch (ParseException e) {
                e.printStackTrace();
                sql = "";
            }
        } else {
            // Other view types match the single day only; the time part of the date is dropped.
            sql = "select historyData from AttendanceHistoryCache where viewType = " + viewType + " AND accountId = ? AND user_id = ? AND historyDate = ?";
            args = new String[] {accountId, userId, AppHelper.reformatDate(date, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd")};
        }

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor c = db.rawQuery(sql, args);
            // Only the first matching row is used. The method returns null when nothing matches or
            // the query fails.
            if (c.moveToFirst()) {
                return AppHelper.parseJsonObject(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONArray attachSavedReports(JSONArray reports, String appId, String accountId, boolean wrapped) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < reports.length(); i++) {
            LinkedHashMap<String, JSONObject> drafts = getDraftAppReports(appId);
            JSONObject report;
            // Wrapped entries hold the report under "report" plus optional search_matches, which
            // are copied onto the report below.
            if (wrapped) {
                report = reports.optJSONObject(i).optJSONObject("report");
            } else {
                report = reports.optJSONObject(i);
            }
            if (drafts != null && report != null) {
                if (drafts.containsKey(report.optString("_id")) || drafts.containsKey(report.optString("temporary_report_id"))) {
                    JSONObject draft;
                    // A draft keyed by _id takes precedence over one keyed by temporary_report_id.
                    if (drafts.get(report.optString("_id")) != null) {
                        draft = drafts.get(report.optString("_id"));
                    } else {
                        draft = drafts.get(report.optString("temporary_report_id"));
                    }
                    if (draft != null) {
                        JSONObject savedReports = mergeSavedReports(draft, report);
                        if (savedReports != null) {
                            AppHelper.putJsonValue(report, "savedReports", (Object) savedReports);
                        }
                    }
                }
                if (reports.optJSONObject(i).optJSONArray("search_matches") != null) {
                    AppHelper.putJsonValue(report, "search_matches", reports.optJSONObject(i).optJSONArray("search_matches"));
                }
            }
            // Null reports are skipped, so the result can be shorter than the input.
            if (report != null) {
                result.put(report);
            }
        }
        return result;
    }
}
