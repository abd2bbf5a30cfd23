package mobi.calrono.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private final String databaseName;
    private final String databasePath;
    private final String defaultTable;
    private final String createStatement;
    private final String dropStatement;

    Context context;

    public JSONArray getManagerLeaves(String where) {
        JSONArray array = new JSONArray();
        String query = where != null && !where.equals("")
                ? "SELECT _id, status, leave_reason, user_id, name, applied_on, type, to_date, to_session, from_date, from_session,typeId,duration,profile_pic,version,reject_reason, compensatory_dates ,is_reportee, last_updated_on from ManagerLeaveInbox where ("
                + where + ") AND accountId=?"
                : "SELECT _id, status, leave_reason, user_id, name, applied_on, type, to_date, to_session, from_date, from_session,typeId,duration,profile_pic,version,reject_reason, compensatory_dates ,is_reportee, last_updated_on from ManagerLeaveInbox  WHERE accountId=?;";
        String accountId = String.valueOf(DataCache.getString(context, "currentAccountId"));
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{accountId});
            if (cursor.moveToFirst()) {
                array = toJsonArray("ManagerLeaveInbox", cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return array;
    }

    public void clearOfflineReadUnread() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("DELETE FROM offlineReadUnread;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAppRecordsForAccount(String accountId) {
        SQLiteDatabase db = getWritableDatabase();
        String recordQuery = "DELETE FROM AppRecord WHERE accountId=?;";
        String metaDataQuery = "DELETE FROM appMetaData WHERE accountId=?;";
        try {
            db.execSQL(recordQuery, new Object[]{accountId});
            db.execSQL(metaDataQuery, new Object[]{accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCacheItem(HashMap<String, String> data, String accountId) {
        Log.d("calrono", "Calling CacheSync updateCacheItem -> " + data.get("listId"));
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("options", data.get("options"));
            values.put("listId", data.get("listId"));
            values.put("version", data.get("version"));
            db.update("CacheList", values, "listId=? AND accountId=?",
                    new String[]{String.valueOf(data.get("listId")), accountId});
        } catch (Exception e) {
            Log.e("calrono", e.toString());
            e.printStackTrace();
        }
    }

    public long insertNotification(String msgId, String timestamp, String msg) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            HashMap<String, String> map = buildMessageMap(msgId, timestamp, msg);
            for (String key : map.keySet()) {
                values.put(key, map.get(key));
            }
            long insert = db.insert("Notifications", null, values);
            Log.d("calrono", "insert status: " + insert);
            return insert;
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    public void deleteAppRecord(String appName, String accountId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "DELETE FROM AppRecord WHERE appid=? AND accountId=?;";
            db.execSQL(query, new Object[]{appName, accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAppMetaData(String appid, String accountId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "DELETE FROM AppMetaData WHERE _id=? AND accountId=?;";
            db.execSQL(query, new Object[]{appid, accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteCacheItem(String listId, String accountId) {
        Log.d("calrono", "Calling CacheSync delCacheItem listId -> " + listId);
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "DELETE FROM CacheList WHERE listId=? AND accountId=?;";
            db.execSQL(query, new Object[]{listId, accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteOnlineReports(String appId){
        SQLiteDatabase db = getWritableDatabase();
        try{
            db.delete("AppReports", "appId=? and accountId=? and status=?",  new String[]{appId, DataCache.getString(context, "currentAccountId"), "online"});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void queueCacheDelete(String accountId, String listId){
        new ContactDeleteTask(this, listId, accountId).execute(new String[0]);
    }

    // Merges pending messages per conversation, or per user when no conversation exists yet.
    public JSONArray getPendingConversations() {
        SQLiteDatabase db = getWritableDatabase();
        LinkedHashMap<String, JSONObject> byUser = new LinkedHashMap<>();
        LinkedHashMap<String, JSONObject> byConversation = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM PendingConversationsMsgs WHERE accountId=?;",
                    new String[]{String.valueOf(DataCache.getString(context, "currentAccountId"))});
            if (cursor.moveToFirst()) {
                do {
                    JSONObject object = AppHelper.parseJson(cursor.getString(cursor.getColumnIndex("pending_msg")));
                    String conversationId = object.optString("conversation_id", null);
                    String userId = object.optString("user_id");
                    JSONArray messages = object.optJSONArray("messages");
                    if (conversationId == null) {
                        if (byUser.containsKey(userId)) {
                            JSONArray existing = byUser.get(userId).optJSONArray("messages");
                            for (int i = 0; i < messages.length(); i++) {
                                existing.put(messages.optJSONObject(i));
                            }
                        } else {
                            byUser.put(userId, object);
                        }
                    } else if (byConversation.containsKey(conversationId)) {
                        JSONArray existing = byConversation.get(conversationId).optJSONArray("messages");
                        for (int i = 0; i < messages.length(); i++) {
                            existing.put(messages.optJSONObject(i));
                        }
                    } else {
                        byConversation.put(conversationId, object);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        JSONArray array = new JSONArray();
        for (JSONObject object : byUser.values()) {
            array.put(object);
        }
        for (JSONObject object : byConversation.values()) {
            array.put(object);
        }
        return array;
    }

    public String generateUuid(){
        return UUID.randomUUID().toString();
    }

    public void deleteUsersForAccount(String accountId){
        SQLiteDatabase db = getWritableDatabase();
        String query = "DELETE FROM userTbl WHERE accountId=?;";
        try {
            db.execSQL(query, new Object[]{accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
    }

    // Every step falls through, so all migrations after the old version run in order.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SQLiteDatabase database = db != null ? db : getWritableDatabase();

        switch(oldVersion) {
            case 5:
                database.execSQL("DROP TABLE IF EXISTS MsgsInboxCache;");
                database.execSQL("DROP TABLE IF EXISTS CachedConversationMsgs;");
                database.execSQL("DROP TABLE IF EXISTS PendingConversationsMsgs;");

                database.execSQL("CREATE TABLE if not exists MsgsInboxCache (sno INTEGER PRIMARY KEY, " +
                                "conversaton_id Text, " +
                                "inbox_item Text , " +
                                "accountId TEXT)");

                database.execSQL("CREATE TABLE if not exists CachedConversationMsgs (sno INTEGER PRIMARY KEY, " +
                                "conversaton_id Text, " +
                                "conversation Text , " +
                                "accountId TEXT)");

                database.execSQL("CREATE TABLE if not exists PendingConversationsMsgs (sno INTEGER PRIMARY KEY, " +
                                "temp_id Text, " +
                                "pending_msg Text , " +
                                "accountId TEXT)");
            case 6:
                database.execSQL("delete from Users");
            case 7:
                database.execSQL("CREATE TABLE if not exists NotificationCount (count INTEGER , "+
                                 "accountId TEXT)");
            case 8:
                database.execSQL("CREATE TABLE if not exists TripMeterInbox (sno INTEGER PRIMARY KEY, trip_item Text, trip_id Text, trip_close_flag INTEGER DEFAULT 0 , accountId TEXT)");
            case 9:
                database.execSQL("CREATE TABLE if not exists LeaveBalance (data Text , accountId TEXT)");
            case 10:
                database.execSQL("CREATE TABLE if not exists AppReports (id Text PRIMARY KEY, appId Text, report Text, createdAt DATETIME DEFAULT CURRENT_TIMESTAMP, status Text, modified_on DATETIME, accountId TEXT)");
            case 11:
                database.execSQL("CREATE TABLE DraftedMessages (sno INTEGER PRIMARY KEY, conversationID Text, message Text , accountId TEXT)");
            case 12:
                database.execSQL("ALTER TABLE AppRecord ADD COLUMN access TEXT");
            case 13:
                try{
                    Log.w("calrono", "Calling onUpgrade START");
                    dropAllTables(database);
                    createAllTables(database);
                    boolean sendEventStatus = false;
                    AppHelper.runBackgroundSync(context, sendEventStatus);
                    Log.w("calrono", "Calling onUpgrade END");
                }
                catch (Exception exp){
                    exp.printStackTrace();
                    Log.e("calrono", "Error while upgrading: ->" + exp.getMessage());
                }
            case 14:
                database.execSQL("ALTER TABLE Contacts RENAME TO Contacts_temp");
                database.execSQL("CREATE TABLE if not exists Contacts (id Text PRIMARY KEY, " +
                                "appId Text," +
                                "name Text," +
                                "search Text," +
                                "accountId TEXT, " +
                                "report Text, " +
                                "status Text )");
                database.execSQL("INSERT INTO Contacts SELECT * FROM Contacts_temp");
                database.execSQL("DROP TABLE Contacts_temp");

                database.execSQL("ALTER TABLE AppReports RENAME TO AppReports_temp");
                database.execSQL("CREATE TABLE if not exists AppReports (id Text PRIMARY KEY, " +
                                "appId Text, " +
                                "report Text, " +
                                "createdAt DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                                "status Text, "+
                                "accountId TEXT)");
                database.execSQL("INSERT INTO AppReports SELECT * FROM AppReports_temp");
                database.execSQL("DROP TABLE AppReports_temp");

                database.execSQL("ALTER table AppReports ADD modified_on DATETIME");
                database.execSQL("CREATE TABLE if not exists monitors (appId TEXT, accountId TEXT, monitors TEXT, PRIMARY KEY (appId, accountId))");
            case 15:
                database.execSQL("ALTER table TripMeterInbox ADD date DATETIME ");
            case 16:
                database.execSQL("CREATE TABLE if not exists continuousTrackingOffline (sno INTEGER PRIMARY KEY, _id TEXT UNIQUE, data TEXT, accountId TEXT)");
            case 17:
                database.execSQL("CREATE TABLE if not exists tripMeterV2Tbl (sno INTEGER PRIMARY KEY, _id TEXT, data TEXT, date DATETIME, type TEXT, accountId TEXT)");
            case 18:
                database.execSQL("ALTER TABLE AttndHistoryCache RENAME TO AttndHistoryCache_temp");
                database.execSQL("CREATE TABLE AttndHistoryCache (sno INTEGER PRIMARY KEY, " +
                                "historyDate Text, " +
                                "historyData Text, " +
                                "isUserBreakup INTEGER , " +
                                "accountId TEXT, " +
                                "user_id TEXT, " +
                                "viewType TEXT, "+
                                "UNIQUE(historyDate, user_id, viewType) ON CONFLICT REPLACE)");
                database.execSQL("DROP TABLE AttndHistoryCache_temp");
            case 19:
                {
                    Cursor cursor = database.rawQuery("SELECT * from AttndPendingActions WHERE actionYear = 1970", null);
                    updatePendingActions(cursor, database);
                    cursor.close();
                }
            case 20:
                database.execSQL("DROP table if exists tripMeterRawData");
                database.execSQL("CREATE TABLE if not exists tripMeterRawData (sno INTEGER PRIMARY KEY, latitude REAL, longitude REAL, accuracy REAL, activity TEXT, event TEXT, timestamp DATETIME, relevant INTEGER, interval REAL, speed REAL, distance REAL, accountId TEXT)");
            case 21:
                database.execSQL("CREATE TABLE AttendanceHistoryCache (historyDate DATETIME DEFAULT CURRENT_TIMESTAMP, historyData Text, viewType INTEGER , accountId TEXT, user_id TEXT)");
                database.execSQL("CREATE TABLE  IF NOT EXISTS AttendancePendingActions (actionSequence INTEGER , actionReport Text, action Text,actionDate DATETIME DEFAULT CURRENT_TIMESTAMP,synced INTEGER DEFAULT 0, accountId TEXT, PRIMARY KEY (actionSequence, accountId))");
                migrateAttndPendingActions(database);
            case 22:
                database.execSQL("ALTER table UserLeaveInbox ADD compensatory_dates TEXT ");
                database.execSQL("ALTER table ManagerLeaveInbox ADD compensatory_dates TEXT ");
            case 23:
                database.execSQL("CREATE TABLE if not exists tripMeterExtraData (sno INTEGER PRIMARY KEY, " +
                                "propertyName TEXT, " +
                                "propertyValue DATETIME, " +
                                "accountId TEXT, "+
                                "extraData TEXT)");
            case 24:
                if(!AppHelper.columnExists(database, "tripMeterExtraData", "extraData"))
                    database.execSQL("ALTER table tripMeterExtraData ADD extraData TEXT");
                database.execSQL("ALTER table BugReports ADD extra_info TEXT");
                database.execSQL("ALTER table BugReports ADD type TEXT");
            case 25:
                database.execSQL("CREATE TABLE if not exists geofences (_id TEXT UNIQUE, name TEXT, latitude REAL, longitude REAL, address TEXT, radius INTEGER, accountId TEXT)");
                database.execSQL("CREATE TABLE if not exists visits (_id TEXT, geoLocation TEXT, accountId TEXT)");
            case 26:
                database.execSQL("CREATE TABLE if not exists LeaveLanding(accountId TEXT, cards TEXT)");
                database.execSQL("CREATE TABLE if not exists UsersOnLeave (accountId TEXT, usersOnLeave TEXT)");
                database.execSQL("CREATE TABLE if not exists TeamMembers (accountId TEXT, teamMembers TEXT)");
                database.execSQL("CREATE TABLE if not exists TopLeaveTakers(accountId TEXT, topLeaveTakers TEXT)");
                restoreAccountTokens();
            case 27:
                database.execSQL("CREATE TABLE if not exists CheckinTbl (_id TEXT, data TEXT, date DATETIME, type TEXT, userId TEXT, accountId TEXT)");
            case 28:
                database.execSQL("CREATE TABLE if not exists myDay (accountId TEXT,data TEXT)");
            case 29:
                AppHelper.registerFcmToken(CalronoApplication.getInstance().getApplicationContext());
            case 30:
                database.execSQL("CREATE TABLE if not EXISTS kurvz_Products ( _id TEXT PRIMARY KEY, product Text, main_value Text, value1 Text, value2 Text, value3 Text, value4 Text )");
            case 31:
                database.execSQL("CREATE TABLE if not exists Claims (_id TEXT PRIMARY KEY, accountId TEXT, report TEXT, report_status TEXT, status INTEGER, modified_date DATETIME)");
                database.execSQL("ALTER table rmbManagerOfflineReports ADD status INTEGER DEFAULT 0");
                database.execSQL("CREATE TABLE if not exists OrganizationMembers (accountId TEXT, " +
                                "organizationMember TEXT)");
                database.execSQL("ALTER table ManagerLeaveInbox ADD COLUMN is_reportee TEXT");
                database.execSQL("ALTER table ManagerLeaveInbox ADD COLUMN last_updated_on TEXT");
                database.execSQL("ALTER table UserLeaveInbox ADD COLUMN last_updated_on TEXT");
                startSync();
                break;
            default:
                break;
        }
    }

    public JSONArray getTripMeterRawDataByDate(String date, String accountId) {
        if (accountId == null) {
            DataCache.getString(context, "currentAccountId");
        }
        Cursor cursor = getWritableDatabase()
                .rawQuery("select * from tripMeterRawData where timestamp LIKE ?", new String[]{"%" + date + "%"});
        JSONArray array = AppHelper.cursorToJson(cursor);
        closeCursor(cursor);
        return array;
    }

    public void removeBugReports() {
        Log.d("calrono", "Calling removeBugReports");
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("DELETE FROM BugReports WHERE accountId=?;",
                    new Object[]{String.valueOf(DataCache.getString(context, "currentAccountId"))});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONArray getManagerLeaveInbox(String table, String where) {
        JSONArray array = new JSONArray();
        boolean hasWhere = where != null && !"".equals(where);
        String query = table.equals("ManagerLeaveInbox")
                ? hasWhere
                ? "SELECT _id, status, leave_reason, user_id, name, applied_on, type, to_date, to_session, from_date, from_session,typeId,duration,profile_pic,version,reject_reason,compensatory_dates, is_reportee, last_updated_on from "
                + table + " where (" + where + ")  AND accountId=?;"
                : "SELECT _id, status, leave_reason, user_id, name, applied_on, type, to_date, to_session, from_date, from_session,typeId,duration,profile_pic,version,reject_reason,compensatory_dates, is_reportee, last_updated_on from "
                + table + " where accountId=?;"
                : hasWhere
                ? "SELECT _id, status, leave_reason, user_id, name, applied_on, type, to_date, to_session, from_date, from_session,typeId,duration,profile_pic,version,reject_reason,compensatory_dates, last_updated_on from "
                + table + " where (" + where + ")  AND accountId=?;"
                : "SELECT _id, status, leave_reason, user_id, name, applied_on, type, to_date, to_session, from_date, from_session,typeId,duration,profile_pic,version,reject_reason,compensatory_dates, last_updated_on from "
                + table + " where accountId=?;";
        String accountId = String.valueOf(DataCache.getString(context, "currentAccountId"));
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{accountId});
            if (cursor.moveToFirst()) {
                array = toJsonArray(table, cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return array;
    }
}
