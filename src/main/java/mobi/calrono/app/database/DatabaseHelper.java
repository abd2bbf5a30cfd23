package mobi.calrono.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import app.feed.MTokenStore;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.systemapps.keys.ActionKey;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Open helper for the single SQLite file "data.db". Nearly every table carries an accountId
 * column, so rows for several signed-in accounts share one table and every read or delete has to
 * filter on it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The constructor is private, so this field is the only way other code gets an instance.
     */
    private static DatabaseHelper instance;
    Context context;
    private final String databaseName = "ALTER TABLE AppRecord ADD COLUMN access TEXT";
    private final String databaseName2 = "DROP TABLE IF EXISTS offlineFeeds;";


    private final String accountIdKey = "DROP TABLE IF EXISTS groups;";
    private final String dropChannelsSql = "DROP TABLE IF EXISTS channels;";
    private final String dropOfflineNotificationsSql = "DROP TABLE IF EXISTS offlineNotifications;";
    private final String attendanceReminderSql = "CREATE TABLE if not exists attendance_reminder_tbl (sno AUTOINCREMENT, data Text "
            + ", accountId TEXT) + ";
    /**
     * Column names come from ActionKey values, so code that queries with the same keys stays in
     * step with this schema. Changing a key's value only affects tables created after the change.
     */
    private static final String createAttendanceActionsSql = "create table if not exists AttendanceActions ("
            + ActionKey.SNO.getValue() + " INTEGER PRIMARY KEY, "
            + ActionKey.ACTION.getValue() + " TEXT, "
            + ActionKey.ACTION_COUNTER.getValue() + " INTEGER, "
            + ActionKey.ACTION_DAY.getValue() + " INTEGER, "
            + ActionKey.ACTION_MONTH.getValue() + " INTEGER, "
            + ActionKey.ACTION_YEAR.getValue() + " INTEGER ," + " accountId TEXT)";



    private DatabaseHelper(Context context) {
        // Schema version 32. SQLiteOpenHelper compares this with the version stored in the file,
        // so raising it makes existing installs take the upgrade path on their next open.
        super(context, "data.db", null, 32);
        this.context = context;
    }


    /**
     * The table name is concatenated unquoted, so it must be one of the fixed names used here;
     * only accountId is bound as a parameter. A failing delete is printed and otherwise ignored,
     * and the caller gets no signal.
     */
    private void deleteByAccount(String tableName, String accountId) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            sqLiteDatabase.execSQL("DELETE FROM " + tableName + " WHERE accountId=?;", new Object[]{accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Most statements here are plain CREATE TABLE without IF NOT EXISTS, so this throws if any of
     * those tables already exists. It must run on an empty database or right after dropAllTables.
     */
    private void createAllTables(SQLiteDatabase sqLiteDatabase) {
        // This definition already has the access column, which is the column the ALTER TABLE text
        // in databaseName adds.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS AppRecord ( sno INTEGER PRIMARY KEY, version Text, pages Text, "
                + "appname Text, appBtnSize Text, appid Text, status Text, displayDetails Text, backgroundColor Text, nextPage Text, hits INTEGER, "
                + "access Text" + " , accountId TEXT)");

        Log.i("tag", "createAllTables: ");

        sqLiteDatabase.execSQL("CREATE TABLE CacheList ( sno INTEGER PRIMARY KEY, "
                + "version INTEGER, options Text, listId Text" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not EXISTS kurvz_Products ( _id TEXT PRIMARY KEY, product Text, main_value Text, value1 Text, "
                + "value2 Text, value3 Text, value4 Text )");
        // recordIds is unique, so recording the same id list twice fails instead of adding a
        // duplicate.
        sqLiteDatabase.execSQL("CREATE TABLE offlineReadUnread (sno INTEGER PRIMARY KEY, version Text, action Text, "
                + "appId Text, recordIds Text unique" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE OfflineData (sno INTEGER PRIMARY KEY, takeMe Text, version Text,"
                + " action Text, appid Text, appRecord Text" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE PushRegId ( sno INTEGER PRIMARY KEY, username Text, email Text, reg_id Text" + " "
                + ", accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE UpdateManager ( sno INTEGER PRIMARY KEY, updateRecieved INTEGER" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE userTbl ( sno INTEGER PRIMARY KEY, userid Text, email Text, reg_id Text, firstname Text,lastname Text," +
                " manager Text, mobileno Text, gender Text, accountId Text, isManager TEXT, designations TEXT, profilePicOriginalUrl TEXT, profilePicThumbnailUrl TEXT, coverPicUrl TEXT, mtoken TEXT)");


        sqLiteDatabase.execSQL("CREATE TABLE CreateAccess ( sno INTEGER PRIMARY KEY, userIds Text" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE OfflineReports (sno INTEGER PRIMARY KEY, reports Text, appId Text, appVersion Text, calronoVersion Text" +
                " , accountId TEXT)");

        // If timestamp is omitted, SQLite fills it with the current UTC time as "YYYY-MM-DD
        // HH:MM:SS".
        sqLiteDatabase.execSQL("CREATE TABLE CachedReports (sno INTEGER PRIMARY KEY, reports Text, appId Text, appVersion Text, calronoVersion Text, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE BugReports (id INTEGER PRIMARY KEY, device Text, account Text, user Text, error Text, extras Text, version Text, time DATETIME DEFAULT CURRENT_TIMESTAMP" + " , accountId TEXT, extra_info TEXT, type TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE pushedCachedFeeds (sno INTEGER PRIMARY KEY, _id TEXT, author Text, title Text, commentedAt Text, comment Text, isRead Text, channelId Text, channelName Text, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE CachedFeeds (sno INTEGER PRIMARY KEY, _id TEXT, author Text, title Text, commentedAt Text, comment Text, isRead Text, channelId Text, channelName Text, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists UserLeaveInbox (sno INTEGER PRIMARY KEY, _id Text, status Text, leave_reason Text,"
                + " user_id Text, name Text,duration Text, applied_on Text, type Text, "
                + "typeId Text, to_date Text, to_session Text, from_date Text,from_session Text, profile_pic Text,version Text,reject_reason Text"
                + " , accountId TEXT,compensatory_dates TEXT,last_updated_on TEXT )");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists ManagerLeaveInbox (sno INTEGER PRIMARY KEY, _id Text, status Text, leave_reason Text,"
                + " user_id Text, duration Text, name Text, applied_on Text, type Text, typeId Text, to_date Text, to_session Text, from_date Text,from_session Text, profile_pic Text,version Text,reject_reason Text"
                + " , accountId TEXT, compensatory_dates TEXT, is_reportee TEXT, last_updated_on TEXT )");

        // LeaveLanding, UsersOnLeave, TeamMembers and TopLeaveTakers have no key, so repeated
        // inserts for one account add rows. getLeaveLanding keeps the last row it reads.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists LeaveLanding(accountId TEXT, cards TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE if not exists UsersOnLeave (accountId TEXT, usersOnLeave TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE if not exists TeamMembers (accountId TEXT, teamMembers TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE if not exists TopLeaveTakers(accountId TEXT, topLeaveTakers TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists FeedSno (sno INTEGER PRIMARY KEY, temp Text" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE DraftedReportsData (sno INTEGER PRIMARY KEY, appid Text, appRecord Text"
                + " , accountId TEXT)");

        // On insert, sessionFlag defaults to 1 and the other flags default to 0.
        sqLiteDatabase.execSQL("CREATE TABLE AttndPendingActions (sno INTEGER PRIMARY KEY, actionReport Text, action Text,"
                + "actionCounter INTEGER, actionDay INTEGER, actionMonth INTEGER, actionYear INTEGER, isFirstAction INTEGER DEFAULT 0,"
                + "locationFlag INTEGER DEFAULT 0, serverFlag INTEGER DEFAULT 0, sessionFlag INTEGER DEFAULT 1"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE AttndMonthlyLatestAction (sno INTEGER PRIMARY KEY, actionMonth INTEGER, actionYear INTEGER,"
                + "actionDay INTEGER, actionCounter INTEGER" + " , accountId TEXT)");

        // With ON CONFLICT REPLACE, inserting a row with the same historyDate, user_id and
        // viewType deletes the earlier row instead of failing. accountId is not part of this key.
        sqLiteDatabase.execSQL("CREATE TABLE AttndHistoryCache (sno INTEGER PRIMARY KEY, historyDate Text, historyData Text, isUserBreakup INTEGER"
                + " , accountId TEXT, user_id TEXT, viewType TEXT, UNIQUE(historyDate, user_id, viewType) ON CONFLICT REPLACE)");

        sqLiteDatabase.execSQL("CREATE TABLE AttendanceHistoryCache (historyDate DATETIME DEFAULT CURRENT_TIMESTAMP, historyData Text, viewType INTEGER"
                + " , accountId TEXT, user_id TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE rmbOfflineReports (sno INTEGER PRIMARY KEY, reportData Text, reportType Text, profileVer INTEGER"
                + " , accountId TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE rmbManagerOfflineReports (sno INTEGER PRIMARY KEY, reportID Text, reportData Text"
                + " , accountId TEXT, status INTEGER)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists TripMeterInbox (sno INTEGER PRIMARY KEY, trip_item Text, trip_id Text, trip_close_flag INTEGER DEFAULT 0"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE DraftedComments (sno INTEGER PRIMARY KEY, reportId Text, comment Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE DDoffline ( sno INTEGER PRIMARY KEY, _id Text, appId Text, name Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE DDofflineList ( sno INTEGER PRIMARY KEY, _id Text, fieldId Text, name Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists Notifications ( sno INTEGER PRIMARY KEY, type Text, message Text, createdAt DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ",read Text" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists Users ( sno INTEGER PRIMARY KEY, _id Text, data Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists offlineFeeds ( sno INTEGER PRIMARY KEY, feedId Text, data Text,type Text, modified_on Text, source Text, source_id Text,createdAt DATETIME"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists channel (_id Text, name Text,category Text," +
                "description Text,profile_pic_original Text,profile_pic_thumbnail Text,hashtag Text,cover_pic Text,cover_pic_id INTEGER," +
                "followers INTEGER,invited INTEGER,following INTEGER,admin_count INTEGER,admin INTEGER,user_id Text, privacy Text ,data Text"
                + " ,accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists groups (_id Text, name Text,profile_pic_original Text," +
                "profile_pic_thumbnail Text,admin INTEGER, member_count INTEGER ,data INTEGER"
                + " ,accountId TEXT)");

        // The composite key lets the same app _id appear once per account.
        sqLiteDatabase.execSQL("CREATE TABLE AppMetaData (_id, appName Text, " +
                "metaData Text, version Text" + " , accountId TEXT, PRIMARY KEY (_id, accountId))");

        // One row per account; a second insert with the same accountId fails.
        sqLiteDatabase.execSQL("CREATE TABLE UserAccounts (accountId PRIMARY KEY, accountDetails Text, " +
                "userDetails Text, version Text)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists MsgsInboxCache (sno INTEGER PRIMARY KEY, conversaton_id Text, inbox_item Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists CachedConversationMsgs (sno INTEGER PRIMARY KEY, conversaton_id Text, conversation Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists PendingConversationsMsgs (sno INTEGER PRIMARY KEY, temp_id Text, pending_msg Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE DraftedMessages (sno INTEGER PRIMARY KEY, conversationID Text, message Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists NotificationCount (count INTEGER"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists LeaveBalance (data Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists AppReports (id Text PRIMARY KEY, appId Text, report Text, createdAt DATETIME" +
                " DEFAULT CURRENT_TIMESTAMP, status Text, modified_on DATETIME, accountId TEXT)"
        );
        sqLiteDatabase.execSQL(createAttendanceActionsSql);

        sqLiteDatabase.execSQL("CREATE TABLE if not exists OfflineDD (fieldId Text,appId Text, data Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists FeedComments (feedId Text,comments Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists GlobalSearch (type Text,data Text"
                + " , accountId TEXT)");

        // Dropping first means offlineNotifications is emptied every time this method runs, even
        // though its CREATE uses IF NOT EXISTS.
        sqLiteDatabase.execSQL(dropOfflineNotificationsSql);
        sqLiteDatabase.execSQL("CREATE TABLE if not exists offlineNotifications (data TEXT"
                + ", accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists Contacts (id Text PRIMARY KEY, appId Text,name Text,search Text,accountId TEXT" +
                ", report Text," +
                " status Text"
                + " )");

        // At most one monitors row per app per account; hasMonitors only checks that such a row
        // exists.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists monitors (appId TEXT, accountId TEXT, monitors TEXT, PRIMARY KEY (appId, accountId))");

        // A second insert with an _id already present fails unless the caller supplies a conflict
        // clause.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists continuousTrackingOffline (sno INTEGER PRIMARY KEY, _id TEXT UNIQUE, data TEXT, accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists tripMeterV2Tbl (sno INTEGER PRIMARY KEY, _id TEXT, data TEXT, date DATETIME, type TEXT, accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists tripMeterRawData (sno INTEGER PRIMARY KEY, latitude REAL, longitude REAL, accuracy REAL, activity " +
                "TEXT, event TEXT, timestamp DATETIME, relevant INTEGER, interval REAL, speed REAL, distance REAL" +
                ", accountId TEXT)");

        // actionSequence has to be unique only within an account, so two accounts may use the same
        // sequence numbers.
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS AttendancePendingActions (actionSequence INTEGER , actionReport Text, action Text,actionDate" +
                " DATETIME DEFAULT " +
                "CURRENT_TIMESTAMP,synced INTEGER DEFAULT 0, accountId TEXT, PRIMARY KEY (actionSequence, accountId))");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists tripMeterExtraData (sno INTEGER PRIMARY KEY, propertyName TEXT, propertyValue DATETIME, accountId " +
                "TEXT, extraData TEXT)");


        sqLiteDatabase.execSQL("CREATE TABLE if not exists geofences (_id TEXT UNIQUE, name TEXT, latitude REAL, longitude REAL, address TEXT" +
                ", radius INTEGER" +
                ", accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists visits (_id TEXT, geoLocation TEXT, accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists productsCategory (_id TEXT,category TEXT, accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists CheckinTbl (_id TEXT, data TEXT, date DATETIME, type TEXT, userId TEXT, accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists myDay (accountId TEXT,data TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists OrganizationMembers (accountId TEXT, organizationMember TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists Claims (_id TEXT PRIMARY KEY, accountId TEXT, report TEXT, report_status TEXT, status INTEGER," +
                " modified_date DATETIME)");
    }

    /**
     * Every drop uses IF EXISTS, so a table that was never created is not an error. When a table
     * is added to createAllTables with a plain CREATE TABLE, it must also be dropped here if the
     * two run in sequence.
     */
    private void dropAllTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(dropTableSql("AppRecord"));
        sqLiteDatabase.execSQL(dropTableSql("CacheList"));
        sqLiteDatabase.execSQL(dropTableSql("offlineReadUnread"));
        sqLiteDatabase.execSQL(dropTableSql("OfflineData"));
        sqLiteDatabase.execSQL(dropTableSql("PushRegId"));
        sqLiteDatabase.execSQL(dropTableSql("UpdateManager"));
        sqLiteDatabase.execSQL(dropTableSql("userTbl"));
        sqLiteDatabase.execSQL(dropTableSql("CreateAccess"));
        sqLiteDatabase.execSQL(dropTableSql("OfflineReports"));
        sqLiteDatabase.execSQL(dropTableSql("CachedReports"));
        sqLiteDatabase.execSQL(dropTableSql("BugReports"));
        sqLiteDatabase.execSQL(dropTableSql("pushedCachedFeeds"));
        sqLiteDatabase.execSQL(dropTableSql("CachedFeeds"));
        sqLiteDatabase.execSQL(dropTableSql("UserLeaveInbox"));
        sqLiteDatabase.execSQL(dropTableSql("ManagerLeaveInbox"));
        sqLiteDatabase.execSQL(dropTableSql("FeedSno"));
        sqLiteDatabase.execSQL(dropTableSql("DraftedReportsData"));
        sqLiteDatabase.execSQL(dropTableSql("AttndPendingActions"));
        sqLiteDatabase.execSQL(dropTableSql("AttndMonthlyLatestAction"));
        sqLiteDatabase.execSQL(dropTableSql("AttndHistoryCache"));
        sqLiteDatabase.execSQL(dropTableSql("rmbOfflineReports"));
        sqLiteDatabase.execSQL(dropTableSql("rmbManagerOfflineReports"));
        sqLiteDatabase.execSQL(dropTableSql("TripMeterInbox"));
        sqLiteDatabase.execSQL(dropTableSql("DraftedComments"));
        sqLiteDatabase.execSQL(dropTableSql("DDoffline"));
        sqLiteDatabase.execSQL(dropTableSql("DDofflineList"));
        sqLiteDatabase.execSQL(dropTableSql("Notifications"));
        sqLiteDatabase.execSQL(dropTableSql("Users"));
        sqLiteDatabase.execSQL(dropTableSql("offlineFeeds"));
        sqLiteDatabase.execSQL(dropTableSql("channel"));
        sqLiteDatabase.execSQL(dropTableSql("groups"));
        sqLiteDatabase.execSQL(dropTableSql("AppMetaData"));
        sqLiteDatabase.execSQL(dropTableSql("UserAccounts"));
        sqLiteDatabase.execSQL(dropTableSql("MsgsInboxCache"));
        sqLiteDatabase.execSQL(dropTableSql("CachedConversationMsgs"));
        sqLiteDatabase.execSQL(dropTableSql("PendingConversationsMsgs"));
        sqLiteDatabase.execSQL(dropTableSql("DraftedMessages"));
        sqLiteDatabase.execSQL(dropTableSql("NotificationCount"));
        sqLiteDatabase.execSQL(dropTableSql("LeaveBalance"));
        sqLiteDatabase.execSQL(dropTableSql("AppReports"));
        sqLiteDatabase.execSQL(dropTableSql("AttendanceActions"));
        sqLiteDatabase.execSQL(dropTableSql("OfflineDD"));
        sqLiteDatabase.execSQL(dropTableSql("FeedComments"));
        sqLiteDatabase.execSQL(dropTableSql("GlobalSearch"));
        sqLiteDatabase.execSQL(dropTableSql("offlineNotifications"));
        sqLiteDatabase.execSQL(dropTableSql("Contacts"));
        sqLiteDatabase.execSQL(dropTableSql("continuousTrackingOffline"));
        sqLiteDatabase.execSQL(dropTableSql("tripMeterV2Tbl"));
        sqLiteDatabase.execSQL(dropTableSql("tripMeterExtraData"));
        sqLiteDatabase.execSQL(dropTableSql("tripMeterRawData"));
        sqLiteDatabase.execSQL(dropTableSql("geofences"));
        sqLiteDatabase.execSQL(dropTableSql("visits"));
        sqLiteDatabase.execSQL(dropTableSql("UsersOnLeave"));
        sqLiteDatabase.execSQL(dropTableSql("TopLeaveTakers"));
        sqLiteDatabase.execSQL(dropTableSql("LeaveLanding"));
        sqLiteDatabase.execSQL(dropTableSql("TeamMembers"));
        sqLiteDatabase.execSQL(dropTableSql("OrganizationMembers"));
        sqLiteDatabase.execSQL(dropTableSql("kurvz_Products"));
        sqLiteDatabase.execSQL(dropTableSql("CheckinTbl"));
        sqLiteDatabase.execSQL(dropTableSql("Claims"));

    }

    /**
     * IF EXISTS makes dropping an absent table a no-op. The name is inserted unquoted and must be
     * a plain identifier.
     */
    private String dropTableSql(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }


    /**
     * Copies each cached account's mtoken into MTokenStore. For an account with id "a1", the token
     * comes from the cached object "userDetails_a1". An empty account list does nothing. Each
     * element must be a JSON object, and a missing mtoken is saved as the empty string, since
     * optString returns "" for an absent key.
     */
    private void restoreAccountTokens() {
        JSONArray accountListArr = DataCache.getJsonArray(context, "accountDetails");
        for (int i = 0; i < accountListArr.length(); i++)
        {
            String accountId = accountListArr.optJSONObject(i).optString("accountId");
            MTokenStore.saveMToken(context, accountId, DataCache.getJsonObject(context, "userDetails_" + accountId).optString("mtoken"));
        }
    }


    /**
     * Lookup is limited to the current account. Any exception is printed and reported as false, so
     * "not found" and "query failed" look the same to the caller.
     */
    public boolean hasOfflineFeed(String feedId, String source) {
        String query = "SELECT data FROM offlineFeeds where feedId = ? and source = ?  AND accountId=?;";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(query, new String[]{feedId, source,
                    DataCache.getString(context, "currentAccountId")});
            // moveToFirst is true as soon as one matching row exists; the data column itself is
            // never read.
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return false;
    }




    /**
     * A null accountId falls back to the current account, so callers can omit it for the active
     * user.
     */
    public boolean hasMonitors(String appId,String accountId) {
        if (accountId == null) {
            accountId = DataCache.getString(context, "currentAccountId");
        }
        String query = "select monitors from monitors where appId = ? AND accountId=?";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(query, new String[]{appId, accountId});
            boolean isExist = cursor.moveToFirst();
            cursor.close();
            return isExist;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return false;
    }



    /**
     * Only the first matching row is used. No row, or any error, returns a new empty array rather
     * than null.
     */
    public JSONArray getLeaveBalance(String accountId) {
        String query = "SELECT data FROM LeaveBalance WHERE accountId=?;";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(query, new String[]{accountId});
            if (cursor.moveToFirst())
                return AppHelper.parseJsonArray(cursor.getString(0));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return new JSONArray();
    }

    /**
     * Returns the cards of the last row for the account that parses as JSON. A row that fails to
     * parse leaves the previous result in place, and no rows gives an empty object. A null
     * accountId is bound as the text "null", so it matches only rows stored with that literal
     * value.
     */
    public JSONObject getLeaveLanding(String accountId) {
        // String.valueOf keeps a null id from failing the bind
        Cursor leaveCursor = getReadableDatabase().rawQuery("SELECT * FROM LeaveLanding WHERE accountId=?",
                new String[]{String.valueOf(accountId)});
        JSONObject leaveLandingCards = new JSONObject();
        while (leaveCursor.moveToNext()) {
            try {
                // Each iteration replaces the result, so only the final parsable row survives.
                leaveLandingCards = new JSONObject(leaveCursor.getString(leaveCursor.getColumnIndex("cards")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        leaveCursor.close();
        return leaveLandingCards;
    }


}
