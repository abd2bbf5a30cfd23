/*
 * Keeps the app's offline data in one SQLite file, data.db, behind a single shared helper. It
 * builds the schema on first open and walks stepwise migrations on upgrade. Feature methods then
 * read and write reports, leave inboxes, attendance actions, claims, trip meter data, messages,
 * feeds and products. Nearly every table has an accountId column, and most queries filter on a
 * passed account id or on the "currentAccountId" value cached in DataCache. JSON payloads are
 * stored as text and parsed back with AppHelper. Most methods print and swallow exceptions, then
 * return an empty JSON value, null, -1 or false.
 */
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
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.location.Location;
import android.widget.Toast;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.KURVZInventory.InventoryItem;
import mobi.calrono.app.database.meta.AppDefinition;
import mobi.calrono.app.leavemanagement.LeaveDayCalculator;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.appsv2.FieldValueFormatter;
import org.joda.time.DateTime;

/**
 * Objects come only from getInstance, because the constructor is private. Every caller therefore
 * shares one helper and the database object it keeps open.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set lazily by the synchronized getInstance and kept for the life of the process.
     */
    private static DatabaseHelper instance;
    /**
     * Holds the application context passed in by getInstance. It is used for DataCache lookups of
     * the current account, for toasts, for AppDefinition parsing and for string resources.
     */
    Context context;
    /**
     * Holds the same ALTER statement that the version 12 migration step runs inline.
     */
    private final String databaseName = "ALTER TABLE AppRecord ADD COLUMN access TEXT";
    /**
     * SQL text that drops offlineFeeds when that table exists.
     */
    private final String databaseName2 = "DROP TABLE IF EXISTS offlineFeeds;";


    /**
     * SQL text that drops the groups table when it exists.
     */
    private final String accountIdKey = "DROP TABLE IF EXISTS groups;";
    private final String dropChannelsSql = "DROP TABLE IF EXISTS channels;";
    /**
     * createAllTables runs this just before it creates offlineNotifications, so every run of
     * createAllTables leaves that table freshly built and empty.
     */
    private final String dropOfflineNotificationsSql = "DROP TABLE IF EXISTS offlineNotifications;";
    private final String attendanceReminderSql = "CREATE TABLE if not exists attendance_reminder_tbl (sno AUTOINCREMENT, data Text "
            + ", accountId TEXT) + ";
    /**
     * The column names come from the ActionKey values, so renaming a key changes the schema of new
     * databases only. sno is INTEGER PRIMARY KEY, so SQLite fills it from the rowid when an insert
     * leaves it out.
     */
    private static final String createAttendanceActionsSql = "create table if not exists AttendanceActions ("
            + ActionKey.SNO.getValue() + " INTEGER PRIMARY KEY, "
            + ActionKey.ACTION.getValue() + " TEXT, "
            + ActionKey.ACTION_COUNTER.getValue() + " INTEGER, "
            + ActionKey.ACTION_DAY.getValue() + " INTEGER, "
            + ActionKey.ACTION_MONTH.getValue() + " INTEGER, "
            + ActionKey.ACTION_YEAR.getValue() + " INTEGER ," + " accountId TEXT)";



    /**
     * Names the file data.db and sets the schema version to 32. On the first getReadableDatabase
     * or getWritableDatabase call, SQLiteOpenHelper calls onCreate for a new file, or onUpgrade
     * when the stored version is lower than 32.
     */
    private DatabaseHelper(Context context) {
        super(context, "data.db", null, 32);
        this.context = context;
    }


    /**
     * Removes every row of tableName that belongs to accountId. Only the account id is bound; the
     * table name is concatenated into the SQL, so it must be a literal table name from this class.
     * A failure is printed and swallowed, so the insert that callers run next still happens.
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
     * Builds the complete current schema. Many statements have no IF NOT EXISTS, so this must run
     * where those tables are absent: onCreate on a new file, or the version 13 migration right
     * after dropAllTables. kurvz_Products is the one table here without an accountId column, so
     * product rows are shared by all accounts.
     */
    private void createAllTables(SQLiteDatabase sqLiteDatabase) {
        // getRecordList reads version, appid and access from AppRecord, and updateAppRecord
        // matches rows on appid plus accountId.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS AppRecord ( sno INTEGER PRIMARY KEY, version Text, pages Text, "
                + "appname Text, appBtnSize Text, appid Text, status Text, displayDetails Text, backgroundColor Text, nextPage Text, hits INTEGER, "
                + "access Text" + " , accountId TEXT)");

        Log.i("tag", "createAllTables: ");

        // Holds one options text per listId per account. getCacheListOptions reads rows in sno
        // order and keeps the last one, so with duplicates the newest inserted row wins.
        sqLiteDatabase.execSQL("CREATE TABLE CacheList ( sno INTEGER PRIMARY KEY, "
                + "version INTEGER, options Text, listId Text" + " , accountId TEXT)");

        // _id is the primary key. insertProducts uses insertOrThrow, so it fails on a product that
        // already exists, while updateProducts only rewrites rows that already exist.
        sqLiteDatabase.execSQL("CREATE TABLE if not EXISTS kurvz_Products ( _id TEXT PRIMARY KEY, product Text, main_value Text, value1 Text, "
                + "value2 Text, value3 Text, value4 Text )");
        // recordIds is UNIQUE, so a second insert with the same id text is rejected.
        sqLiteDatabase.execSQL("CREATE TABLE offlineReadUnread (sno INTEGER PRIMARY KEY, version Text, action Text, "
                + "appId Text, recordIds Text unique" + " , accountId TEXT)");

        // clearOfflineData keeps the current account's rows whose takeMe is 'Not' and removes the
        // others.
        sqLiteDatabase.execSQL("CREATE TABLE OfflineData (sno INTEGER PRIMARY KEY, takeMe Text, version Text,"
                + " action Text, appid Text, appRecord Text" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE PushRegId ( sno INTEGER PRIMARY KEY, username Text, email Text, reg_id Text" + " "
                + ", accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE UpdateManager ( sno INTEGER PRIMARY KEY, updateRecieved INTEGER" + " , accountId TEXT)");

        // In userTbl the accountId column is declared inline, not appended as in the other tables.
        // toUserValues fills these columns, and hasUser checks whether any row exists for an
        // account.
        sqLiteDatabase.execSQL("CREATE TABLE userTbl ( sno INTEGER PRIMARY KEY, userid Text, email Text, reg_id Text, firstname Text,lastname Text," +
                " manager Text, mobileno Text, gender Text, accountId Text, isManager TEXT, designations TEXT, profilePicOriginalUrl TEXT, profilePicThumbnailUrl TEXT, coverPicUrl TEXT, mtoken TEXT)");


        sqLiteDatabase.execSQL("CREATE TABLE CreateAccess ( sno INTEGER PRIMARY KEY, userIds Text" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE OfflineReports (sno INTEGER PRIMARY KEY, reports Text, appId Text, appVersion Text, calronoVersion Text" +
                " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE CachedReports (sno INTEGER PRIMARY KEY, reports Text, appId Text, appVersion Text, calronoVersion Text, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP" + " , accountId TEXT)");

        // extra_info and type are filled only when saveBugReport is called with fromMemory true;
        // otherwise they stay NULL.
        sqLiteDatabase.execSQL("CREATE TABLE BugReports (id INTEGER PRIMARY KEY, device Text, account Text, user Text, error Text, extras Text, version Text, time DATETIME DEFAULT CURRENT_TIMESTAMP" + " , accountId TEXT, extra_info TEXT, type TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE pushedCachedFeeds (sno INTEGER PRIMARY KEY, _id TEXT, author Text, title Text, commentedAt Text, comment Text, isRead Text, channelId Text, channelName Text, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE CachedFeeds (sno INTEGER PRIMARY KEY, _id TEXT, author Text, title Text, commentedAt Text, comment Text, isRead Text, channelId Text, channelName Text, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP"
                + " , accountId TEXT)");

        // getLeaveRequests and cursorToLeaveJson read columns by their position in their own
        // select lists, not by this declaration order, so adding a column here does not shift
        // their indexes.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists UserLeaveInbox (sno INTEGER PRIMARY KEY, _id Text, status Text, leave_reason Text,"
                + " user_id Text, name Text,duration Text, applied_on Text, type Text, "
                + "typeId Text, to_date Text, to_session Text, from_date Text,from_session Text, profile_pic Text,version Text,reject_reason Text"
                + " , accountId TEXT,compensatory_dates TEXT,last_updated_on TEXT )");

        // Compared with UserLeaveInbox this table adds is_reportee, and duration and name are
        // declared in the other order. The readers select named columns, so that order does not
        // matter to them.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists ManagerLeaveInbox (sno INTEGER PRIMARY KEY, _id Text, status Text, leave_reason Text,"
                + " user_id Text, duration Text, name Text, applied_on Text, type Text, typeId Text, to_date Text, to_session Text, from_date Text,from_session Text, profile_pic Text,version Text,reject_reason Text"
                + " , accountId TEXT, compensatory_dates TEXT, is_reportee TEXT, last_updated_on TEXT )");

        // Each of these four tables holds one JSON text per account. saveLeaveCards,
        // saveUsersOnLeave, saveTeamMembers and saveTopLeaveTakers update the account's row when
        // one reads back non-empty, and insert one otherwise.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists LeaveLanding(accountId TEXT, cards TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE if not exists UsersOnLeave (accountId TEXT, usersOnLeave TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE if not exists TeamMembers (accountId TEXT, teamMembers TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE if not exists TopLeaveTakers(accountId TEXT, topLeaveTakers TEXT)");

        // FeedSno keeps an sno key, a temp text and the account id.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists FeedSno (sno INTEGER PRIMARY KEY, temp Text" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE DraftedReportsData (sno INTEGER PRIMARY KEY, appid Text, appRecord Text"
                + " , accountId TEXT)");

        // The older attendance action queue. getPendingAttendanceActions reads rows with
        // serverFlag 0, resetPendingActions clears sessionFlag, and the version 19 and 21
        // migrations rewrite this table and copy it into AttendancePendingActions.
        sqLiteDatabase.execSQL("CREATE TABLE AttndPendingActions (sno INTEGER PRIMARY KEY, actionReport Text, action Text,"
                + "actionCounter INTEGER, actionDay INTEGER, actionMonth INTEGER, actionYear INTEGER, isFirstAction INTEGER DEFAULT 0,"
                + "locationFlag INTEGER DEFAULT 0, serverFlag INTEGER DEFAULT 0, sessionFlag INTEGER DEFAULT 1"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE AttndMonthlyLatestAction (sno INTEGER PRIMARY KEY, actionMonth INTEGER, actionYear INTEGER,"
                + "actionDay INTEGER, actionCounter INTEGER" + " , accountId TEXT)");

        // Because of UNIQUE with ON CONFLICT REPLACE, a second insert for the same historyDate,
        // user_id and viewType replaces the earlier row instead of failing.
        sqLiteDatabase.execSQL("CREATE TABLE AttndHistoryCache (sno INTEGER PRIMARY KEY, historyDate Text, historyData Text, isUserBreakup INTEGER"
                + " , accountId TEXT, user_id TEXT, viewType TEXT, UNIQUE(historyDate, user_id, viewType) ON CONFLICT REPLACE)");

        // This table has no key. saveAttendanceHistory deletes the matching rows before each
        // insert, and that delete is what keeps one row per date, user and view type.
        sqLiteDatabase.execSQL("CREATE TABLE AttendanceHistoryCache (historyDate DATETIME DEFAULT CURRENT_TIMESTAMP, historyData Text, viewType INTEGER"
                + " , accountId TEXT, user_id TEXT)");

        // rmbOfflineReports keeps reportData with its type and profile version per account.
        sqLiteDatabase.execSQL("CREATE TABLE rmbOfflineReports (sno INTEGER PRIMARY KEY, reportData Text, reportType Text, profileVer INTEGER"
                + " , accountId TEXT)");
        // status is the sync flag. getRmbOfflineReports and getClaim return it as sync_status, and
        // getOfflineReports reads only rows whose status is '0'.
        sqLiteDatabase.execSQL("CREATE TABLE rmbManagerOfflineReports (sno INTEGER PRIMARY KEY, reportID Text, reportData Text"
                + " , accountId TEXT, status INTEGER)");

        // trip_close_flag defaults to 0 when an insert leaves it out.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists TripMeterInbox (sno INTEGER PRIMARY KEY, trip_item Text, trip_id Text, trip_close_flag INTEGER DEFAULT 0"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE DraftedComments (sno INTEGER PRIMARY KEY, reportId Text, comment Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE DDoffline ( sno INTEGER PRIMARY KEY, _id Text, appId Text, name Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE DDofflineList ( sno INTEGER PRIMARY KEY, _id Text, fieldId Text, name Text"
                + " , accountId TEXT)");

        // read is text. buildMessageMap writes 'false' into it, and createdAt defaults to the
        // insert time.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists Notifications ( sno INTEGER PRIMARY KEY, type Text, message Text, createdAt DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ",read Text" + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists Users ( sno INTEGER PRIMARY KEY, _id Text, data Text"
                + " , accountId TEXT)");

        // getOfflineFeeds orders by modified_on for the all and wall sources and by createdAt for
        // every other source.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists offlineFeeds ( sno INTEGER PRIMARY KEY, feedId Text, data Text,type Text, modified_on Text, source Text, source_id Text,createdAt DATETIME"
                + " , accountId TEXT)");

        // channel has no primary key, so repeated inserts of one channel id add more rows.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists channel (_id Text, name Text,category Text," +
                "description Text,profile_pic_original Text,profile_pic_thumbnail Text,hashtag Text,cover_pic Text,cover_pic_id INTEGER," +
                "followers INTEGER,invited INTEGER,following INTEGER,admin_count INTEGER,admin INTEGER,user_id Text, privacy Text ,data Text"
                + " ,accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists groups (_id Text, name Text,profile_pic_original Text," +
                "profile_pic_thumbnail Text,admin INTEGER, member_count INTEGER ,data INTEGER"
                + " ,accountId TEXT)");

        // The composite key (_id, accountId) lets one app id be stored once per account. A second
        // insert for the same pair is rejected, and updateAppMetaData rewrites an existing row
        // instead.
        sqLiteDatabase.execSQL("CREATE TABLE AppMetaData (_id, appName Text, " +
                "metaData Text, version Text" + " , accountId TEXT, PRIMARY KEY (_id, accountId))");

        // accountId is the primary key here, so each account has at most one row of account and
        // user details.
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

        // saveNotificationCount keeps at most one row per account by updating the row when
        // hasNotificationCount finds one and inserting otherwise.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists NotificationCount (count INTEGER"
                + " , accountId TEXT)");

        // insertLeaveBalance deletes the account's rows before it inserts, so each account
        // normally holds one JSON array here.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists LeaveBalance (data Text"
                + " , accountId TEXT)");

        // id holds the report's server _id or its temporary id, and status takes the values
        // online, offline, draft and removed used by the query methods. Because id is the primary
        // key, inserting an id that already exists makes insert return -1.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists AppReports (id Text PRIMARY KEY, appId Text, report Text, createdAt DATETIME" +
                " DEFAULT CURRENT_TIMESTAMP, status Text, modified_on DATETIME, accountId TEXT)"
        );
        // Builds the AttendanceActions table from the ActionKey column names.
        sqLiteDatabase.execSQL(createAttendanceActionsSql);

        sqLiteDatabase.execSQL("CREATE TABLE if not exists OfflineDD (fieldId Text,appId Text, data Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists FeedComments (feedId Text,comments Text"
                + " , accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists GlobalSearch (type Text,data Text"
                + " , accountId TEXT)");

        // Drops offlineNotifications right before recreating it, so this table always starts empty
        // after createAllTables.
        sqLiteDatabase.execSQL(dropOfflineNotificationsSql);
        sqLiteDatabase.execSQL("CREATE TABLE if not exists offlineNotifications (data TEXT"
                + ", accountId TEXT)");

        // status holds values such as 'offline' and 'removed'. getOfflineContacts selects on them,
        // and getContacts skips removed rows.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists Contacts (id Text PRIMARY KEY, appId Text,name Text,search Text,accountId TEXT" +
                ", report Text," +
                " status Text"
                + " )");

        // The (appId, accountId) key allows one monitors row per app per account. insertMonitors
        // therefore works only for new pairs, and updateMonitors changes existing ones.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists monitors (appId TEXT, accountId TEXT, monitors TEXT, PRIMARY KEY (appId, accountId))");

        // _id is UNIQUE, so saveContinuousTracking with an id already stored gets -1 back from
        // insert and the older payload stays.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists continuousTrackingOffline (sno INTEGER PRIMARY KEY, _id TEXT UNIQUE, data TEXT, accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists tripMeterV2Tbl (sno INTEGER PRIMARY KEY, _id TEXT, data TEXT, date DATETIME, type TEXT, accountId TEXT)");

        // relevant is 1 or 0 from insertTripMeterRawData's diffJumped, and getTripMeterRawData
        // filters on it. timestamp is text that the LIKE and < comparisons match against.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists tripMeterRawData (sno INTEGER PRIMARY KEY, latitude REAL, longitude REAL, accuracy REAL, activity " +
                "TEXT, event TEXT, timestamp DATETIME, relevant INTEGER, interval REAL, speed REAL, distance REAL" +
                ", accountId TEXT)");

        // Keyed by (actionSequence, accountId), so each account numbers its actions separately.
        // getNextActionSequence hands out the current maximum plus one, and the replay queries
        // read rows in ascending sequence order.
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS AttendancePendingActions (actionSequence INTEGER , actionReport Text, action Text,actionDate" +
                " DATETIME DEFAULT " +
                "CURRENT_TIMESTAMP,synced INTEGER DEFAULT 0, accountId TEXT, PRIMARY KEY (actionSequence, accountId))");

        // propertyValue holds timestamps, and deleteTripMeterExtraData removes rows at or before a
        // given one by comparing them as text. Positions 1, 2 and 4 are read by index in
        // readCursorToObject.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists tripMeterExtraData (sno INTEGER PRIMARY KEY, propertyName TEXT, propertyValue DATETIME, accountId " +
                "TEXT, extraData TEXT)");


        // _id is UNIQUE, so inserting a geofence that is already stored makes insert return -1,
        // and the earlier row stays.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists geofences (_id TEXT UNIQUE, name TEXT, latitude REAL, longitude REAL, address TEXT" +
                ", radius INTEGER" +
                ", accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists visits (_id TEXT, geoLocation TEXT, accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists productsCategory (_id TEXT,category TEXT, accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists CheckinTbl (_id TEXT, data TEXT, date DATETIME, type TEXT, userId TEXT, accountId TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists myDay (accountId TEXT,data TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE if not exists OrganizationMembers (accountId TEXT, organizationMember TEXT)");

        // _id is the primary key. saveClaims writes with CONFLICT_REPLACE, so saving a claim again
        // replaces its row.
        sqLiteDatabase.execSQL("CREATE TABLE if not exists Claims (_id TEXT PRIMARY KEY, accountId TEXT, report TEXT, report_status TEXT, status INTEGER," +
                " modified_date DATETIME)");
    }

    /**
     * Drops the listed tables, each with IF EXISTS, so a table that was never created does not
     * stop the sequence. Tables left off this list, such as monitors, myDay and productsCategory,
     * keep their rows; createAllTables uses IF NOT EXISTS for them. Only the version 13 migration
     * step calls this, right before createAllTables.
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
     * Because of IF EXISTS, dropping a table that is not there is not an error.
     */
    private String dropTableSql(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }


    /**
     * For each account in the cached "accountDetails" array, copies the mtoken field of the cached
     * "userDetails_<accountId>" object into MTokenStore. The version 26 migration step runs this.
     * The token is read with optString, so an account whose cached user has no mtoken still gets a
     * save call.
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
     * Returns true when offlineFeeds has any row for this feed id and source under the current
     * account. A query failure also reads as false.
     */
    public boolean hasOfflineFeed(String feedId, String source) {
        String query = "SELECT data FROM offlineFeeds where feedId = ? and source = ?  AND accountId=?;";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(query, new String[]{feedId, source,
                    DataCache.getString(context, "currentAccountId")});
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return false;
    }




    /**
     * A null accountId falls back to the current account. moveToFirst tells whether a row exists.
     * The cursor is closed inside the try and again by closeCursor in finally, and closing twice
     * raises nothing.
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
     * Returns the data of the first matching row, parsed as a JSON array. An account without a
     * row, or a failed read, gives an empty array, never null from this path.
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
     * Walks all of the account's rows and keeps the last one that parses, so an unparsable row
     * leaves the value from an earlier row. With no rows it returns an empty object, which
     * saveLeaveCards takes to mean no row exists yet.
     */
    public JSONObject getLeaveLanding(String accountId) {
        // String.valueOf keeps a null id from failing the bind
        Cursor leaveCursor = getReadableDatabase().rawQuery("SELECT * FROM LeaveLanding WHERE accountId=?",
                new String[]{String.valueOf(accountId)});
        JSONObject leaveLandingCards = new JSONObject();
        // Each row that parses replaces leaveLandingCards. A parse error is printed and the loop
        // goes on to the next row.
        while (leaveCursor.moveToNext()) {
            try {
                leaveLandingCards = new JSONObject(leaveCursor.getString(leaveCursor.getColumnIndex("cards")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        leaveCursor.close();
        return leaveLandingCards;
    }


    // Reading offline reports from db
    public ArrayList<JSONObject> getOfflineReports(String accountId) {
        // Returns the reportData of each of the account's manager offline reports with status '0',
        // parsed, in the order SQLite returns them.
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<JSONObject> reports = new ArrayList<>();
        Cursor c = null;
        try {
            // getting offline reports from db
            c = db.rawQuery("SELECT * FROM rmbManagerOfflineReports WHERE accountId = ? and status = '0'",
                    new String[]{String.valueOf(accountId)});

            // The getCount check guards the do-while, which reads the current row before it ever
            // calls moveToNext, so an empty cursor must not reach it.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    JSONObject json = AppHelper.parseJsonObject(c.getString(c.getColumnIndex("reportData")));
                    reports.add(json);
                } while (c.moveToNext());
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reports;
    }

    // Getting myday data
    public String getMyDayData(String accountId) {
        // Returns the data text of the account's first myDay row, or null when there is none or
        // the read fails. saveMyDay keeps this at one row by deleting before it inserts.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        String data = null;
        try {
            // query to fetch myday data
            String selectQuery = "SELECT data FROM myDay where accountId =?;";
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId)});

            if (c.moveToFirst()) {
                data = c.getString(c.getColumnIndex("data"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return data;
    }

    // Getting notification count from db
    public int getNotificationCount(String accountId) {
        // A null account falls back to the current one. If that is null too, String.valueOf binds
        // the text "null", which matches no stored row.
        if (accountId == null) {
            accountId = DataCache.getString(context, "currentAccountId");
        }
        // query for getting notification count
        String query = "SELECT count FROM NotificationCount WHERE accountId=?;";
        // When the account has no NotificationCount row, the result stays 0.
        int count = 0;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(accountId)});

        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return count;
    }

    // Pulling offline app reports from db
    public LinkedHashMap<String, JSONObject> getOfflineAppReports(String appId) {
        // query to fetch offline reports from db
        String query = "select id,report from AppReports where appId = ? AND accountId=? and status = 'offline';";
        JSONArray data = new JSONArray();

        SQLiteDatabase db = this.getWritableDatabase();
        // The map is keyed by each report's own _id taken from its JSON, not by the id column, so
        // an offline report saved under a temporary id is found under its server id once it has
        // one.
        LinkedHashMap<String, JSONObject> map = new LinkedHashMap<>();
        Cursor c;
        try {
            c = db.rawQuery(query, new String[]{String.valueOf(appId),
                    String.valueOf(DataCache.getString(context, "currentAccountId"))});
            if (c.moveToFirst()) {
                do {
                    JSONObject json = AppHelper.parseJsonObject(c.getString(1));
                    // LinkedHashMap keeps first-insertion order. A later row with the same _id
                    // replaces the value but keeps the earlier position.
                    map.put(json.optString("_id"), json);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    // Pulling leave request from db
    public JSONArray getLeaveRequests(String inbox) {
        // Rebuilds each stored leave request in the nested shape the server sends. Rows come from
        // the current account only, in the order SQLite returns them.
        JSONArray leaveReq = new JSONArray();
        String query = "";
        // inbox is concatenated into the SQL as a table name, so it must be UserLeaveInbox or
        // ManagerLeaveInbox. Only ManagerLeaveInbox also selects is_reportee, at index 18.
        if (inbox.equals("ManagerLeaveInbox"))
            query = "SELECT _id, status, leave_reason, user_id, name, applied_on, type, to_date, to_session, from_date, from_session," +
                    "typeId,duration,profile_pic,version,reject_reason,compensatory_dates,last_updated_on, is_reportee from " + inbox + " WHERE accountId=?;";
        else
            query = "SELECT _id, status, leave_reason, user_id, name, applied_on, type, to_date, to_session, from_date, from_session," +
                    "typeId,duration,profile_pic,version,reject_reason,compensatory_dates, last_updated_on from " + inbox +
                    " WHERE accountId=?;";
        String currentAccountId = String.valueOf(DataCache.getString(context, "currentAccountId"));
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{currentAccountId});
            if (cursor.moveToFirst()) {
                do {
                    JSONObject leaveReqOrig = new JSONObject();
                    // Indexes follow the select list: 0 _id, 1 status, 2 leave_reason, 3 user_id,
                    // 4 name, 5 applied_on, 6 type, 7 to_date, 8 to_session, 9 from_date, 10
                    // from_session, 11 typeId, 12 duration, 13 profile_pic, 14 version, 15
                    // reject_reason, 16 compensatory_dates, 17 last_updated_on.
                    leaveReqOrig.put("_id", cursor.getString(0));
                    leaveReqOrig.put("status", cursor.getString(1));
                    leaveReqOrig.put("leave_reason", cursor.getString(2));
                    leaveReqOrig.put("user_id", cursor.getString(3));
                    leaveReqOrig.put("name", cursor.getString(4));
                    leaveReqOrig.put("applied_on", cursor.getString(5));
                    leaveReqOrig.put("duration", cursor.getString(12));
                    // applied_to, applied_from and type rebuild the nested {date, half} and {type,
                    // _id} objects that buildLeaveMap flattened into separate columns.
                    JSONObject to = new JSONObject();
                    to.put("date", cursor.getString(7));
                    to.put("half", cursor.getString(8));
                    leaveReqOrig.put("applied_to", to);
                    JSONObject from = new JSONObject();
                    from.put("date", cursor.getString(9));
                    from.put("half", cursor.getString(10));
                    leaveReqOrig.put("applied_from", from);
                    JSONObject type = new JSONObject();
                    type.put("type", cursor.getString(6));
                    type.put("_id", cursor.getString(11));
                    leaveReqOrig.put("type", type);
                    leaveReqOrig.put("last_updated_on", cursor.getString(17));
                    // A thumbnail key is added only for a non-empty stored picture, so readers
                    // should check for its presence rather than for an empty value.
                    if (cursor.getString(13) != null && !cursor.getString(13).equals(""))
                        leaveReqOrig.put("profile_pic_thumbnail", cursor.getString(13));
                    // Integer.parseInt throws on a null or non-numeric version. The catch sits
                    // outside the loop, so that ends the scan and the rows already built are
                    // returned.
                    leaveReqOrig.put("version", Integer.parseInt(cursor.getString(14)));
                    leaveReqOrig.put("reject_reason", cursor.getString(15));
                    // compensatory_dates is stored as the text of a JSON array, and here it is
                    // parsed back into an array.
                    if (cursor.getString(16) != null) {
                        JSONArray compDates = AppHelper.parseJsonArray(cursor.getString(16));
                        leaveReqOrig.put("compensatory_dates", compDates);
                    }
                    // is_reportee exists only in the manager query, so index 18 is read only for
                    // that table.
                    if (inbox.equals("ManagerLeaveInbox") && cursor.getString(18) != null)
                        leaveReqOrig.put("is_reportee", cursor.getString(18));
                    leaveReq.put(leaveReqOrig);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return leaveReq;

    }

    // Getting draft report from offline db
    public LinkedHashMap<String, JSONObject> getDraftAppReports(String appId) {
        // query to fetch draft report from db
        String query = "select id,report from AppReports where appId = ? AND accountId=? and status = 'draft';";
        JSONArray data = new JSONArray();

        SQLiteDatabase db = this.getWritableDatabase();
        // A LinkedHashMap keeps drafts in query order for callers that walk the map.
        LinkedHashMap<String, JSONObject> map = new LinkedHashMap<String, JSONObject>();
        Cursor c = null;
        try {
            c = db.rawQuery(query, new String[]{String.valueOf(appId),
                    String.valueOf(DataCache.getString(context, "currentAccountId"))});
            if (c.moveToFirst()) {
                do {
                    JSONObject json = AppHelper.parseJsonObject(c.getString(1));
                    // Keyed by the id column, which buildReportMap fills with the report's _id, or
                    // its temporary id when there is no _id. attachSavedReports and
                    // saveOnlineReports therefore look drafts up under both ids.
                    map.put(c.getString(0), json);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    // Getting unsynced pending action reports from db
    public JSONArray getPendingActionReports(String accountId) {
        // query to fetch pending action report from db
        String selectQuery = "select actionReport from AttendancePendingActions where synced = 0 AND accountId = ?";
        // JSONArray to store sequential attendance actions
        JSONArray attActions = new JSONArray();
        // Returns every action of the account still marked synced = 0, each parsed from
        // actionReport, in the order SQLite returns them. markAttendanceActionsSynced is what
        // moves rows out of this set.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId)});
            if (c.moveToFirst()) {
                do {
                    JSONObject act = AppHelper.parseJsonObject(c.getString(0));
                    attActions.put(act);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return attActions;
    }

    // Pulling saved  claims from db
    public JSONArray getPendingClaims(String accountId) {
        // report_status is lower-cased before the comparison, so 'Pending', 'DRAFTED' and the like
        // all match. The query runs before any try block, so a database error reaches the caller.
        SQLiteDatabase db = this.getWritableDatabase();
        JSONArray claimReports = new JSONArray();
        // query to fetch claims
        Cursor c = db.rawQuery("SELECT * FROM Claims WHERE accountId = ? and " +
                " lower(report_status) in ('pending','drafted') ", new String[]{String.valueOf(accountId)});

        if (c != null && c.getCount() > 0) {

            if (c.moveToFirst()) {

                do {
                    String data = c.getString(c.getColumnIndex("report"));
                    try {
                        // A row whose report is not valid JSON is printed and skipped, and the
                        // loop continues with the next row.
                        JSONObject reportJson = new JSONObject(data);
                        claimReports.put(reportJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (c.moveToNext());
                c.close();
            }
        }
        return claimReports;
    }

    // Pulling pending attendance action from db
    public JSONArray getPendingAttendanceActions(String accountId) {
        // query to fetch pending actions from db
        String selectQuery = "SELECT actionReport, locationFlag FROM AttndPendingActions where serverFlag=0 AND accountId=?;";
        // Reads unsent actions (serverFlag 0) from the older AttndPendingActions table. A
        // locationFlag of 1 adds location_flag true to the report, while 0 leaves the key out
        // altogether. The inner catch skips a row that will not parse.
        JSONArray allActions = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId)});
        try {
            if (c.moveToFirst()) {


                do {
                    try {
                        String data = c.getString(c.getColumnIndex("actionReport"));
                        JSONObject reportJson = new JSONObject(data);
                        int flag = c.getInt(c.getColumnIndex("locationFlag"));
                        if (flag == 1) {
                            reportJson.put("location_flag", true);
                        }
                        allActions.put(reportJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (c.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }

        return allActions;


    }

    // Pulling unsynced claims from db
    public ArrayList<JSONObject> getUnsyncedClaims(String accountId) {
        // status '0' marks a claim not yet synced. Drafted and failed reports, in any letter case,
        // are left out, so pending and every other state are returned.
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<JSONObject> reports = new ArrayList<>();
        // query to fetch claims from db
        Cursor c = db.rawQuery("SELECT * FROM Claims WHERE accountId = ? and status = '0' and "
                        + "lower(report_status) != 'drafted'" + " and lower(report_status) != 'failed'",
                new String[]{String.valueOf(accountId)});
        try {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    JSONObject json = AppHelper.parseJsonObject(c.getString(c.getColumnIndex("report")));
                    reports.add(json);
                } while (c.moveToNext());
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reports;
    }

    // Query to pull login session related actions from db
    public JSONArray getLoginSessionActions(String accountId) {

        // Returns the actions from the account's latest login onwards, in sequence order. For
        // example, sequences 1 login, 2 pause, 3 login and 4 logout return rows 3 and 4. With no
        // login at all, the subquery yields NULL, the >= test is never true and the array stays
        // empty.
        JSONArray allActions = new JSONArray();
        // The subquery and the outer query each have their own accountId placeholder, which is why
        // the account id is bound twice.
        String inner_query = "(select max(actionSequence) from AttendancePendingActions where action = 'login' AND accountId = ?)";
        String selectQuery = "SELECT actionReport FROM AttendancePendingActions where actionSequence >= " + inner_query + " AND accountId = ? " + "ORDER BY actionSequence ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId), String.valueOf(accountId)});
            if (c.moveToFirst()) {
                do {
                    JSONObject reportQ = AppHelper.parseJsonObject(c.getString(0));
                    allActions.put(reportQ);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allActions;
    }

    // Query to pull team members from db
    public JSONArray getTeamMembers(String accountId) {
        // Returns the array from the account's last row that parses, or an empty array when there
        // is none. saveTeamMembers takes an empty result to mean it should insert.
        JSONArray usersArr = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM TeamMembers WHERE accountId=?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(accountId)});
        usersArr = new JSONArray();
        while (c.moveToNext()) {
            try {
                usersArr = new JSONArray(c.getString(c.getColumnIndex("teamMembers")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c.close();
        return usersArr;
    }

    // Query to pull users who take top leaves from DB
    public JSONArray getTopLeaveTakers(String accountId) {
        // Same pattern as getTeamMembers for TopLeaveTakers. An empty array means no usable row,
        // and saveTopLeaveTakers then inserts.
        JSONArray usersArr = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM TopLeaveTakers WHERE accountId=?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(accountId)});
        usersArr = new JSONArray();
        while (c.moveToNext()) {
            try {
                usersArr = new JSONArray(c.getString(c.getColumnIndex("topLeaveTakers")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c.close();
        return usersArr;
    }

    // Pulling cached user
    public JSONObject getCachedUser(final String userId) {
        // query to fetch cached user from db

        String query = "select _id, data from Users where _id = ? AND accountId=?;";
        // Returns null when no Users row matches for the current account. Otherwise it returns the
        // stored data plus user_id and isCachedData true, which marks the object as coming from
        // the cache.
        String currentAccountId = String.valueOf(DataCache.getString(context, "currentAccountId"));

        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        JSONObject userData = new JSONObject();
        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(userId), currentAccountId});
            // If several rows match, each replaces userData, so the last row wins.
            if (cursor.moveToFirst()) {
                do {
                    // returning cached user
                    userData = AppHelper.parseJsonObject(cursor.getString(1));
                    AppHelper.putJsonValue(userData, "user_id", cursor.getString(0));
                    AppHelper.putJsonValue(userData, "isCachedData", true);
                } while (cursor.moveToNext());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return userData;
    }

    // Pulling users who are on leave
    public JSONObject getUsersOnLeave(String accountId) {
        // Returns the object from the account's last row that parses, or an empty object.
        // saveUsersOnLeave uses an empty result to choose insert over update.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        JSONObject users = new JSONObject();
        // query to pull users on leave
        c = db.rawQuery("SELECT * FROM UsersOnLeave WHERE accountId=?", new String[]{String.valueOf(accountId)});
        while (c.moveToNext()) {
            try {
                users = new JSONObject(c.getString(c.getColumnIndex("usersOnLeave")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c.close();
        return users;
    }

    // Checking offline actions to be synced
    public boolean hasPendingActions(String accountId) {
        // True when the account has any row in AttendancePendingActions, synced or not.
        // getPendingActionReports is the call that looks only at unsynced rows.
        String selectQuery = "SELECT actionReport FROM AttendancePendingActions where accountId = ?";
        boolean boo = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId)});
            if (c.moveToFirst()) {
                boo = true;
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return boo;


    }

    // Checking feed comments
    public boolean hasFeedComments(String id) {
        // True when the current account has a FeedComments row for this feed, even if the stored
        // comments are empty.
        String selectQuery = "SELECT comments FROM FeedComments where feedId = ? AND accountId=?;";
        String currentAccountId = String.valueOf(DataCache.getString(context, "currentAccountId"));
        boolean boo = false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(id), currentAccountId});
            if (c.moveToFirst()) {
                boo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return boo;
    }

    // Checking users current checkin state
    public boolean isCheckedIn(String accountId) {
        // Looks only at the account's action with the highest sequence. For example, 1 login then
        // 2 pause gives true, and adding 3 logout gives false. No rows at all also give false.
        String inner_query = "select max(actionSequence) from AttendancePendingActions where accountId = ?";
        String selectQuery = "select action from AttendancePendingActions where actionSequence = (" + inner_query + ") AND accountId = ?";
        String action = null;
        boolean isCheckedIn = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId), String.valueOf(accountId)});
            if (c.moveToFirst()) {
                action = c.getString(0);
                // Only login, resume and pause count as checked in. Any other action text, logout
                // included, counts as checked out.
                isCheckedIn = "login".equals(action) || "resume".equals(action) || "pause".equals(action);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCheckedIn;
    }

    /**
     * True when userTbl holds at least one row for the account. The do-while walks every row, but
     * the answer is set by the first.
     */
    public boolean hasUser(String accountId) {
        boolean userExists = false;

        // query to fetch currently logged in user from table
        String query = "SELECT userid FROM userTbl WHERE accountId=?;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;

        try {
            // executing above query
            cursor = db.rawQuery(query, new String[]{String.valueOf(accountId)});

            // checks if any user is currently logged in in this app
            if (cursor.moveToFirst()) {
                do {
                    userExists = true;
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closes existing cursor
            closeCursor(cursor);
        }

        return userExists;
    }

    // Pulling leave status for today for the logged in user

    public JSONObject getLeaveStatusForToday(String accountId) {
        // Scans the account's pending, approved and approved-canceled leaves and returns {status,
        // session} for the first one whose span includes today, or null when none does.
        String query = "SELECT from_session, to_session, to_date, from_date, status FROM UserLeaveInbox where accountId=? AND (status='pending' or status='approved' or status='approved-canceled');";
        Cursor c = null;
        SQLiteDatabase db = this.getWritableDatabase();
        JSONObject leaveData = null;
        try {
            c = db.rawQuery(query, new String[]{String.valueOf(accountId)});
            if (c.moveToFirst()) {
                String sessionName = "full";
                String todayStr = AppHelper.formatCalendar(Calendar.getInstance(), "dd-MM-yyyy");
                do {
                    String fromDate = c.getString(c.getColumnIndex("from_date"));
                    String toDate = c.getString(c.getColumnIndex("to_date"));
                    String status = c.getString(c.getColumnIndex("status"));

                    // The match is a plain string comparison, so it holds only when getDatesBetween
                    // yields dates in the same dd-MM-yyyy form as todayStr. For example, a leave
                    // from 10-03-2024 to 12-03-2024 on 11-03-2024 gives index 1 of 3, so the
                    // session stays "full".
                    List<String> dateList = LeaveDayCalculator.getDatesBetween(fromDate, toDate);
                    if (dateList.contains(todayStr)) {
                        int index = dateList.indexOf(todayStr);

                        // On a one-day leave the list has a single entry, so index 0 matches first
                        // and from_session is used. The 'full' default applies only to days
                        // strictly between the first and the last.
                        if (index == 0)
                            sessionName = c.getString(c.getColumnIndex("from_session"));
                        else if (index == dateList.size() - 1)
                            sessionName = c.getString(c.getColumnIndex("to_session"));

                        leaveData = new JSONObject();
                        AppHelper.putJsonValue(leaveData, "status", status);
                        AppHelper.putJsonValue(leaveData, "session", sessionName);
                        break;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return leaveData;
    }

    // Clears drafted messages from offline db

    public void deleteDraftedMessages(String conversationID) {
        // Removes the current account's draft for this conversation. saveDraft calls this when it
        // is given a null draft.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete("DraftedMessages", "conversationID = ? and accountId=?", new String[]{conversationID, DataCache.getString(context, "currentAccountId")});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Pulling metadata of all available apps from db
    public JSONArray getAppMetaData(String accountId) {
        // For each stored app it builds {appid, version, stageAccess, access}, using AppDefinition
        // for the stage summaries and the config's access value. It returns null, not an empty
        // array, both when the account has no metadata and when any row fails to parse.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c;
        String query = "SELECT _id,metaData,version FROM appMetaData" + " WHERE " + "accountId=?;";
        try {
            c = db.rawQuery(query, new String[]{String.valueOf(accountId)});
            JSONArray appDataJson = new JSONArray();
            if (c.moveToFirst()) {
                do {
                    String appId = c.getString(0);
                    // Mapping metadata to get the stage access
                    AppDefinition def = new AppDefinition(c.getString(1), context);
                    JSONArray stageArray = def.getStageSummaries();
                    appDataJson.put(AppHelper.buildJsonObject("appid", appId, "version", c.getString(2), "stageAccess", stageArray, "access", def.getConfig().optString("access")));
                } while (c.moveToNext());
                closeCursor(c);
                return appDataJson;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Pulling bug reports from offline db
    public JSONArray getBugReports(String accountId) {
        // Returns the account's bug reports with extras parsed back into JSON. Both an empty table
        // and a read error give null, so callers must check for null.
        Log.d("calrono", "In retrieveAllBugReports");
        JSONArray bugReportsArray = new JSONArray();
        // query to fetch bug reports from db
        final String query = "select id, device, account, user, error, extras, version, time, extra_info, type from BugReports WHERE accountId=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(query, new String[]{String.valueOf(accountId)});
            if (c.moveToFirst()) {
                do {
                    JSONObject bugReportObj = new JSONObject();
                    AppHelper.putJsonValue(bugReportObj, "id", c.getInt(0));
                    AppHelper.putJsonValue(bugReportObj, "device", c.getString(1));
                    AppHelper.putJsonValue(bugReportObj, "account", c.getString(2));
                    AppHelper.putJsonValue(bugReportObj, "user", c.getString(3));
                    AppHelper.putJsonValue(bugReportObj, "error", c.getString(4));
                    AppHelper.putJsonValue(bugReportObj, "extras", AppHelper.parseJsonObject(c.getString(5)));
                    AppHelper.putJsonValue(bugReportObj, "version", c.getString(6));
                    AppHelper.putJsonValue(bugReportObj, "time", c.getString(7));
                    AppHelper.putJsonValue(bugReportObj, "extra_info", c.getString(8));
                    AppHelper.putJsonValue(bugReportObj, "type", c.getString(9));
                    bugReportsArray.put(bugReportObj);
                } while (c.moveToNext());
                return bugReportsArray;
            }
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(c);
        }
        return null;
    }
    private String databasePath;
    private String defaultTable;
    private String createStatement;
    private String dropStatement;

    /**
     * Reads ManagerLeaveInbox for the current account, optionally narrowed by a raw SQL condition,
     * and converts the rows with cursorToLeaveJson.
     */
    public JSONArray getManagerLeaves(String where) {
        JSONArray array = new JSONArray();
        // where is inserted as it stands inside parentheses, so it must be valid SQL such as
        // buildFilterClause output, whose values are quoted. The parentheses keep an OR inside
        // where from escaping the accountId test.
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
                // cursorToLeaveJson starts from the current row, so moveToFirst has to succeed
                // first. It also closes the cursor, which makes the close in finally a second
                // close that raises nothing.
                array = cursorToLeaveJson("ManagerLeaveInbox", cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return array;
    }

    /**
     * Empties offlineReadUnread for every account, not only the current one.
     */
    public void clearOfflineReadUnread() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("DELETE FROM offlineReadUnread;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the account's app records and its app metadata as two separate statements with no
     * transaction around them. If the second fails, the first stays done.
     */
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

    /**
     * Rewrites options, listId and version of the account's row for the map's listId. When no row
     * matches, nothing is inserted; insertCacheItem adds new lists.
     */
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

    /**
     * Builds the row with buildMessageMap and inserts it into Notifications. It returns the new
     * row id, or -1 when insert fails or an exception is thrown.
     */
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

    /**
     * The appName argument is matched against the appid column.
     */
    public void deleteAppRecord(String appName, String accountId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "DELETE FROM AppRecord WHERE appid=? AND accountId=?;";
            db.execSQL(query, new Object[]{appName, accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the (_id, accountId) pair, so the same app's metadata stays for other accounts.
     */
    public void deleteAppMetaData(String appid, String accountId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "DELETE FROM AppMetaData WHERE _id=? AND accountId=?;";
            db.execSQL(query, new Object[]{appid, accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one cached list of one account. deleteCacheList clears all of an account's lists.
     */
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

    /**
     * Only rows marked online are deleted, so the app's offline, draft and removed reports survive
     * a refresh.
     */
    public void deleteOnlineReports(String appId){
        SQLiteDatabase db = getWritableDatabase();
        try{
            db.delete("AppReports", "appId=? and accountId=? and status=?",  new String[]{appId, DataCache.getString(context, "currentAccountId"), "online"});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hands the work to a ContactDeleteTask and returns before it runs. listId is passed to the
     * task before accountId.
     */
    public void queueCacheDelete(String accountId, String listId){
        new ContactDeleteTask(this, listId, accountId).execute(new String[0]);
    }

    // Merges pending messages per conversation, or per user when no conversation exists yet.
    public JSONArray getPendingConversations() {
        // Rows are read in table order. Later rows with the same key have their messages appended
        // to the first object seen, which mutates that stored object. The output lists user groups
        // first, then conversation groups, each in first-seen order. For example, rows (user u1,
        // [m1]), (conversation c1, [m2]) and (user u1, [m3]) give u1 with [m1, m3], then c1 with
        // [m2].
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

    /**
     * Returns a random version-4 UUID string, the same kind buildReportMap2 uses as a temporary
     * report id.
     */
    public String generateUuid(){
        return UUID.randomUUID().toString();
    }

    /**
     * Clears userTbl rows of the account. The Users cache of other people is left as it is.
     */
    public void deleteUsersForAccount(String accountId){
        SQLiteDatabase db = getWritableDatabase();
        String query = "DELETE FROM userTbl WHERE accountId=?;";
        try {
            db.execSQL(query, new Object[]{accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SQLiteOpenHelper calls this only when data.db has no schema yet. It builds the latest schema
     * in one pass instead of replaying the migrations.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
    }

    // Every step falls through, so all migrations after the old version run in order.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper runs onUpgrade inside one transaction. An uncaught exception in any
        // step rolls back every step and leaves the stored version unchanged, so the upgrade is
        // tried again on the next open.
        SQLiteDatabase database = db != null ? db : getWritableDatabase();

        // The switch starts at the stored old version, and no case before the last has a break, so
        // every later step runs in order. For example, version 20 runs steps 20 through 31. A
        // version below 5 goes to default, and nothing runs.
        switch(oldVersion) {
            // The three message tables are dropped and rebuilt with accountId columns, so any
            // cached messages from before are lost.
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
            // Clears the Users cache for every account.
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
            // Adds the access column that getRecordList reads. Existing rows get NULL.
            case 12:
                database.execSQL("ALTER TABLE AppRecord ADD COLUMN access TEXT");
            // Rebuilds the listed tables from scratch: each is dropped and recreated empty. A
            // background sync is then started through AppHelper.runBackgroundSync with
            // sendEventStatus false. Errors here are caught, so the steps after 13 still run, on
            // the tables createAllTables just built.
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
            // Contacts is rebuilt by renaming, copying and dropping. The copy uses SELECT *, so
            // the old table's column count and order must match the new declaration.
            case 14:
                database.execSQL("ALTER TABLE Contacts RENAME TO Contacts_temp");
                database.execSQL("CREATE TABLE if not exists Contacts (id Text PRIMARY KEY, " +
                                "appId Text," +
                                "name Text," +
                                "search Text," +
                                "accountId TEXT, " +
                                "report Text, " +
                                "status Text )");
                // Copies every old contact row into the new table by position.
                database.execSQL("INSERT INTO Contacts SELECT * FROM Contacts_temp");
                database.execSQL("DROP TABLE Contacts_temp");

                // AppReports is rebuilt without modified_on and only the named columns are copied.
                // modified_on is then added back with ALTER, so existing rows have NULL there.
                database.execSQL("ALTER TABLE AppReports RENAME TO AppReports_temp");
                database.execSQL("CREATE TABLE if not exists AppReports (id Text PRIMARY KEY, " +
                                "appId Text, " +
                                "report Text, " +
                                "createdAt DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                                "status Text, "+
                                "accountId TEXT)");
                database.execSQL("INSERT INTO AppReports (id, appId, report, createdAt, status, accountId) SELECT id, appId, report, createdAt, status, accountId FROM AppReports_temp");
                database.execSQL("DROP TABLE AppReports_temp");

                // Rows copied above keep NULL in modified_on until a later write fills it, and
                // getAppReports sorts them last.
                database.execSQL("ALTER table AppReports ADD modified_on DATETIME");
                database.execSQL("CREATE TABLE if not exists monitors (appId TEXT, accountId TEXT, monitors TEXT, PRIMARY KEY (appId, accountId))");
            case 15:
                database.execSQL("ALTER table TripMeterInbox ADD date DATETIME ");
            case 16:
                database.execSQL("CREATE TABLE if not exists continuousTrackingOffline (sno INTEGER PRIMARY KEY, _id TEXT UNIQUE, data TEXT, accountId TEXT)");
            case 17:
                database.execSQL("CREATE TABLE if not exists tripMeterV2Tbl (sno INTEGER PRIMARY KEY, _id TEXT, data TEXT, date DATETIME, type TEXT, accountId TEXT)");
            // AttndHistoryCache is recreated with the UNIQUE ... ON CONFLICT REPLACE clause. The
            // old rows go away with the temp table instead of being copied, so the history cache
            // starts empty.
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
            // The braces scope the cursor to this step. Rows whose actionYear is 1970 have their
            // date columns and report recomputed from each report's action_time by
            // updatePendingActions.
            case 19:
                {
                    Cursor cursor = database.rawQuery("SELECT * from AttndPendingActions WHERE actionYear = 1970", null);
                    updatePendingActions(cursor, database);
                    cursor.close();
                }
            // Dropping and recreating tripMeterRawData discards all raw points stored before this
            // step.
            case 20:
                database.execSQL("DROP table if exists tripMeterRawData");
                database.execSQL("CREATE TABLE if not exists tripMeterRawData (sno INTEGER PRIMARY KEY, latitude REAL, longitude REAL, accuracy REAL, activity TEXT, event TEXT, timestamp DATETIME, relevant INTEGER, interval REAL, speed REAL, distance REAL, accountId TEXT)");
            // Creates the newer attendance tables and copies every AttndPendingActions row into
            // AttendancePendingActions through migrateAttndPendingActions. The old table is kept.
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
            // Step 23 and createAllTables already create extraData, so the column check stops a
            // second ADD on devices that came that way.
            case 24:
                if(!AppHelper.columnExists(database, "tripMeterExtraData", "extraData"))
                    database.execSQL("ALTER table tripMeterExtraData ADD extraData TEXT");
                database.execSQL("ALTER table BugReports ADD extra_info TEXT");
                database.execSQL("ALTER table BugReports ADD type TEXT");
            case 25:
                database.execSQL("CREATE TABLE if not exists geofences (_id TEXT UNIQUE, name TEXT, latitude REAL, longitude REAL, address TEXT, radius INTEGER, accountId TEXT)");
                database.execSQL("CREATE TABLE if not exists visits (_id TEXT, geoLocation TEXT, accountId TEXT)");
            // Each of the four leave tables holds one JSON text per account and starts empty.
            case 26:
                database.execSQL("CREATE TABLE if not exists LeaveLanding(accountId TEXT, cards TEXT)");
                database.execSQL("CREATE TABLE if not exists UsersOnLeave (accountId TEXT, usersOnLeave TEXT)");
                database.execSQL("CREATE TABLE if not exists TeamMembers (accountId TEXT, teamMembers TEXT)");
                database.execSQL("CREATE TABLE if not exists TopLeaveTakers(accountId TEXT, topLeaveTakers TEXT)");
                // Copies each account's cached mtoken into MTokenStore.
                restoreAccountTokens();
            case 27:
                database.execSQL("CREATE TABLE if not exists CheckinTbl (_id TEXT, data TEXT, date DATETIME, type TEXT, userId TEXT, accountId TEXT)");
            case 28:
                database.execSQL("CREATE TABLE if not exists myDay (accountId TEXT,data TEXT)");
            // Re-registers the push token through AppHelper, using CalronoApplication's
            // application context.
            case 29:
                AppHelper.registerFcmToken(CalronoApplication.getInstance().getApplicationContext());
            case 30:
                database.execSQL("CREATE TABLE if not EXISTS kurvz_Products ( _id TEXT PRIMARY KEY, product Text, main_value Text, value1 Text, value2 Text, value3 Text, value4 Text )");
            // This is the last step. The break after startSync ends the fall-through, and default
            // only catches versions with no step.
            case 31:
                database.execSQL("CREATE TABLE if not exists Claims (_id TEXT PRIMARY KEY, accountId TEXT, report TEXT, report_status TEXT, status INTEGER, modified_date DATETIME)");
                // Existing manager reports get status 0, which getOfflineReports treats as
                // unsynced.
                database.execSQL("ALTER table rmbManagerOfflineReports ADD status INTEGER DEFAULT 0");
                database.execSQL("CREATE TABLE if not exists OrganizationMembers (accountId TEXT, " +
                                "organizationMember TEXT)");
                database.execSQL("ALTER table ManagerLeaveInbox ADD COLUMN is_reportee TEXT");
                database.execSQL("ALTER table ManagerLeaveInbox ADD COLUMN last_updated_on TEXT");
                database.execSQL("ALTER table UserLeaveInbox ADD COLUMN last_updated_on TEXT");
                // Queues an OfflineReportLoadTask on this helper. It runs after onUpgrade returns.
                startSync();
                break;
            default:
                break;
        }
    }

    /**
     * A null accountId falls back to the current account. date is matched as a substring of the
     * timestamp text, so it must use the same text form as the stored timestamps, for example a
     * yyyy-MM-dd prefix.
     */
    public JSONArray getTripMeterRawDataByDate(String date, String accountId) {
        if (accountId == null) {
            accountId = DataCache.getString(context, "currentAccountId");
        }
        Cursor cursor = getWritableDatabase()
                .rawQuery("select * from tripMeterRawData where timestamp LIKE ? AND accountId=?", new String[]{"%" + date + "%", String.valueOf(accountId)});
        JSONArray array = AppHelper.cursorToJsonArray(cursor);
        closeCursor(cursor);
        return array;
    }

    /**
     * Deletes the current account's bug reports, typically after getBugReports has read them.
     */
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

    /**
     * Works like getManagerLeaves, but for either inbox table. Both the table name and where are
     * concatenated into the SQL.
     */
    public JSONArray getManagerLeaveInbox(String table, String where) {
        JSONArray array = new JSONArray();
        boolean hasWhere = where != null && !"".equals(where);
        // The select list differs by table so that cursorToLeaveJson's fixed positions line up:
        // for ManagerLeaveInbox, 17 is is_reportee and 18 is last_updated_on; for UserLeaveInbox,
        // 17 is last_updated_on.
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
                array = cursorToLeaveJson(table, cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return array;
    }
    private String deactivateColumn;


    /**
     * Returns only leaves with status approved, as flat {from_date, to_date, from_session,
     * to_session} objects. Pending and approved-canceled leaves are not included here.
     */
    public JSONArray getApprovedLeaves(String accountId) {
        String injectLeaves = "SELECT to_date, from_date, from_session, to_session FROM UserLeaveInbox where status='approved'  AND accountId=?;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        JSONArray leavesArray = new JSONArray();
        try {
            cursor = db.rawQuery(injectLeaves, new String[]{accountId});
            if (cursor.moveToFirst()) {
                do {


                    JSONObject leavesObject = new JSONObject();
                    AppHelper.putJsonValue(leavesObject, "from_date", cursor.getString(cursor.getColumnIndex("from_date")));
                    AppHelper.putJsonValue(leavesObject, "to_date", cursor.getString(cursor.getColumnIndex("to_date")));
                    AppHelper.putJsonValue(leavesObject, "from_session", cursor.getString(cursor.getColumnIndex("from_session")));
                    AppHelper.putJsonValue(leavesObject, "to_session", cursor.getString(cursor.getColumnIndex("to_session")));

                    leavesArray.put(leavesObject);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return leavesArray;

    }

    /**
     * Returns the options text for the list under the current account, or the text "[]" when the
     * list has no row or the read fails.
     */
    public String getCacheListOptions(String listID) {
        String listOptions = "[]";
        String selectQuery = "SELECT options, listId " + " FROM CacheList where listId=? AND accountId=? ORDER BY sno;";
        String[] selectionArgs = {listID, DataCache.getString(context, "currentAccountId")};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);
            // Each row overwrites listOptions, and rows come in sno order, so with duplicates the
            // row with the highest sno wins.
            if (cursor.moveToFirst()) {
                do {

                    cursor.getString(1);

                    listOptions = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return listOptions;

    }


    /**
     * Returns the first matching OfflineDD row parsed as a JSON array. No row, a null parse or an
     * error all give an empty array.
     */
    public JSONArray getOfflineDataArray(String dataAppId, String dataFieldID) {
        String selectQuery = "SELECT data FROM OfflineDD where appId = ? and fieldId = ? AND accountId=?;";
        String[] selectionArgs = {dataAppId, dataFieldID, DataCache.getString(context, "currentAccountId")};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                JSONArray data = AppHelper.parseJsonArray(cursor.getString(0));
                if (data != null) {
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return new JSONArray();
    }

    /**
     * Matches either id, so a report first saved under its temporary id is still found after the
     * server assigns _id. When the two ids match different rows, the first row SQLite returns is
     * used.
     */
    public JSONObject getAppReport(String reportID, String tempReportId) {
        String selectQuery = "select report from AppReports where id = ? OR id =?;";
        Cursor cursor = null;
        try {
            // tempReportId is bound first and reportID second. With OR the order does not change
            // which rows match.
            cursor = this.getWritableDatabase().rawQuery(selectQuery, new String[]{tempReportId, reportID});
            if (cursor.moveToFirst()) {
                return AppHelper.parseJsonObject(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return null;

    }

    /**
     * Null-tolerant close, used in finally blocks. A close error is printed and never thrown.
     */
    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current account's draft text for the conversation, or null when there is none.
     */
    public String getDraftMessage(String conversationId) {
        String message = null;
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT message FROM DraftedMessages where conversationID =? AND accountId=?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{conversationId, DataCache.getString(context, "currentAccountId")});
            if (cursor.moveToFirst()) {
                message = cursor.getString(cursor.getColumnIndex("message"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return message;
    }

    /**
     * Returns the stored comments of the feed for the current account, or an empty array when
     * there is no row or the parse returns null.
     */
    public JSONArray getFeedComments(String feedID) {
        String query1 = "SELECT comments FROM FeedComments where feedId = ? AND accountId=?;";
        String[] selectionArgs = {feedID, DataCache.getString(context, "currentAccountId")};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query1, selectionArgs);
            if (cursor.moveToFirst()) {
                JSONArray data = AppHelper.parseJsonArray(cursor.getString(0));
                if (data != null) {
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return new JSONArray();
    }

    /**
     * True when an OfflineDD row exists for the app, field and current account, whatever its data
     * holds.
     */
    public boolean hasOfflineData(String dataAppId, String dataFieldID) {
        String selectQuery = "SELECT data FROM OfflineDD where appId = ? and fieldId = ? AND accountId=?;";
        String[] selectionArgs = {dataAppId, dataFieldID, DataCache.getString(context, "currentAccountId")};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * Deletes rows under either id, whatever their account or status. saveOnlineReports uses this
     * to clear old copies before it inserts the merged report.
     */
    public void deleteAppReports(String reportID, String aReportID) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete("AppReports", "id=? OR id=?", new String[]{reportID, aReportID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins the arrays of all the current account's rows into one, in row order. The first row's
     * array is the base, and each later row's elements are appended. For example, rows [a, b] and
     * [c] give [a, b, c].
     */
    public JSONArray getOfflineNotifications() {
        JSONArray data = new JSONArray();
        String query = "SELECT data FROM offlineNotifications WHERE accountId=?";
        String[] selectionArgs = {DataCache.getString(context, "currentAccountId")};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    if (i > 0) {
                        JSONArray dummydata = AppHelper.parseJsonArray(cursor.getString(0));
                        for (int s = 0; s < dummydata.length(); s++) {
                            data.put(dummydata.opt(s));
                        }
                    } else {
                        data = AppHelper.parseJsonArray(cursor.getString(0));
                    }
                    i++;

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        // Falls back to an empty array if data ended up null.
        if (data != null) {
            return data;
        }
        return new JSONArray();
    }

    /**
     * synchronized, so two threads can never both see null and build two helpers. Storing the
     * application context keeps no Activity reachable for the life of the process.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    //Updating app record information into database
    public void updateAppRecord(HashMap<String, String> hashMap, String accountId) {

        // Rewrites the account's row for the map's "_id". If no row matches, nothing is written;
        // insertAppRecord adds new records.
        Log.d("calrono", "AppRecord update");
        SQLiteDatabase db = this.getWritableDatabase();

        String appname = hashMap.get("appname");
        String version = hashMap.get("version");
        String pages = hashMap.get("pages");
        String appid = hashMap.get("_id");
        String status = hashMap.get("status");
        String displayDetails = hashMap.get("displayDetails");
        String access = hashMap.get("access");

        //ContentValues class is used to store a set of values that the ContentResolver can process.
        ContentValues values = new ContentValues();
        values.put("version", version);
        values.put("pages", pages);
        values.put("appname", appname);
        // SQLite column names ignore letter case, so the appId key writes the appid column.
        values.put("appId", appid);
        values.put("status", status);
        values.put("displayDetails", displayDetails);
        values.put("access", access);
        values.put("accountId", accountId);

        String where = "appid=? and accountId=?";
        String[] whereArgs = {String.valueOf(appid), accountId};
        //updating row
        try {
            db.update("AppRecord", values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("calrono", "ERROR" + e.toString());
        }
    }

    /**
     * Returns the distinct (typeId, type) pairs of the current account as {_id, type} objects, for
     * building filter lists.
     */
    public JSONArray getDistinctTypes(String dbName) {
        JSONArray localTypes = new JSONArray();
        // SQLite accepts a single-quoted name in FROM as a table name. dbName is concatenated in,
        // so it must be a literal table name.
        String selectQuery = "SELECT distinct typeId,type FROM '" + dbName + "' WHERE accountId=?;";
        String[] selectionArgs = {DataCache.getString(context, "currentAccountId")};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    JSONObject localObject = new JSONObject();
                    AppHelper.putJsonValue(localObject, "_id", cursor.getString(0));
                    AppHelper.putJsonValue(localObject, "type", cursor.getString(1));
                    localTypes.put(localObject);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return localTypes;
    }

    /**
     * Sets the sync status of the current account's contact whether it is stored under its
     * temporary id or its server _id. The "" + prefixes only turn the values into strings.
     */
    public void updateContactStatus(JSONObject data, String syncStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = "(id=? or id=?) and accountid=?";
        String[] whereArgs = {"" + data.optString("temporary_report_id"), "" + data.optString("_id"), DataCache.getString(context, "currentAccountId")};
        ContentValues values = new ContentValues();
        values.put("status", syncStatus);
        try {
            if (db != null) {
                db.update("Contacts", values, where, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands dataAppID to an OfflineFeedDeleteTask and returns before it runs.
     */
    public void startUpdateTask(String dataAppID) {
        OfflineFeedDeleteTask deleteTask = new OfflineFeedDeleteTask(this, dataAppID);
        deleteTask.execute();
    }

    /**
     * Deletes one report of one app under the current account, matched on the id column only.
     */
    public void deleteAppReport(String appId, String reportId) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete("AppReports", "appId=? and accountId=? and id=?", new String[]{appId, DataCache.getString(context, "currentAccountId"), reportId});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the cached Users row of one person under the current account.
     */
    public void deleteUser(String userId) {

        SQLiteDatabase db = this.getWritableDatabase();

        String Delete_Query = "DELETE FROM Users where _id = ? AND accountId=?;";
        Object[] bindArgs = {userId, DataCache.getString(context, "currentAccountId")};
        try {

            db.execSQL(Delete_Query, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************
     * get App Reports from Local DB
     *************/

    public JSONArray getAppReports(String appId, String accountId) {
        // A null accountId falls back to the current account.
        if (accountId == null) {
            accountId = DataCache.getString(context, "currentAccountId");
        }
        // Leaves out reports marked removed. Newest modified_on comes first, and rows with a NULL
        // modified_on sort last under DESC.
        String query = "select report,status from AppReports where appId = ? AND accountId=? AND status != 'removed' ORDER BY (modified_on) DESC";
        JSONArray result_set = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{appId, accountId});
            if (cursor.moveToFirst()) {
                JSONObject data;
                do {
                    // Drafts get draftReport true added so the list can mark them. Other statuses
                    // are returned as stored.
                    if (cursor.getString(1) != null && cursor.getString(1).equals("draft")) {
                        data = AppHelper.parseJsonObject(cursor.getString(0));
                        AppHelper.putJsonValue(data, "draftReport", true);
                        result_set.put(data);
                    } else {
                        data = AppHelper.parseJsonObject(cursor.getString(0));
                        result_set.put(data);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result_set;
    }

    /**
     * Returns the account's claims with their sync flag added as sync_status.
     */
    public ArrayList<JSONObject> getClaims(String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<JSONObject> array = new ArrayList<>();
        // The CASE puts 'Drafted' first, 'Failed' second and all other statuses third, each group
        // newest modified_date first. The CASE compares exact text, so a lower-case 'drafted'
        // falls into the third group.
        String query = "SELECT * FROM Claims WHERE accountId = ? order by case report_status when 'Drafted' then 1 when 'Failed' then 2 else 3 end ASC, modified_date DESC ";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(accountId)});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String reportString = cursor.getString(cursor.getColumnIndex("report"));
                    int syncStatus = cursor.getInt(cursor.getColumnIndex("status"));

                    JSONObject reportObject = AppHelper.parseJsonObject(reportString);
                    AppHelper.putJsonValue(reportObject, "sync_status", syncStatus);
                    array.add(reportObject);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Deletes every cached list of the account. deleteCacheItem removes a single list.
     */
    public void deleteCacheList(String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String Delete_Query = "DELETE FROM CacheList WHERE accountId=?;";
        try {

            db.execSQL(Delete_Query, new Object[]{accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored category JSON, or null when the category is not stored for the account.
     * saveProductsCategories uses that null to choose between insert and update.
     */
    public JSONObject getProductCategory(String category_id, String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();
        JSONObject categoryInfo = null;

        String query = "select category from productsCategory where _id = ? and accountId = ?";
        Cursor cursor = null;
        if (!db.isOpen()) {
            db = this.getWritableDatabase();
        }
        try {
            cursor = db.rawQuery(query, new String[]{category_id, accountId});

            if (cursor.moveToFirst()) {
                categoryInfo = AppHelper.parseJsonObject(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return categoryInfo;
    }

    /**
     * Rewrites the (_id, accountId) row with the map's appName, metaData and version. If no row
     * matches, nothing is inserted; saveAppMetaData adds new rows.
     */
    public void updateAppMetaData(HashMap<String, String> hashMap, String accountId) {

        Log.d("calrono", "AppMetaData update");
        SQLiteDatabase db = this.getWritableDatabase();

        String appname = hashMap.get("appName");
        String version = hashMap.get("version");
        String metaData = hashMap.get("metaData");
        String appId = hashMap.get("_id");

        //ContentValues class is used to store a set of values that the ContentResolver can process.
        ContentValues values = new ContentValues();
        values.put("version", version);
        values.put("metaData", metaData);
        values.put("appName", appname);
        values.put("_id", appId);
        values.put("accountId", accountId);

        String where = "_id=? and accountId=?";
        String[] whereArgs = {String.valueOf(appId), accountId};
        //updating row
        try {
            db.update("appMetaData", values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("calrono", "DB Error! " + e.toString());
        }
    }

    /** Function used to update the report status to local DB */
    public JSONObject updateReport(JSONObject reportDetail, String syncStatus) {
        // When a stored copy carries savedReports, those entries are merged into reportDetail for
        // its leafNodes and the status is forced to draft, whatever syncStatus was passed. The
        // returned object is reportDetail itself, possibly with savedReports added.
        SQLiteDatabase db = this.getWritableDatabase();

        String reportId = reportDetail.optString("_id");
        String temporary_report_id = reportDetail.optString("temporary_report_id");

        //check if saved report already and merge
        JSONObject result = getAppReport(reportId, temporary_report_id);
        // getAppReport returns null when neither id is stored, and then the report keeps the
        // status it was given.
        if (result != null) {
            JSONObject resultReports = mergeSavedReports(result, reportDetail);
            if (resultReports != null) {
                AppHelper.putJsonValue(reportDetail, "savedReports", resultReports);
                syncStatus = "draft";
            }
        }


        ContentValues values = new ContentValues();
        values.put("report", reportDetail.toString());
        values.put("status", syncStatus);

        // Rows already marked removed are never rewritten, so a deletion queued offline is not
        // undone by a later save.
        String where = "(id=? or id=?) and status!=?";
        String[] whereArgs = {reportId, temporary_report_id, "removed"};

        try {
            int status = db.update("AppReports", values, where, whereArgs);
            Log.v("calrono", "report_update_status" + status);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("calrono", "report_update_status_ERROR" + e.toString());
        }
        return reportDetail;
    }

    /**
     * Returns the account's geofences in the shape the server sends, with coordinates rebuilt and
     * radius read back as text.
     */
    public JSONArray getGeofences(String accountId) {

        JSONArray geoArray = new JSONArray();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("geofences", new String[]{"_id", "name", "latitude", "longitude", "radius", "address"},
                "accountId = ?", new String[]{accountId}, null, null, null);
        try {
            if (cursor.moveToFirst()) {

                do {
                    JSONObject geofence = new JSONObject();
                    AppHelper.putJsonValue(geofence, "_id", cursor.getString(0));
                    AppHelper.putJsonValue(geofence, "name", cursor.getString(1));
                    // coordinates is rebuilt as [longitude, latitude], the same order
                    // insertGeofence reads from the server's location.coordinates.
                    JSONArray coordinates = new JSONArray();
                    try {
                        coordinates.put(cursor.getDouble(3));
                        coordinates.put(cursor.getDouble(2));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppHelper.putJsonValue(geofence, "coordinates", coordinates);
                    AppHelper.putJsonValue(geofence, "radius", cursor.getString(4));
                    AppHelper.putJsonValue(geofence, "address", cursor.getString(5));

                    geoArray.put(geofence);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return geoArray;
    }

    /**
     * max() over no rows gives NULL, which getInt reads as 0, so an account's first action gets
     * sequence 1. -1 comes back only when the query fails.
     */
    public int getNextActionSequence(String accountId) {

        String selectQuery = "select max(actionSequence) from AttendancePendingActions where accountId = ?";
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            cursor = db.rawQuery(selectQuery, new String[]{accountId});
            if (cursor.moveToFirst()) {
                // An aggregate query always returns one row, so this branch runs even for an
                // account with no actions.
                return cursor.getInt(0) + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return -1;
    }


    /**
     * Inserts a property row without an accountId. readCursorToObject later keys the combined
     * result by propertyName. Returns the row id, or -1 when insert fails.
     */
    public long saveTripMeterExtraData(String propertyName, String propertyValue) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("propertyName", propertyName);
        values.put("propertyValue", propertyValue);

        long rowID = db.insert("tripMeterExtraData", null, values);

        Log.d("calrono", "store extra info - " + propertyName + ", at row - " + rowID);

        return rowID;
    }

    /**
     * Returns the parsed definition of one app for the given account, or null when there is no row
     * or parsing throws.
     */
    public AppDefinition getAppMetaData(String dataAppID, Context context, String accountIdToFetch) {
        String selectQuery = "SELECT metaData FROM appMetaData WHERE _id =? AND accountId=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{dataAppID, accountIdToFetch});
            if (cursor.moveToFirst()) {
                return new AppDefinition(cursor.getString(0), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * Table-name constants used by the methods below. The SQL built from them is concatenated, so
     * each must be a plain table name.
     */
    private static final String AttendancePendingActions = "AttendancePendingActions";

	private static final String CONTINUOUS_TRACKING_OFFLINE = "continuousTrackingOffline";

    private static final String PendingConversationsMsgs = "PendingConversationsMsgs";

	private static final String OfflineFeeds = "offlineFeeds";

    private static final String UserLeaveInbox = "UserLeaveInbox";

    private static final String CachedConversationMsgs = "CachedConversationMsgs";

	private static final String VisitsTbl = "visits";

	private static final String UserTbl = "userTbl";

	private static final String CheckinTbl = "CheckinTbl";

	private static final String UsersOnLeave = "UsersOnLeave";

    private static final String LeaveBalance = "LeaveBalance";

    private static final String DraftedMessages = "DraftedMessages";

	private static final String TripMeterTbl = "tripMeterV2Tbl";

	private static final String MyDay = "myDay";

    private static final String AppReports = "AppReports";

	private static final String DASHBOARDS = "Dashboards";

	private static final String CachedMsgs = "MsgsInboxCache";

	private static final String AppMetaData = "AppMetaData";

	/**
	 * Name of the column that holds each dashboard's JSON. getDashboards reads its version from
	 * there.
	 */
	private static final String DASHBOARD_DATA = "dashboard";

    private static final String TripMeterExtraDataTbl = "tripMeterExtraData";

    private static final String MONITORS = "monitors";

    private String attendanceExtraFieldsSql;

	private String attendanceFieldsSql;

	/**
	 * Writes the same update as updateReport, without the draft merge. It overwrites report and
	 * status of any non-removed row stored under either id.
	 */
	public void updateAppReport(final JSONObject reports, String status) {
		SQLiteDatabase sqlDb = getWritableDatabase();
        String id = reports.optString("_id");
        String tempId = reports.optString("temporary_report_id");
        ContentValues cv = new ContentValues();
        cv.put("report", reports.toString());
        cv.put("status", status);
        String whereclause = "(id=? or id=?) and status!=?";
        String whereargs[] = new String[]{id,tempId,"removed"};
        try {
            int affectRows = sqlDb.update(AppReports, cv, whereclause,whereargs);
            Log.v("appcore", affectRows+"");
        }catch (Exception ex){
            ex.printStackTrace();
            Log.d("appcore","ERROR"+ex.toString());
        }

	}

	/**
	 * todayDate must be in the yyyy-MM-dd form that insertTripMeterRecord stores, because the
	 * match is exact text equality.
	 */
	public boolean hasTripMeter(String todayDate, String accountID) {
		DataCache.getString(context, "currentAccountId");

		// True when the account has at least one trip chunk stored for that date.
		String query = "select data from" + " " + TripMeterTbl + " "
				+ "where date=?" + " " + "and"
				+ " " + "accountId=?";

		Cursor cursor = getReadableDatabase().rawQuery(query,
				new String[] { String.valueOf(todayDate), String.valueOf(accountID) });

		try {
			if (cursor.moveToFirst()) {
				return true;
			}
		} catch (Exception e) {
			Log.e("appcore", e.toString());
			e.printStackTrace();
		} finally {
			cursor.close();

		}

		return false;
	}

	/**
	 * A null accountId falls back to the current account.
	 */
	public JSONArray getContinuousTrackingOffline(String accountId) {
		JSONArray continuousTracking = new JSONArray();
		if (accountId == null) {
			accountId = DataCache.getString(context, "currentAccountId");
		}
		// At most 100 payloads come back per call. Callers drain the table by sending them,
		// deleting the sent rows and calling again. A payload that will not parse ends the read,
		// and the ones before it are returned.
		String query = "select data from " + CONTINUOUS_TRACKING_OFFLINE
				+ " where accountId=?"
				+ " limit 100";
		Cursor cursor = getWritableDatabase().rawQuery(query,
				new String[] { String.valueOf(accountId) });
		try {
			if (cursor.moveToFirst()) {

				do {
					continuousTracking.put(new JSONObject(cursor
							.getString(0)));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return continuousTracking;
	}

	/**
	 * Returns the account's latest attendance action, or an empty object when the read fails.
	 */
	public JSONObject getAttendancePendingAction(String accountId) {

		JSONObject jsonObject = new JSONObject();
		SQLiteDatabase db = getWritableDatabase();
		// SQLite takes actionReport from the row that holds MAX(actionSequence), so the single
		// result row is the newest action. With no rows, both columns are NULL.
		String query = "SELECT actionReport, MAX(actionSequence) FROM "
				+ AttendancePendingActions + " where accountId = ?";
		try {
			 Cursor dbCursor = db.rawQuery(query, new String[] { String.valueOf(accountId) });
			if (dbCursor.moveToFirst()) {

				jsonObject = AppHelper
						.parseJsonObject(dbCursor.getString(0));
			}
			dbCursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Returns the current account's cached inbox items, one per stored row, in the order SQLite
	 * returns them.
	 */
	public ArrayList<JSONObject> getInboxCache() {

		SQLiteDatabase sqlDb = getWritableDatabase();
		ArrayList<JSONObject> inboxCache = new ArrayList<JSONObject>();
		Cursor cursor = null;
		try {
			cursor = sqlDb.rawQuery("SELECT inbox_item FROM " + CachedMsgs
					+ " WHERE accountId=?;",
					new String[] { String.valueOf(DataCache.getString(context, "currentAccountId")) });

			if (cursor.moveToFirst()) {
				do {
					inboxCache.add(AppHelper.parseJsonObject(cursor
							.getString(cursor.getColumnIndex("inbox_item"))));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);

		}
		return inboxCache;
	}

	/**
	 * Returns the stored data of every check-in and check-out of the account.
	 */
	public JSONArray getCheckins(String accountId) {

		JSONArray checkins = new JSONArray();
		Cursor cursor = getReadableDatabase().query(CheckinTbl,
				new String[] { "data" }, "accountId = ?",
				new String[] { accountId }, null, null, null);

		try {

			if (cursor.moveToFirst()) {
				do {

					JSONObject obj = AppHelper.parseJsonObject(cursor
							.getString(0));
					// Rows that parse to an empty object are left out of the result.
					if (obj.length() > 0) {
						checkins.put(obj);
					}

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();

		}
		return checkins;
	}

	/**
	 * A null conversation id is ignored, and a null draft deletes the stored one. Otherwise the
	 * draft is written: updated when the current account already has a draft for the conversation,
	 * inserted when it does not.
	 */
	public void saveDraft(String draft, String convoId) {
		if (convoId == null)
			return;
		if (draft == null) {
			deleteDraftedMessages(convoId);
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + DraftedMessages
					+ " where conversationID =?"
					+ " AND accountId=?;",
					new String[] { convoId,
							String.valueOf(DataCache.getString(context, "currentAccountId")) });

			// An existing row decides between update and insert, so each conversation keeps one
			// draft row per account.
			if (cursor.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("message", draft);
				db.update(
						DraftedMessages,
						values,
						"conversationID=? and accountId=?",
						new String[] {
								convoId,
								DataCache.getString(context,
										"currentAccountId") });
			} else {

				ContentValues values = new ContentValues();
				values.put("conversationID", convoId);
				values.put("message", draft);
				values.put("accountId", DataCache.getString(context, "currentAccountId"));
				db.insert(DraftedMessages, null, values);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			closeCursor(cursor);
		}
	}

	/**
	 * Reads the current account's row, like getLeaveBalance(String) does for a given account.
	 */
	public JSONArray getLeaveBalance() {
		String selectQuery = "SELECT data FROM " + LeaveBalance
				+ " WHERE accountId=?;";
		String[] selectionArgs = new String[] {
				String.valueOf(DataCache.getString(context, "currentAccountId")) };
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {

			cursor = db.rawQuery(selectQuery, selectionArgs);
			if (cursor.moveToFirst()) {
				return AppHelper.parseJsonArray(cursor.getString(0));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return new JSONArray();
	}

    /**
     * A null accountId falls back to the current account. Returns the stored monitors text, or
     * null when none is stored.
     */
    public String getMonitors(String appId, String accountId) {
        if(accountId==null)
            accountId = DataCache.getString(context, "currentAccountId");

        Cursor cursor = null;
        String query = "select monitors from"+" "+MONITORS+ " where appId = ? AND accountId=?";

        SQLiteDatabase db = getWritableDatabase();
        try{
            cursor = db.rawQuery(query,new String[]{String.valueOf(appId), String.valueOf(accountId)});
            if(cursor.moveToFirst()) {

                return cursor.getString(0);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            closeCursor(cursor);
        }
        return null;
    }

	/**
	 * A null accountId falls back to the current account.
	 */
	public void insertMonitors(String appId, String accountId, String runMonitors) {
        if(accountId==null)
            accountId = DataCache.getString(context, "currentAccountId");

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try{
            ContentValues cv  = new ContentValues();
            cv.put("appId",appId);
            cv.put("accountId", accountId);
            cv.put("monitors", runMonitors);
            // The (appId, accountId) key rejects a second row for the pair. insert then returns -1
            // instead of throwing, so existing rows must be changed through updateMonitors.
            sqLiteDatabase.insert(MONITORS, null, cv);
        }catch (Exception e) {

            Log.e("appcore", e.toString());

            e.printStackTrace();

        }
    }

	/**
	 * Expands each pending, approved or approved-canceled leave of the current account into every
	 * day from from_date through to_date, as dd-MM-yyyy strings. Overlapping leaves add the same
	 * day more than once.
	 */
	public List<String> getLeaveDates() {
		SQLiteDatabase db = getWritableDatabase();
		List<String> getLeaveDates = new ArrayList<String>();
		Cursor cursor = db.rawQuery("select from_date, to_date from "
				+ UserLeaveInbox + " where accountId=?"
				+ " and (status='approved' OR status='pending' OR status='approved-canceled')",
				new String[] { String.valueOf(DataCache.getString(context, "currentAccountId")) });
		try {
			if (cursor.moveToFirst()) {
                do{
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
                            Locale.US);
                    // Rows with a null from_date are skipped. A parse error on any row ends the
                    // scan, and the dates gathered so far are returned.
                    if(cursor.getString(0)!=null){
                        calendar.setTime(sdf.parse(cursor.getString(0)));
                        // Adds each day before to_date. For example, a three-day leave adds its
                        // first two days here.
                        while (calendar.getTime().before(sdf.parse(cursor.getString(1))))
                        {
                            getLeaveDates.add(sdf.format(calendar.getTime()));
                            calendar.add(Calendar.DATE, 1);
                        }
                        // to_date itself is appended last, so a leave whose from and to dates are
                        // the same yields exactly one string.
                        calendar.setTime(sdf.parse(cursor.getString(1)));
                        getLeaveDates.add(sdf.format(calendar.getTime()));
                    }

                }while (cursor.moveToNext());
            }

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return getLeaveDates;
	}

	/**
	 * Returns the elements of the first stored conversation array for this id under the current
	 * account. No row, NULL text or an empty array give an empty list.
	 */
	public  ArrayList<JSONObject> getCachedConversation(String conversation_id) {

		SQLiteDatabase sqlDb = getWritableDatabase();
		ArrayList<JSONObject> cachedConversation = new ArrayList<JSONObject>();
		Cursor cursor = null;
		try {
			cursor = sqlDb.rawQuery("SELECT conversation FROM "
					+ CachedConversationMsgs + " where "
					+ "conversaton_id=?"
					+ " AND accountId=?;",
					new String[] { String.valueOf(conversation_id),
							String.valueOf(DataCache.getString(context, "currentAccountId")) });

			if (cursor.moveToFirst()) {
				String conversationsString = cursor.getString(cursor
						.getColumnIndex("conversation"));

				if (conversationsString != null) {
					JSONArray conversations = AppHelper
							.parseJsonArray(conversationsString);
					if (conversations != null && conversations.length() != 0) {
						for (int i = 0; i < conversations.length(); i++) {
							cachedConversation.add(conversations
									.optJSONObject(i));
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return cachedConversation;
	}

	/**
	 * Replaces the account's myDay data with one new row.
	 */
	public void saveMyDay(String accountId, String myDay) {
		SQLiteDatabase sqliteDb = getWritableDatabase();
		try {
			// The delete uses the given accountId, while the insert below uses the current account
			// id, so callers pass the current account for the new row to replace the old one.
			sqliteDb.execSQL("DELETE FROM " + MyDay + " WHERE accountId=?;",
					new Object[] { String.valueOf(accountId) });

			ContentValues values = new ContentValues();
			values.put("data", myDay);
			values.put("accountId",
					DataCache.getString(context, "currentAccountId"));
			long rowId = sqliteDb.insert(MyDay, null, values);
			Log.v("row", rowId + "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the stored geoLocation JSON of each of the account's visits. Rows that parse to an
	 * empty object are dropped.
	 */
	public JSONArray getVisits(String accountId) {

		JSONArray visits = new JSONArray();
		Cursor dbCursor = getReadableDatabase().query(VisitsTbl,
				new String[] { "geoLocation" }, "accountId = ?",
				new String[] { accountId }, null, null, null);

		try {

			if (dbCursor.moveToFirst()) {

				do {

					JSONObject obj = AppHelper.parseJsonObject(dbCursor
							.getString(0));

					if (obj.length() > 0) {
						visits.put(obj);
					}

				} while (dbCursor.moveToNext());
			}

			dbCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return visits;
	}

	/**
	 * Returns the newest checkIn row of the account on or after date, or null. date is compared as
	 * text, so it must use the same sortable format as the stored values.
	 */
	public JSONObject getLatestCheckin(String accountId, String date) {
		Cursor cursor = getReadableDatabase().query(CheckinTbl,
				new String[] { "data" },
				"accountId = ? AND type = ? AND date >= ?",
				new String[] { accountId, "checkIn", date }, null, null,
				"date DESC", "1");

		try {

			if (cursor.moveToFirst()) {
				return AppHelper.parseJsonObject(cursor.getString(0));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();

		}
		return null;
	}

	/**
	 * Inserts each map entry as a column plus accountId, so the keys must be AppMetaData column
	 * names such as _id, appName, metaData and version. An (_id, accountId) pair that already
	 * exists makes insert return -1.
	 */
	public void saveAppMetaData(HashMap<String, String> data, String accountId) {

		try {

			SQLiteDatabase sqliteDb = getWritableDatabase();

			ContentValues values = new ContentValues();

			for (String key : data.keySet()) {

				values.put(key, data.get(key));
			}
			values.put("accountId", accountId);

            sqliteDb.insert(AppMetaData, null, values);


        } catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Returns every manager offline report of the account, whatever its status, each with
	 * sync_status added from the status column.
	 */
	public ArrayList<JSONObject> getRmbOfflineReports(String  accountId) {
		SQLiteDatabase db = getWritableDatabase();
		ArrayList<JSONObject> queue = new ArrayList<>();
		String query = "SELECT * FROM rmbManagerOfflineReports WHERE accountId = ?";
		Cursor rmbOfflineReportCursor = db.rawQuery(query, new String[] { String.valueOf(accountId) });
		if(rmbOfflineReportCursor != null) {
			try {
				if (rmbOfflineReportCursor.getCount() > 0) {
					rmbOfflineReportCursor.moveToFirst();
					do {
						String report = rmbOfflineReportCursor.getString(rmbOfflineReportCursor.getColumnIndex("reportData"));
						// The status column came from the version 31 migration or from
						// createAllTables, and rows written before it was added read 0.
						int syncStatus = rmbOfflineReportCursor.getInt(rmbOfflineReportCursor.getColumnIndex("status"));
						JSONObject reportAsJson = AppHelper.parseJsonObject(report);
						AppHelper.putJsonValue(reportAsJson, "sync_status", syncStatus);

						queue.add(reportAsJson);
					}
					while (rmbOfflineReportCursor.moveToNext());
					rmbOfflineReportCursor.close();
				}

            } catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return queue;
	}

	/**
	 * Deletes the account's claims with status 1. saveClaims stores its isSync argument in that
	 * column.
	 */
	public void deleteSyncedClaims(String accountId) {

		SQLiteDatabase db = getWritableDatabase();
		try {

			int count = db
					.delete("Claims", "status=? AND accountId=?", new String[] {
							String.valueOf(1), accountId });
			Log.v("count", count + "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Queues an OfflineReportLoadTask on this helper and returns at once.
	 */
	public void startSync() {
		new OfflineReportLoadTask(this).execute();
	}

	/**
	 * Deletes one tracking payload by _id for the given account after it has been sent.
	 */
	public void deleteContinuousTracking(String accId, String _id) {
		SQLiteDatabase db = getWritableDatabase();

		try {
			db.delete(CONTINUOUS_TRACKING_OFFLINE, "accountId=? and _id=?",
					new String[] { accId, _id });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean hasLeaveInbox(String accountId){
        // Checks the given account's rows only.
        Cursor cursor = getWritableDatabase().rawQuery("Select * from "+UserLeaveInbox+" where accountId=?",new String[]{accountId});
        try{
            if(cursor.moveToFirst()) {
                return true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        finally {
            cursor.close();
        }
        return false;
    }


	/**
	 * Builds the column values for a Notifications row. A null text is stored as an empty message,
	 * and read always starts as 'false'.
	 */
	private HashMap<String, String> buildMessageMap(String title, String text, String accountId) {
		if(text==null)text="";
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("type", title);
		row.put("message", text);
		row.put("read", "false");
		row.put("accountId", accountId);
		return row;
	}

	/**
	 * Deletes trip chunks of every account whose date falls on or before the day two weeks back.
	 */
	public void deleteOldTripMeters() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.WEEK_OF_YEAR, -2);

		// The cutoff is formatted as yyyy-MM-dd, and that text sorts in date order, so the <=
		// comparison works by day.
		String today = AppHelper.formatDate(calendar.getTime(), "yyyy-MM-dd");

		getWritableDatabase().delete(TripMeterTbl, "date<=?",
				new String[] { today });

	}

	/**
	 * A null accountId falls back to the current account. When the (appId, accountId) row is
	 * absent, nothing is inserted.
	 */
	public void updateMonitors(String appId, String accountId, String updatedRunMonitors) {
        if(accountId==null)
            accountId = DataCache.getString(context, "currentAccountId");

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("monitors",updatedRunMonitors);
            sqLiteDatabase.update(MONITORS,cv,"appId=? and accountId=?", new String[]{appId,accountId});
        } catch (Exception e) {

            Log.e("appcore", e.toString());

            e.printStackTrace();

        }
    }

	/**
	 * Hands the feed id and comment text to a FeedCommentSaveTask and returns before it runs.
	 */
	public void queueCacheSync(String feedId, String comment) {
		new FeedCommentSaveTask(this, feedId, comment).execute();
	}

	/**
	 * Stores one row per message that has a temp_id, and each row holds the whole obj.
	 * deletePendingConversationMessages can then remove rows one temp id at a time as the server
	 * confirms them.
	 */
	public void savePendingConversationMsgs(JSONObject obj, String accountId) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            JSONArray messages = obj.optJSONArray("messages");

            for(int i=0; i<messages.length();i++){
                JSONObject msg = messages.optJSONObject(i);
                String temp_id = msg.optString("temp_id", null);
                // Messages without a temp_id get no row of their own.
                if(temp_id != null) {
                    ContentValues values = new ContentValues();
                    values.put("temp_id", temp_id);
                    values.put("pending_msg", obj.toString());
                    values.put("accountId", accountId);
                    sqLiteDatabase.insert(PendingConversationsMsgs, null, values);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

	/**
	 * Reads every extra-data row of all accounts and folds them into one object keyed by
	 * propertyName.
	 */
	public JSONObject getTripMeterExtraData(){

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query(TripMeterExtraDataTbl, null, null, null, null, null, null);
		JSONObject jsonObject = readCursorToObject(cursor);

		cursor.close();
		return jsonObject;
	}

    /**
     * Returns the claim's report with sync_status added, or null when there is no match for the
     * account.
     */
    public JSONObject getClaim(String accountId, String claimId) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM Claims WHERE accountId = ? and _id = ?";
        JSONObject claim = null;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(accountId), String.valueOf(claimId)});
        if(cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String claimStr = cursor.getString(cursor.getColumnIndex("report"));
                    int syncStatus = cursor.getInt(cursor.getColumnIndex("status"));
                    claim = AppHelper.parseJsonObject(claimStr);
                    AppHelper.putJsonValue(claim, "sync_status", syncStatus);
                    cursor.close();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return claim;
    }

    /**
     * Hands monitors, accountId and appId to an OfflineDdSaveTask, in that order, and returns
     * before it runs.
     */
    public void saveAccountKeyValue(String appId, String monitors, String accountId) {
        new OfflineDdSaveTask(this, monitors, accountId, appId).execute();
    }

    /**
     * Returns the stored feed payloads for one source and source id of the account, parsed, newest
     * first.
     */
    public JSONArray getOfflineFeeds( String source, String sourceId, String accountId) {
        JSONArray offlineFeeds = new JSONArray();

        String query;
        // The all and wall sources sort by modified_on; every other source sorts by createdAt.
        if(source.equals("all") || source.equals("wall")) {
            query = "select data from " + OfflineFeeds + " where source = ? and source_id = ?  AND accountId=? ORDER BY modified_on DESC;";
        }else {
            query = "select data from " + OfflineFeeds + " where source = ? and source_id = ?  AND accountId=? ORDER BY createdAt DESC;";
        }

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{source, String.valueOf(sourceId), String.valueOf(accountId)});
            if (cursor.moveToFirst()) {

                do {
                    String data = cursor.getString(0);
                    offlineFeeds.put(AppHelper.parseJsonObject(data));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return offlineFeeds;
    }

    /**
     * Writes one usersOnLeave text per account.
     */
    public void saveUsersOnLeave(String accountId, String data) {

        ContentValues cv = new ContentValues();
        JSONObject cachedUsersOnLeave = getUsersOnLeave(accountId);
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Insert or update is chosen by whether getUsersOnLeave reads back a non-empty object. A
        // stored "{}" or an unparsable row reads as empty, so a further row can be inserted, and
        // getUsersOnLeave then returns the last one that parses.
        if (cachedUsersOnLeave.length()==0){
            ContentValues cvR = new ContentValues();
            cvR.put("accountId", accountId);
            cvR.put("usersOnLeave", data);
            long ins = sqLiteDatabase.insert(UsersOnLeave, null, cvR);
            Log.i("log","inserted "+ins);
        }
        else {
            cv.put("accountId", accountId);
            cv.put("usersOnLeave", data);


            long upd = sqLiteDatabase.update(UsersOnLeave, cv, "accountId=?", new String[]{accountId});
            Log.i("log", "updated " + upd);
        }

    }

    /**
     * Inserts a userTbl row built by toUserValues. hasUser then reports the account as having a
     * user.
     */
    public void saveAllValues(Map<String, String> data) {

		ContentValues values = toUserValues(data);

		SQLiteDatabase sqliteDb = getWritableDatabase();
		try {

			sqliteDb.insert(UserTbl, null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

    /**
     * Deletes a claim by _id, whatever its account.
     */
    public void deleteClaim(String claimId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("Claims", "_id=?", new String[]{claimId});
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	/**
	 * Turns each Dashboards row into {name, accountId, _id, version}. The version is read from
	 * inside the dashboard JSON column.
	 */
	public JSONArray getDashboards(){
		Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM "+DASHBOARDS, null);
		JSONArray dashboards = new JSONArray();
		while (cursor.moveToNext()) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("name", cursor.getString(cursor.getColumnIndex("dashboardName")));
				obj.put("accountId", cursor.getString(cursor.getColumnIndex("accountId")));
				obj.put("_id", cursor.getString(cursor.getColumnIndex("dashboardId")));
				// A row whose dashboard text is not JSON is printed and skipped.
				obj.put("version", new JSONObject(cursor.getString(cursor.getColumnIndex(DASHBOARD_DATA))).optString("version"));
				dashboards.put(obj);
			}catch(JSONException ex){
				ex.printStackTrace();
			}
		}
		cursor.close();
		return dashboards;
	}
    private String tableName;

    /**
     * Works like saveTripMeterExtraData, and also stores extraData. readCursorToObject reads that
     * column at index 4 for battery_percentage and mock_location.
     */
    public long insertTripMeterExtraData(String propertyName, String propertyValue, String extraData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("propertyName", propertyName);
        values.put("propertyValue", propertyValue);
        values.put("extraData", extraData);

        long rowId = db.insert("tripMeterExtraData", null, values);
        Log.d("calrono", "store extra info - " + propertyName + ", at row - " + rowId);

        return rowId;
    }

    // Wipes every locally stored table, e.g. on logout.
    public void clearAllTables() {
        // The DELETEs run one by one without a transaction, inside one try, so a failing statement
        // stops the ones after it while those before stay done. Tables not listed, such as
        // LeaveBalance, myDay, Claims and BugReports, keep their rows.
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

            // Each statement clears its table for all accounts.
            for (String query : queries) {
                db.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes extra-data rows whose propertyValue sorts at or before timestamp as text, so both
     * must use the same sortable format. Returns the number of rows removed.
     */
    public int deleteTripMeterExtraData(String timestamp) {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "propertyValue<=?";
        String[] whereArgs = new String[]{timestamp};

        return db.delete("tripMeterExtraData", whereClause, whereArgs);
    }

    /**
     * Replaces the account's chunks for the day of date with the given chunks. date arrives as
     * dd-MM-yyyy HH:mm:ss and is stored as yyyy-MM-dd.
     */
    public long replaceTripMeterChunks(JSONArray chunks, String date, String accountId) {
        String formattedDate = AppHelper.reformatDate(date, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");

        if (accountId == null) {
            accountId = DataCache.getString(this.context, "currentAccountId");
        }

        SQLiteDatabase db = this.getWritableDatabase();
        long insertedRows = 0;

        try {
            // The old chunks for that day are deleted first. If the delete fails, the new chunks
            // are still inserted next to the old ones.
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

        // insertTripMeterRecord converts date again for each chunk. The returned count is the
        // number of chunks attempted, not the number of confirmed inserts.
        for (int i = 0; i < chunks.length(); i++) {
            JSONObject chunk = chunks.optJSONObject(i);
            this.insertTripMeterRecord(chunk, accountId, date);
            insertedRows++;
        }

        return insertedRows;
    }

    /**
     * Returns the account's chunks between two days, grouped into one {trips: [...]} object per
     * date. For example, rows (A, d1), (B, d1), (C, d2) give [{trips: [A, B]}, {trips: [C]}]. The
     * groups carry no date key.
     */
    public JSONArray getTripMeterData(String fromDate, String toDate, String accountId) {
        if (accountId == null) {
            accountId = DataCache.getString(this.context, "currentAccountId");
        }

        fromDate = AppHelper.reformatDate(fromDate, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");

        // An empty toDate means only the day of fromDate.
        if (toDate.equals("")) {
            toDate = fromDate;
        } else {
            toDate = AppHelper.reformatDate(toDate, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");
        }

        // BETWEEN on yyyy-MM-dd text includes both end days.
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
                    // A new date closes the previous group. The first row only records its date,
                    // because nothing has been gathered yet.
                    if (!prevDate.equals(cursor.getString(1))) {
                        prevDate = cursor.getString(1);
                        if (chunksJson.length() > 0) {
                            cJson.put("trips", chunksJson);
                            dateWiseJson.put(cJson);
                            chunksJson = new JSONArray();
                            cJson = new JSONObject();
                        }
                    }

                    JSONObject chunkJson = new JSONObject(cursor.getString(0));
                    chunksJson.put(chunkJson);
                } while (cursor.moveToNext());

                // The last group is added after the loop, since no date change follows it.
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

    /**
     * Deletes every check-in and check-out row of the account.
     */
    public void deleteCheckins(String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(
                "CheckinTbl",
                "accountId = ?",
                new String[]{accountId}
        );
    }

    /**
     * Deletes every stored visit of the account.
     */
    public void deleteVisits(String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(
                "visits",
                "accountId = ?",
                new String[]{accountId}
        );
    }

    /**
     * Stores the whole visit JSON as geoLocation, which getVisits reads back. Returns the row id,
     * or -1 when insert fails.
     */
    public long insertVisit(JSONObject visitJson, String accountId) {
        long id = -1;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", visitJson.optString("_id"));
        values.put("geoLocation", visitJson.toString());
        values.put("accountId", accountId);

        try {
            id = db.insert("visits", null, values);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Returns the number of rows removed. _id is UNIQUE, so the count is 0 or 1.
     */
    public long deleteContinuousTrackingOffline(String id, String accountId) {
        long count = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            count = db.delete("continuousTrackingOffline", "_id=?", new String[]{id});
            Log.v("calrono", "deletedRows : " + count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Deletes the current account's report with this id, whatever its app or status.
     */
    public void deleteAppReports(String reportId) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.delete("AppReports", "accountId=? and id=?", new String[]{DataCache.getString(this.context, "currentAccountId"), reportId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized together with getAttendanceHistory, so on this instance a read never falls
     * between the delete and the insert.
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
            // Deletes the old row for the date, user and view type first.
            db.delete("AttndHistoryCache", "historyDate = ? and user_id=? and viewType=?", new String[]{historyDate, userId, viewType});
            // 5 is SQLiteDatabase.CONFLICT_REPLACE, the same policy the table's UNIQUE clause
            // declares.
            db.insertWithOnConflict("AttndHistoryCache", null, values, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached history for an exact match on date, breakup flag, account, user and view
     * type, or null when there is none.
     */
    public synchronized JSONObject getAttendanceHistory(String historyDate, int isUserBreakup, String accountId, String userId, String viewType) {
        SQLiteDatabase db = this.getWritableDatabase();
        JSONObject report = null;

        Cursor cursor = db.rawQuery("SELECT historyData FROM AttndHistoryCache where historyDate=? and isUserBreakup=? and accountId=? and user_id = ? and viewType = ?", new String[]{historyDate, String.valueOf(isUserBreakup), accountId, userId, viewType});

        try {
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

    /**
     * The statement has no IF EXISTS, so it throws when Dashboards does not exist.
     */
    public void dropDashboards() {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "DROP TABLE Dashboards";
        db.execSQL(sql);
    }

    /**
     * Keeps one teamMembers row per account.
     */
    public void saveTeamMembers(String accountId, String teamMembers) {
        ContentValues cv = new ContentValues();
        JSONArray teamMembersJson = this.getTeamMembers(accountId);
        SQLiteDatabase db = this.getWritableDatabase();
        // An empty array from getTeamMembers, which also covers a stored empty array or an
        // unparsable row, leads to an insert. Otherwise the account's row is updated.
        if (teamMembersJson.length() == 0) {
            cv = new ContentValues();
            cv.put("accountId", accountId);
            cv.put("teamMembers", teamMembers);
            long inserted = db.insert("TeamMembers", null, cv);
            Log.i("log", "inserted " + inserted);
        } else {
            cv.put("accountId", accountId);
            cv.put("teamMembers", teamMembers);
            long updated = (long) db.update("TeamMembers", cv, "accountId=?", new String[]{accountId});
            Log.i("log", "updated " + updated);
        }

    }

    /**
     * Keeps one topLeaveTakers row per account, using the same insert-or-update choice as
     * saveTeamMembers.
     */
    public void saveTopLeaveTakers(String accountId, String topLeaveTakers) {
        ContentValues cv = new ContentValues();
        JSONArray usersOnLeaveJson = this.getTopLeaveTakers(accountId);
        SQLiteDatabase db = this.getWritableDatabase();
        if (usersOnLeaveJson.length() == 0) {
            cv = new ContentValues();
            cv.put("accountId", accountId);
            cv.put("topLeaveTakers", topLeaveTakers);
            long inserted = db.insert("TopLeaveTakers", null, cv);
            Log.i("log", "inserted " + inserted);
        } else {
            cv.put("accountId", accountId);
            cv.put("topLeaveTakers", topLeaveTakers);
            long updated = (long) db.update("TopLeaveTakers", cv, "accountId=?", new String[]{accountId});
            Log.i("log", "updated " + updated);
        }

    }

    /**
     * Every call appends a new row. getOfflineNotifications joins all of the account's rows, and
     * deleteOfflineNotifications clears them.
     */
    public void saveOfflineNotifications(JSONArray jsonArray) {
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();
            String data = jsonArray.toString();
            cv.put("data", data);
            String accountId = DataCache.getString(this.context, "currentAccountId");
            cv.put("accountId", accountId);
            database.insert("offlineNotifications", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Replaces the stored options of each offline dropdown list with the given ones.
    public void saveOfflineDropdownOptions(JSONArray dropdownLists) {
        // For each list, the current account's old options (fieldId = sourceId) are deleted and
        // every option is inserted again. A list without an options array throws on length, and
        // the catch outside the loop then skips the remaining lists.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            for (int i = 0; i < dropdownLists.length(); i++) {
                JSONObject dropdownList = dropdownLists.optJSONObject(i);
                // The delete comes before the inserts, so the stored options end up equal to the
                // given ones instead of being added to them.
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

    /**
     * Inserts each map entry as an AppRecord column, so the keys must be column names.
     */
    public void insertAppRecord(HashMap<String, String> appRecord, String srcAccountId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            for (String key : appRecord.keySet()) {
                values.put(key, appRecord.get(key));
            }
            // accountId is put last, so it overrides any accountId key in the map.
            values.put("accountId", srcAccountId);
            db.insert("AppRecord", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a new CacheList row for the list. An existing listId is not replaced, so
     * updateCacheItem is used for lists already stored.
     */
    public void insertCacheItem(HashMap<String, String> cacheItem, String srcAccountId) {
        Log.d("calrono", "Calling CacheSync insertCacheItem -> " + cacheItem.get("listId"));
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

    /**
     * Returns version and appid/access from AppRecord when getAppRecord is true, or version and
     * listId from CacheList when it is false. These are the account's stored versions of each
     * record.
     */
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
            cursor = db.rawQuery(query, new String[]{String.valueOf(accountId)});
            if (cursor.moveToFirst()) {
                do {
                    JSONObject json = new JSONObject();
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

    /**
     * Scans the account's metadata rows and returns the first whose app_code equals uid, or null.
     * The scan is linear because app_code lives inside the JSON text, not in a column.
     */
    public AppDefinition getAppMeta(String uid, Context context, String accountId) {
        String query = "SELECT metaData FROM appMetaData WHERE accountId=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;

        AppDefinition appMeta;

        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(accountId)});
            if (cursor.moveToFirst()) {
                do {
                    JSONObject jsonObject = AppHelper.parseJsonObject(cursor.getString(0));
                    // optString gives an empty string for a missing app_code.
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

    /**
     * Works like getAppMeta, but returns the parsed JSON instead of an AppDefinition.
     */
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

    /**
     * Builds an _id and full-JSON pair in the same shape as buildUserMap.
     */
    private HashMap<String, String> buildMetaMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        map.put("_id", json.optString("_id"));
        map.put("data", json.toString());
        return map;
    }

    /**
     * Column values for a tripMeterV2Tbl row: the chunk's _id, its whole JSON, its type and the
     * account.
     */
    private ContentValues buildCacheValues(JSONObject json, String accountId, String date) {
        ContentValues values = new ContentValues();
        values.put("_id", json.optString("_id"));
        values.put("data", json.toString());
        // An empty date leaves the date column NULL, and the BETWEEN and = date queries never
        // match such a row.
        if (!date.equals("")) {
            values.put("date", date);
        }
        values.put("type", json.optString("type"));
        values.put("accountId", accountId);
        return values;
    }

    /**
     * Stamps modified_on with the current time, picks an id and returns the AppReports column
     * values. The report text is taken after those writes, so it includes the new modified_on and
     * any new temporary id.
     */
    private HashMap<String, String> buildReportMap2(JSONObject report, String appUid, String status) {
        String currentDate = ServerDateUtils.formatDefaultUtc(Calendar.getInstance().getTime());
        AppHelper.putJsonValue(report, "modified_on", currentDate);
        final HashMap<String, String> rsp = new HashMap<>();
        final String id;

        // An existing _id or temporary id is used as is. Only a report with neither gets a fresh
        // UUID.
        if (!report.optString("_id").equals("") || !report.optString("temporary_report_id").equals("")) {
            id = report.has("_id") ? report.optString("_id") : report.optString("temporary_report_id");
        } else {
            // The new UUID is written back as temporary_report_id, so getAppReport and
            // hasAppReport can later find the row under it.
            id = UUID.randomUUID().toString();
            AppHelper.putJsonValue(report, "temporary_report_id", id);
        }

        rsp.put("id", id);
        rsp.put("appId", appUid);
        rsp.put("report", report.toString());
        rsp.put("status", status);
        // modified_on is stored as yyyy-MM-dd HH:mm:ss text, which sorts in time order for
        // getAppReports' ORDER BY.
        rsp.put("modified_on", AppHelper.reformatDate(currentDate, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
        return rsp;
    }

    /**
     * For each row read by the version 19 migration, parses action_time, rewrites the report and
     * the row's date columns from it, and updates the row matched on actionCounter.
     */
    private void updatePendingActions(Cursor cursor, SQLiteDatabase database) {
        JSONArray jsonArray = AppHelper.cursorToJsonArray(cursor);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject pendingAction = jsonArray.optJSONObject(i);
            JSONObject actionReport = AppHelper.parseJsonObject(pendingAction.optString("actionReport"));
            Date actionTime = AppHelper.parseDate(actionReport.optString("action_time"), "dd-MM-yyyy HH:mm:ss.SSS");
            Calendar actionCalendar = Calendar.getInstance();
            actionCalendar.setTime(actionTime);
            // From here on, action_time in the report holds epoch milliseconds instead of text.
            AppHelper.putJsonValue(actionReport, "action_time", actionCalendar.getTimeInMillis());

            // Only the action with sequence 1 records the user's joining month and year as a
            // preference for the row's account.
            if (actionReport.optInt("action_sequence") == 1) {
                try {
                    JSONObject obj = new JSONObject();
                    // 2 is Calendar.MONTH, which counts from zero, hence the + 1. 1 is
                    // Calendar.YEAR.
                    obj.put("month", actionCalendar.get(2) + 1);
                    obj.put("year", actionCalendar.get(1));
                    AttendanceHelper.putPrefString(this.context, "user_joining_month", obj.toString(), pendingAction.optString("accountId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ContentValues values = buildActionValues(actionReport, actionCalendar, pendingAction.optString("accountId"), true);
            // Rows are matched on actionCounter, which holds the report's action_sequence, not on
            // sno.
            int rows = database.update("AttndPendingActions", values, "actionCounter=?", new String[]{actionReport.optString("action_sequence")});
            Log.d("calrono", "Updates rows -- " + rows);
        }
    }

    /**
     * Builds the AttndPendingActions column values from a report and its action time.
     */
    private ContentValues buildActionValues(JSONObject json, Calendar calendar, String accountId, boolean update) {
        ContentValues values = new ContentValues();
        values.put("actionReport", json.toString());
        values.put("actionCounter", json.optString("action_sequence"));
        values.put("action", json.optString("action"));
        // 5, 2 and 1 are Calendar.DAY_OF_MONTH, MONTH and YEAR. actionMonth is stored from zero,
        // unlike the user_joining_month value, which adds 1.
        values.put("actionDay", calendar.get(5));
        values.put("actionMonth", calendar.get(2));
        values.put("actionYear", calendar.get(1));
        values.put("accountId", accountId);
        // With update true, the three flags are copied from the report. optInt gives 0 for a
        // missing key, which overwrites sessionFlag's default of 1.
        if (update) {
            values.put("locationFlag", json.optInt("location_flag"));
            values.put("serverFlag", json.optInt("server_flag"));
            values.put("sessionFlag", json.optInt("session_flag"));
        }

        return values;
    }

    private static final String TAG = "calrono";

    /**
     * Maps a user map onto userTbl columns. Keys absent from the map are stored as NULL.
     */
    protected ContentValues toUserValues(Map<String, String> userData) {
        ContentValues values = new ContentValues();
        values.put("accountId", userData.get("accountId"));
        values.put("userid", userData.get("userid"));
        values.put("email", userData.get("email"));
        // SQLite column names ignore letter case, so firstName and lastName fill the firstname and
        // lastname columns.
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

    /**
     * Stores a server geofence: its distance becomes radius, and the address and coordinates come
     * from location. A geofence without location or coordinates throws before the try.
     */
    public void insertGeofence(JSONObject geofence, String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_id", geofence.optString("_id"));
        cv.put("name", geofence.optString("name"));
        // optInt gives 0 for a missing distance.
        cv.put("radius", geofence.optInt("distance"));
        JSONObject location = geofence.optJSONObject("location");
        cv.put("address", location.optString("address"));
        JSONArray coordinates = location.optJSONArray("coordinates"); // longitude, latitude order
        // The server array is [longitude, latitude], so index 1 is latitude and index 0 is
        // longitude.
        cv.put("latitude", coordinates.optDouble(1));
        cv.put("longitude", coordinates.optDouble(0));
        cv.put("accountId", accountId);
        try {
            db.insert("geofences", null, cv);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the current account's OfflineData rows except those whose takeMe is 'Not'.
     */
    public void clearOfflineData() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("DELETE FROM OfflineData where takeMe != 'Not' AND accountId=?;", new Object[] {DataCache.getString(context, "currentAccountId")});
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null accountId falls back to the current account. The account's single row is updated when
     * it exists and inserted otherwise.
     */
    public void saveNotificationCount(int count, String accountId) {
        if (accountId == null) {
            accountId = DataCache.getString(context, "currentAccountId");
        }
        SQLiteDatabase db = this.getWritableDatabase();
        // The existence check and the write are separate statements and are not locked together.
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

    /**
     * True when the account has a NotificationCount row. A query failure reads as false and leads
     * to an insert.
     */
    private boolean hasNotificationCount(SQLiteDatabase db, String accountId) {
        String sql = "SELECT count FROM NotificationCount WHERE accountId=?;";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, new String[] {accountId});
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

    /**
     * Sets sessionFlag from 1 to 0 on all of the account's rows in the older AttndPendingActions
     * table.
     */
    public void resetPendingActions(String accountId) {
        ContentValues cv = new ContentValues();
        cv.put("sessionFlag", 0);
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.update("AttndPendingActions", cv, "sessionFlag=? and accountId=?", new String[] {"1", accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one error log for the current account. Returns the row id, or -1 on failure.
     */
    public long saveBugReport(JSONObject errorLog, boolean fromMemory) {
        try {
            Log.d("calrono", "In saveBugReport");
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("device", errorLog.optString("device"));
            cv.put("account", errorLog.optString("account"));
            cv.put("user", errorLog.optString("user"));
            cv.put("error", errorLog.optString("error"));
            // optString stores a nested extras object as its JSON text, which getBugReports parses
            // back.
            cv.put("extras", errorLog.optString("extras"));
            cv.put("version", errorLog.optString("version"));
            cv.put("time", errorLog.optString("time"));
            // The accountId column always takes the current account, whatever errorLog's account
            // field holds.
            cv.put("accountId", DataCache.getString(context, "currentAccountId"));

            if(fromMemory) {
                cv.put("extra_info", errorLog.optString("extra_info"));
                cv.put("type", errorLog.optString("type"));
            }

            return db.insert("BugReports", null, cv);
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Hands the objects, app id and privilege to an OfflineFeedSaveTask and returns at once.
     */
    public void saveInBackground(JSONArray objects, String appId, String userPrivilege) {
        new OfflineFeedSaveTask(this, objects, appId, userPrivilege)
                .execute();
    }

    /**
     * Hands the id, app id and status to an OfflineFeedDeleteBySourceTask and returns at once.
     */
    public void queueInBackground(String id, String appId, String status) {
        new OfflineFeedDeleteBySourceTask(this, id, appId, status).execute();
    }

    /**
     * Updates status, version and reject reason of one leave in the inbox chosen by status.
     */
    public void updateLeaveStatus(String _id, String status, String version, String rejectReason, String accountId) {
        String tableToUpdate = ((status.equals("canceled")
                                 || status.equals("approved-canceled"))
                                 ? "ManagerLeaveInbox" : "UserLeaveInbox");
        // canceled and approved-canceled go to ManagerLeaveInbox, and every other status to
        // UserLeaveInbox. There, cancel-approved is stored as canceled. For example, status
        // 'cancel-approved' writes 'canceled' into UserLeaveInbox.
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

    /**
     * Returns false at once when the doc has neither id. Otherwise it returns true when any
     * AppReports row, of any account or status, has either id. A failed lookup counts as absent.
     */
    public boolean hasAppReport(JSONObject doc) {
        String sql = "";
        String[] args = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String id = doc.optString("_id");
        String tempId = doc.optString("temporary_report_id");

        // The early return keeps a query from running when there is no id to match.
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

    /**
     * Builds AppReports column values. Unlike buildReportMap2, it takes modified_on from the doc
     * instead of the current time, and it never creates an id.
     */
    private HashMap<String, String> buildReportMap(JSONObject doc, String appId, String status) {
        HashMap<String, String> map = new HashMap<String, String>();

        String id;
        if(doc.has("_id"))
            id = doc.optString("_id");
        else{
            id  = doc.optString("temporary_report_id");
            // With no _id key and a blank temporary id, the temporary id inside payLoad is used.
            if(id.trim().equals("") && doc.optJSONObject("payLoad") != null){
                id = doc.optJSONObject("payLoad").optString("temporary_report_id");
            }
        }
        map.put("id", id);
        map.put("appId", appId);
        map.put("report", doc.toString());
        map.put("status", status);
        // modified_on arrives as dd-MM-yyyy HH:mm:ss and is stored as yyyy-MM-dd HH:mm:ss, which
        // sorts in time order.
        map.put("modified_on", AppHelper.reformatDate(doc.optString("modified_on"), "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
        return map;
    }

    /**
     * Returns an open cursor over the current account's pending, approved and approved-canceled
     * leaves, and the caller must close it.
     */
    public Cursor getActiveLeaves(com.roomorama.caldroid.CaldroidFragment monthChangeAdapter){

        String query = "SELECT from_date, from_session, to_date, to_session FROM UserLeaveInbox where accountId=? and (status='approved' or status='pending'or status='approved-canceled');";
        SQLiteDatabase db = this.getWritableDatabase();

        return db.rawQuery(query, new String[] {String.valueOf(DataCache.getString(context, "currentAccountId"))});
    }

    /**
     * A null accountId falls back to the current account. Returns the new row id, or -1 when
     * insert fails, for example when the id already exists, since id is the primary key.
     */
    public long insertAppReport(JSONObject doc, String appId, String status, String accountId) {
        ContentValues values;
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
            values.put("accountId", accountId);
            long result = db.insert("AppReports", null, values);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Passes the notification's sno to a NotificationReadTask, run through AsyncTaskExecutor; the
     * row update is done by that task.
     */
    public void markNotifications(int snoVal) {
        Log.d(TAG, "Update notification read / unread status");

        AsyncTaskExecutor.execute(new NotificationReadTask(this, snoVal), new String[0], true);
    }

    /**
     * Column values for a Contacts row. search holds the username text that getContacts matches
     * with LIKE, and name, taken from the profile argument, is the sort key.
     */
    HashMap<String, String> buildContactMap(JSONObject doc, String appId, String status, String profile, String username, String accountId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", doc.has("_id") ? doc.optString("_id") : doc.optString("temporary_report_id"));
        map.put("appId", appId);
        map.put("report", doc.toString());
        map.put("name", profile);
        map.put("status", status);
        map.put("search", username);
        map.put("accountId", accountId);
        return map;
    }

    /**
     * Column values of a Users row: the user's _id and the whole user as JSON text (read back by
     * getCachedUser). UserSaveTask adds the accountId.
     */
    HashMap<String, String> buildUserMap(JSONObject user) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("_id", user.optString("_id"));
        map.put("data", user.toString());
        return map;
    }

    /**
     * Replaces the account's leave balance with one row holding the array text.
     */
    public void insertLeaveBalance(JSONArray leaveBalanceArray, String accountId){
        try{
            // SQLite table names ignore letter case, so leaveBalance names the LeaveBalance table.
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

    /**
     * True when a Contacts row of the account exists under the doc's _id, or under its temporary
     * id when it has one. A failed lookup reads as false.
     */
    public boolean contactExists(JSONObject doc, String accountId) {
        String sql = "";
        String[] args;
        SQLiteDatabase db = this.getWritableDatabase();
        String id = doc.optString("_id");
        String tempId = doc.optString("temporary_report_id");

        // Without a temporary id only _id is matched.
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

    /**
     * Hands the record, summary fields, app, user and account to a ContactSaveTask, with a
     * FieldValueFormatter for summary_fields, and returns at once.
     */
    public void syncSummaryFields(JSONObject singleUserObject, String userId, String appId, JSONArray summaryFields, String accountId) {
        FieldValueFormatter contactFormatter = new FieldValueFormatter("summary_fields");
        ContactSaveTask contactSaveTask = new ContactSaveTask(this, contactFormatter, summaryFields, singleUserObject, appId, userId, accountId);
        contactSaveTask.execute();
    }

    /**
     * Returns the entries under appId in the stored draft's savedReports. It returns null when no
     * row matches, when the first matching row is not a draft, or when the key is missing.
     */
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

            if (c.moveToFirst()) {
                // Only the first row returned is checked, and its status must be exactly 'draft'.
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

    /**
     * Clears every stored notification row of the current account. Unlike most writes here, a
     * failure is thrown to the caller.
     */
    public void deleteOfflineNotifications() {
        String sql = "DELETE from offlineNotifications where accountId=?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new Object[] {DataCache.getString(context, "currentAccountId")});
    }

    /**
     * A null accountId falls back to the current account. Returns the new row id, -1 when insert
     * fails, or 0 when an exception is thrown.
     */
    public long insertTripMeterRecord(JSONObject doc, String accountId, String dateString) {
        long result = 0;

        if (accountId == null)
            accountId = DataCache.getString(context, "currentAccountId");
        // convert the dateString to localdb date format (yyyy-mm-dd)
        String date = AppHelper.reformatDate(dateString, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");
        // dateString is converted from dd-MM-yyyy HH:mm:ss to yyyy-MM-dd, the form that
        // getTripMeterData's BETWEEN and deleteOldTripMeters compare.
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

    /**
     * Returns the app's non-removed contacts of the account, sorted by name regardless of letter
     * case.
     */
    public JSONArray getContacts(String appId, String key, String accountId) {
        String sql;
        String[] args = null;
        // A blank key lists everything. Otherwise search must contain key anywhere, and SQLite's
        // LIKE ignores letter case for ASCII letters.
        if (key.trim().equals("")) {
            sql = "select report from Contacts where appId = ? AND accountId=?   and status != 'removed' ORDER BY name COLLATE NOCASE ASC;";
            args = new String[]{appId, accountId};
        } else {
            sql = "select report from Contacts where appId = ? AND accountId=? and status != 'removed' and search like ? ORDER BY name COLLATE NOCASE ASC;";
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

    /**
     * Keeps one cards row per account. An empty object from getLeaveLanding, which also covers a
     * stored "{}", leads to an insert; otherwise the row is updated.
     */
    public void saveLeaveCards(String accountId, String data){

        ContentValues values = new ContentValues();
        JSONObject leaveCardsArray = getLeaveLanding(accountId);
        SQLiteDatabase db = this.getWritableDatabase();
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

    /**
     * Replaces all of the account's rows in tableName with one row per object, built by
     * buildLeaveMap. An object without a type object throws, and the inserts still left are
     * skipped after the delete has already run.
     */
    public void insertLeaveData(JSONArray holidays, String tableName, String accountId){
        try{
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
                // Overrides the current-account id that buildLeaveMap wrote, so the rows land
                // under the given account.
                values.put("accountId", accountId);
                long insertResult = db.insert(tableName, null, values);

                Log.i("error","insertLeaveData: Insert operation "+insertResult);

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Hands the response and summary fields to a ReportSaveTask, with a FieldValueFormatter for
     * summary_fields. The flag argument is not passed on.
     */
    public void saveContacts(JSONObject response, String appId, JSONArray summaryFields, boolean flag) {
        FieldValueFormatter contactFormatter = new FieldValueFormatter("summary_fields");
        new ReportSaveTask(this, contactFormatter, summaryFields, response, appId).execute();
    }

    /**
     * Returns the current account's contacts marked removed (when removed is true) or offline,
     * each as {report, appId}, so they can be sent to the server.
     */
    public JSONArray getOfflineContacts(boolean removed) {
        String sql;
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
                    AppHelper.putJsonValue(contact, "report", AppHelper.parseJsonObject(c.getString(0)));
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

    /**
     * Column values for an AttendancePendingActions row. The sequence and action come from the
     * report, and synced is 1 or 0.
     */
    private ContentValues buildActionValues(JSONObject action, String accountId, boolean synced) {
        ContentValues cv = new ContentValues();
        cv.put("actionSequence", action.optInt("action_sequence"));
        cv.put("actionReport", action.toString());
        // actionDate is AppHelper.reformatTimestamp of action_time. getMonthlyAttendanceActions
        // reads this column with strftime, so it must be a form SQLite's date functions accept.
        cv.put("actionDate", AppHelper.reformatTimestamp(action.optString("action_time")));
        cv.put("accountId", accountId);
        cv.put("action", action.optString("action"));
        cv.put("synced", synced ? 1 : 0);
        return cv;
    }

    public void saveOrganizationMembers(String accountId, String data){

        ContentValues values = new ContentValues();
        // queryNumEntries counts rows directly, so unlike the other save methods an empty or
        // unparsable stored value still counts as an existing row and leads to an update.
        long membersCount = DatabaseUtils.queryNumEntries(getReadableDatabase(), "OrganizationMembers", "accountId=?", new String[]{accountId});
        SQLiteDatabase db = this.getWritableDatabase();
        // When the account has no row yet, one is inserted; otherwise the
        // account's row is overwritten.
        if(membersCount == 0){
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

    /**
     * Returns cached history for a month (viewType 0) or a single day, or null when nothing is
     * cached.
     */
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
                sql = "select historyData from AttendanceHistoryCache where viewType = " + viewType + " AND accountId = ? AND user_id = ? AND historyDate BETWEEN ? AND ?";
                args = new String[] {accountId, userId, fromDate, toDate};
            } catch (ParseException e) {
                e.printStackTrace();
                sql = "";
            }
        } else {
            // date arrives as dd-MM-yyyy HH:mm:ss and is matched as yyyy-MM-dd. viewType is an int
            // concatenated into the SQL, so it can only add a number.
            sql = "select historyData from AttendanceHistoryCache where viewType = " + viewType + " AND accountId = ? AND user_id = ? AND historyDate = ?";
            args = new String[] {accountId, userId, AppHelper.reformatDate(date, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd")};
        }

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor c = db.rawQuery(sql, args);
            if (c.moveToFirst()) {
                return AppHelper.parseJsonObject(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For each report (the inner report object when wrapped), merges savedReports from the draft
     * stored under its _id or temporary id. It also copies search_matches from the wrapper. Items
     * with no report object are dropped.
     */
    public JSONArray attachSavedReports(JSONArray reports, String appId, String accountId, boolean wrapped) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < reports.length(); i++) {
            // The drafts map is read from the database again on every pass of the loop.
            LinkedHashMap<String, JSONObject> drafts = getDraftAppReports(appId);
            JSONObject report;
            if (wrapped) {
                report = reports.optJSONObject(i).optJSONObject("report");
            } else {
                report = reports.optJSONObject(i);
            }
            if (drafts != null && report != null) {
                if (drafts.containsKey(report.optString("_id")) || drafts.containsKey(report.optString("temporary_report_id"))) {
                    JSONObject draft;
                    if (drafts.get(report.optString("_id")) != null) {
                        draft = drafts.get(report.optString("_id"));
                    } else {
                        draft = drafts.get(report.optString("temporary_report_id"));
                    }
                    if (draft != null) {
                        JSONObject savedReports = mergeSavedReports(draft, report);
                        if (savedReports != null) {
                            AppHelper.putJsonValue(report, "savedReports", savedReports);
                        }
                    }
                }
                // search_matches lives on the wrapper, so this copy only adds something when
                // wrapped is true.
                if (reports.optJSONObject(i).optJSONArray("search_matches") != null) {
                    AppHelper.putJsonValue(report, "search_matches", reports.optJSONObject(i).optJSONArray("search_matches"));
                }
            }
            if (report != null) {
                result.put(report);
            }
        }
        return result;
    }
    private String tableCreateSql;

    /**
     * Marks each answered action as synced. A null array does nothing, and an error on one item is
     * printed while the loop goes on.
     */
    public void markAttendanceActionsSynced(JSONArray actions, String accountId) {
        if (actions == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < actions.length(); i += 1) {
            try {
                JSONObject action = actions.optJSONObject(i);
                if (action != null) {
                    // When exist is true, only the synced flag changes. When it is false, the
                    // server's attendance object also replaces the stored actionReport.
                    if (action.optBoolean("exist")) {
                        ContentValues values = new ContentValues();
                        values.put("synced", 1);
                        int count = db.update("AttendancePendingActions", values, "actionSequence=? AND accountId=?", new String[]{String.valueOf(action.optInt("action_sequence")), accountId});
                        Log.v("AttndTest", "exist true");
                        Log.v("AttndTest", "updated rows - " + String.valueOf(count));
                    } else {
                        ContentValues values = new ContentValues();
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

    /**
     * Saves a page of server reports for the app. Drafts are merged with the new copies, and
     * offline copies are left as they are.
     */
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
                // When a draft exists under either id, its savedReports are merged, both old rows
                // are deleted and the report is inserted again as draft, or as online if nothing
                // was merged.
                if (draftReports.containsKey(report.optString("_id")) || draftReports.containsKey(report.optString("temporary_report_id"))) {
                    JSONObject draftReport = draftReports.get(report.optString("_id")) != null ? draftReports.get(report.optString("_id")) : draftReports.get(report.optString("temporary_report_id"));
                    if (draftReport != null) {
                        JSONObject mergedReport = mergeSavedReports(draftReport, report);
                        if (mergedReport != null) {
                            AppHelper.putJsonValue(report, "savedReports", mergedReport);
                            status = "draft";
                        }
                    }
                    // Deletes both ids so the reinsert below does not hit the primary key.
                    deleteAppReports(report.optString("temporary_report_id"), report.optString("_id"));
                    HashMap<String, String> map = buildReportMap(report, appId, status);
                    for (String key : map.keySet()) {
                        values.put(key, map.get(key));
                    }
                    values.put("accountId", accountId);
                    if (!db.isOpen()) {
                        db = getWritableDatabase();
                    }
                    db.insert("AppReports", null, values);
                } else if (!offlineReports.containsKey(report.optString("_id"))) {
                    HashMap<String, String> map = buildReportMap(report, appId, "online");
                    for (String key : map.keySet()) {
                        values.put(key, map.get(key));
                    }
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

    /**
     * type 3 selects relevant rows plus low-confidence events. Any other type selects rows with
     * relevant = type % 2, so even types give non-relevant rows and odd types relevant ones. For
     * example, type 2 gives '0' and type 5 gives '1'.
     */
    public JSONArray getTripMeterRawData(int type, String timestamp) {
        String query = null;

        // A negative odd type gives -1 from %, which matches no row.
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


    /**
     * Folds tripMeterExtraData rows into one object keyed by propertyName. Positions follow that
     * table's layout: 1 propertyName, 2 propertyValue, 4 extraData.
     */
    private JSONObject readCursorToObject(Cursor cur) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (cur.moveToFirst()) {
                do {
                    // battery_percentage becomes {battery_percentage: extraData as an int,
                    // timestamp: propertyValue}, and mock_location takes the same shape with the
                    // value as text. A later row with the same name replaces an earlier one.
                    if (cur.getString(1).equals("battery_percentage")) {
                        AppHelper.putJsonValue(jsonObject, cur.getString(1), AppHelper.jsonOf(cur.getString(1), Integer.valueOf(cur.getString(4)), "timestamp", cur.getString(2)));
                    } else if (cur.getString(1).equals("mock_location")) {
                        AppHelper.putJsonValue(jsonObject, cur.getString(1), AppHelper.jsonOf(cur.getString(1), String.valueOf(cur.getString(4)), "timestamp", cur.getString(2)));
                    } else {
                        // Every other property maps its name straight to propertyValue.
                        AppHelper.putJsonValue(jsonObject, cur.getString(1), cur.getString(2));
                    }
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Brings action_time to dd-MM-yyyy HH:mm:ss.SSS text. A Long is read as epoch milliseconds;
     * text is parsed without milliseconds first, then with them. The formatters use the device's
     * default locale and time zone.
     */
    private void normalizeActionTime(JSONObject createdRraw) {
        Object actionTime = createdRraw.opt("action_time");
        if (actionTime != null) {
            SimpleDateFormat formatter;
            // Only a Long value takes this branch. An Integer or a numeric string takes the text
            // path.
            if ((actionTime instanceof Long)) {
                formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
                Date date = new Date(((Long) actionTime).longValue());
                AppHelper.putJsonValue(createdRraw, "action_time", formatter.format(date));
            } else {
                try {
                    formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    Date date = formatter.parse(actionTime.toString());
                    formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
                    AppHelper.putJsonValue(createdRraw, "action_time", formatter.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A toast reports each failed parse. When both parses fail, action_time keeps
                    // its original value.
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


    /**
     * Deletes every manager offline report of the account, whatever its status.
     */
    public void deleteOfflineReports(String loginEmailId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("rmbManagerOfflineReports", "accountId=?", new String[]{loginEmailId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the draft has no savedReports. Otherwise it returns a new object holding
     * only the draft's saved arrays whose keys appear in report2's leafNodes. For example,
     * savedReports {a: [...], b: [...]} with leafNodes [a, c] gives {a: [...]}.
     */
    private JSONObject mergeSavedReports(JSONObject draftReport, JSONObject report2) {
        JSONObject mergedReport = null;
        JSONObject draftOldReport = draftReport.optJSONObject("savedReports");
        if (draftOldReport != null) {
            mergedReport = new JSONObject();
            JSONArray leafNodes = report2.optJSONArray("leafNodes");
            // report2 must carry leafNodes whenever the draft has savedReports; otherwise length()
            // throws on the null array.
            for (int i = 0; i < leafNodes.length(); i++) {
                JSONArray array = draftOldReport.optJSONArray(leafNodes.optString(i));
                if (array != null) {
                    AppHelper.putJsonValue(mergedReport, leafNodes.optString(i), array);
                }

            }

        }
        return mergedReport;
    }

    /**
     * Returns the current account's reports marked removed (when removed is true) or offline,
     * parsed, for sending to the server.
     */
    public JSONArray getPendingReports(Context context, boolean removed) {
        String query;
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


    /**
     * For each product, the value params are formatted against its category and stored as
     * main_value and value1 to value4. The rows are then written over existing kurvz_Products
     * entries by _id.
     */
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
                // Index 0 fills main_value and indexes 1 to 4 fill value1 to value4. Params beyond
                // index 4 are ignored, and a blank result is stored as 'none'.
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
        // Only products already stored are rewritten. cacheProductSummaries is the path that
        // inserts new ones.
        updateProducts(mapList);
    }


    /**
     * Updates each product row by _id. An _id that is not stored changes nothing.
     */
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

                // An error in one update is caught outside the loop, so the products after it are
                // skipped.
                db.update("kurvz_Products",values,"_id= ?",new String[]{map.get("_id")});

            }

        } catch (Exception e) {
            Log.e("calrono", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Moves a stored leave from oldId to leaveId with the new version. When oldId is not found, a
     * row with only _id and version is inserted, without an accountId.
     */
    public void updateUserLeaveVersion(String oldId, String leaveId, int version) {
        ContentValues values = new ContentValues();
        values.put("_id", leaveId);
        values.put("version", version);
        SQLiteDatabase db = getWritableDatabase();
        // The lookup and the update ignore accountId and match on _id alone.
        Cursor cursor = db.query("UserLeaveInbox", new String[]{"_id", "version"}, "_id = ?", new String[]{oldId}, null, null, null);
        if (cursor.moveToFirst()) {
            db.update("UserLeaveInbox", values, "_id=?", new String[]{oldId});
        } else {
            db.insert("UserLeaveInbox", null, values);
        }
        cursor.close();
    }

    /**
     * Deletes each listed product by _id. An error stops the rest of the list.
     */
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
     * True when productsCategory has the category's _id under any account. A failed lookup reads
     * as false.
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
     * A null accountId falls back to the current account. The id and modified_on come from
     * buildReportMap. Returns the row id, or -1 on failure or when the id already exists.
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
                values.put(key, map.get(key));
            }
            values.put("accountId", accountId);
            return db.insert("AppReports", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Inserts each product row. insertOrThrow raises on an _id already stored, and the single try
     * around the loop then skips every product after it.
     */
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
                db.insertOrThrow("kurvz_Products", null, values);
            }
        } catch (Exception e) {
            Log.e("calrono", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Hands the report to a UserSaveTask and returns at once.
     */
    public void saveReportAsync(JSONObject report) {
        new UserSaveTask(this, report).execute(new Void[0]);
    }


    /**
     * Builds a WHERE fragment for the leave inbox queries. Every value is quoted with
     * sqlEscapeString, and statuses are lower-cased.
     */
    public String buildFilterClause(JSONArray filterParamArray, JSONArray filterStatusArray, String searchKey) {
        String FilterClause = "";
        // With both lists set, every type is paired with every status, joined by OR. For example,
        // types [A, B] and statuses [X] give (type='A' AND status='x') OR (type='B' AND
        // status='x').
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

            // A search key wraps the clause in parentheses and ANDs a name prefix match, LIKE
            // 'key%'.
            if (searchKey!=null && !searchKey.equals("")) {
                FilterClause="(" + FilterClause + ") and name like " + DatabaseUtils.sqlEscapeString(searchKey + "%");
            }

        } else {

            // With no type, no status and only a search key, the clause is the name prefix match
            // alone.
            if (filterParamArray.length() == 0 && filterStatusArray.length() == 0 && searchKey!=null && !searchKey.equals("")) {

                FilterClause = null;

                if (searchKey!=null && !searchKey.equals("")) {
                    FilterClause = " name like " + DatabaseUtils.sqlEscapeString(searchKey + "%");
                }
            }else {


                // With only one list set, its values are ORed. With no lists and no key the result
                // stays "", which getManagerLeaves and getManagerLeaveInbox treat as no filter.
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
                    FilterClause="(" + FilterClause + ") and name like " + DatabaseUtils.sqlEscapeString(searchKey + "%");
                }
            }

        }


        return FilterClause;
    }


    /**
     * Writes each claim under the current account with CONFLICT_REPLACE, keyed by _id or, when _id
     * is blank, temp_id. isSync goes into status.
     */
    public void saveClaims(JSONArray claims, int isSync) {
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        SQLiteDatabase db = getWritableDatabase();
        if (claims != null && claims.length() > 0) {
            try {
                for (int i = 0; i < claims.length(); i++) {
                    JSONObject object = claims.optJSONObject(i);
                    ContentValues values = new ContentValues();
                    String reportId = object.optString("_id");
                    // optString never returns null, so only the blank check takes effect.
                    if (reportId == null || reportId.equals("")) {
                        reportId = object.optString("temp_id");
                    }
                    values.put("_id", reportId);
                    values.put("accountId", DataCache.getString(context, "currentAccountId"));
                    values.put("report", object.toString());
                    values.put("report_status", object.optString("status"));
                    values.put("status", isSync);
                    // modified_on arrives as dd-MM-yyyy HH:mm:ss and is stored as yyyy-MM-dd
                    // HH:mm:ss, so getClaims can sort on it. A value that fails to parse throws,
                    // and the catch outside the loop skips the remaining claims.
                    values.put("modified_date", targetFormat.format(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(object.optString("modified_on"))));
                    long rowId = 0;
                    // Replacing on conflict means saving the same claim again overwrites its row
                    // instead of failing.
                    rowId = db.insertWithOnConflict("Claims", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    Log.v("row id ", String.valueOf(rowId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Hands the report and status to an OfflineReportUpdateTask and returns at once.
     */
    public void updateStatusAsync(JSONObject report, int status) {
        new OfflineReportUpdateTask(this, report, status).execute();
    }

    /**
     * Drill-down lists for product filters. Each level lists the distinct values under the choices
     * made above it.
     */
    public ArrayList<String> getProductFilterValues(String filterkey, String value1, String value2, String value3, String mainValue) {
        SQLiteDatabase db = getReadableDatabase();
        if (filterkey.equalsIgnoreCase("main_value")) {

            Cursor cursor = db.rawQuery("select Distinct(main_value) from kurvz_Products", null);
            ArrayList<String> categoryList = new ArrayList<String>();
            while (cursor.moveToNext()) {
                categoryList.add(cursor.getString(cursor.getColumnIndex("main_value")));
            }
            cursor.close();
            // 'none' is moved to the front of the main values.
            if (categoryList.contains("none")) {
                int pos = categoryList.indexOf("none");
                String lbl = categoryList.get(pos);
                categoryList.remove(pos);
                categoryList.add(0, lbl);
            }
            return categoryList;
        } else if (filterkey.equalsIgnoreCase("value1")) {

            Cursor cursor = db.rawQuery("select Distinct(value1) from kurvz_Products where main_value = ?", new String[]{String.valueOf(mainValue)});
            ArrayList<String> categoryList = new ArrayList<String>();
            while (cursor.moveToNext()) {
                categoryList.add(cursor.getString(cursor.getColumnIndex("value1")));
            }
            cursor.close();
            return categoryList;
        } else if (filterkey.equalsIgnoreCase("value2")) {

            Cursor cursor = db.rawQuery("select Distinct(value2) from kurvz_Products where value1 = ? and main_value = ?", new String[]{String.valueOf(value1), String.valueOf(mainValue)});
            ArrayList<String> categoryList = new ArrayList<String>();
            while (cursor.moveToNext()) {
                categoryList.add(cursor.getString(cursor.getColumnIndex("value2")));
            }
            cursor.close();
            return categoryList;
        } else if (filterkey.equalsIgnoreCase("value3")) {

            Cursor cursor = db.rawQuery("select Distinct(value3) from kurvz_Products where value1 = ? and main_value = ? and value2 = ?", new String[]{String.valueOf(value1), String.valueOf(mainValue), String.valueOf(value2)});
            ArrayList<String> categoryList = new ArrayList<String>();
            while (cursor.moveToNext()) {
                categoryList.add(cursor.getString(cursor.getColumnIndex("value3")));
            }
            cursor.close();
            return categoryList;
        } else if (filterkey.equalsIgnoreCase("value4")) {

            // The last level returns product JSON texts, not value4, for the products that match
            // all four choices.
            Cursor cursor = db.rawQuery("select Distinct(product),value4 from kurvz_Products where value1 = ? and main_value = ? and value2 = ? and value3= ?", new String[]{String.valueOf(value1), String.valueOf(mainValue), String.valueOf(value2), String.valueOf(value3)});
            ArrayList<String> categoryList = new ArrayList<String>();
            while (cursor.moveToNext()) {
                categoryList.add(cursor.getString(cursor.getColumnIndex("product")));
            }
            cursor.close();
            return categoryList;
        } else {
            return new ArrayList<String>();
        }

    }

    /**
     * Reads from the cursor's current row onward, so the caller must already have moved to the
     * first row. The cursor is closed here.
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
                // Positions 17 and 18 assume the manager select order of getManagerLeaves and
                // getManagerLeaveInbox.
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

                // compensatory_dates is parsed back into an array only when the column exists and
                // is not NULL. version stays text here, while getLeaveRequests turns it into an
                // int.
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

    /**
     * Flattens a server leave into table columns. type {type, _id} becomes type and typeId, and
     * applied_from and applied_to become the from_ and to_ date and session columns.
     */
    private HashMap<String, String> buildLeaveMap(String tableName, JSONObject obj) {
        HashMap<String, String> map = new HashMap<>();

        map.put("_id", obj.optString("_id"));
        map.put("status", obj.optString("status"));
        map.put("leave_reason", obj.optString("leave_reason"));
        map.put("user_id", obj.optString("user_id"));
        map.put("name", obj.optString("name"));
        map.put("applied_on", obj.optString("applied_on"));
        map.put("last_updated_on", obj.optString("last_updated_on"));
        // A leave without a type object throws here, and the caller's catch then stops its loop.
        map.put("type", obj.optJSONObject("type").optString("type"));
        map.put("duration", obj.optString("duration"));

        // For ManagerLeaveInbox, a missing is_reportee is stored as 'false'.
        if (tableName.equals("ManagerLeaveInbox")) {
            if (obj.has("is_reportee")) {
                map.put("is_reportee", obj.optString("is_reportee"));
            } else {
                map.put("is_reportee", "false");
            }
        }

        map.put("typeId", obj.optJSONObject("type").optString("_id"));
        if (obj.optJSONObject("applied_from") != null) {
            map.put("from_date", obj.optJSONObject("applied_from").optString("date"));
            map.put("from_session", obj.optJSONObject("applied_from").optString("half"));
        }
        if (obj.optJSONObject("applied_to") != null) {
            map.put("to_date", obj.optJSONObject("applied_to").optString("date"));
            map.put("to_session", obj.optJSONObject("applied_to").optString("half"));
        }

        if (obj.has("profile_pic_thumbnail")) {
            map.put("profile_pic", obj.optString("profile_pic_thumbnail"));
        }

        map.put("version", obj.optString("version"));
        if (obj.has("compensatory_dates")) {
            map.put("compensatory_dates", obj.optString("compensatory_dates"));
        }

        map.put("reject_reason", obj.optString("reject_reason"));
        // insertLeaveData overrides this current-account value with its own accountId.
        map.put("accountId", DataCache.getString(context, "currentAccountId"));

        return map;
    }

    /**
     * Replaces the current account's inbox cache: the old rows are deleted, then one row is stored
     * per message, keyed by its _id.
     */
    public void replaceInboxMessages(ArrayList<JSONObject> msgs) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.execSQL("DELETE FROM MsgsInboxCache WHERE accountId=?;", new Object[]{DataCache.getString(this.context, "currentAccountId")});
            for (int i = 0; i < msgs.size(); i++) {
                JSONObject message = msgs.get(i);
                String conversatonId = message.optString("_id");
                ContentValues cv = new ContentValues();
                cv.put("conversaton_id", conversatonId);
                cv.put("inbox_item", message.toString());
                cv.put("accountId", DataCache.getString(this.context, "currentAccountId"));

                db.insert("MsgsInboxCache", null, cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the conversation as one row holding the whole array.
     */
    public void replaceConversationMessages(ArrayList<JSONObject> conversationMessages, String conversatonId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // The delete removes every cached conversation of the current account, so only the
            // last conversation saved here stays cached.
            db.execSQL("DELETE FROM CachedConversationMsgs WHERE accountId=?;", new Object[]{DataCache.getString(this.context, "currentAccountId")});
            JSONArray msgsArray = new JSONArray();
            for (int i = 0; i < conversationMessages.size(); i++) {
                msgsArray.put(conversationMessages.get(i));
            }
            ContentValues cv = new ContentValues();
            cv.put("conversaton_id", conversatonId);
            cv.put("conversation", msgsArray.toString());
            cv.put("accountId", DataCache.getString(this.context, "currentAccountId"));
            db.insert("CachedConversationMsgs", null, cv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Removes the current account's pending rows for each temp_id the server confirmed.
     */
    public void deletePendingConversationMessages(JSONArray successReport) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            for (int i = 0; i < successReport.length(); i++) {
                String deletedTempId = successReport.optJSONObject(i).optString("temp_id", null);
                // An item without temp_id binds null, and temp_id = NULL matches no row, so such
                // items remove nothing.
                db.execSQL("DELETE FROM PendingConversationsMsgs where temp_id=? AND accountId=?;",
                        new Object[]{deletedTempId, DataCache.getString(this.context, "currentAccountId")});
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * A null accountId falls back to the current account. Returns the row id, or -1 when insert
     * fails, for example on an _id already stored.
     */
    public long saveContinuousTracking(JSONObject gpsArr, String id, String accountId) {

        if (accountId == null) {
            accountId = DataCache.getString(this.context, "currentAccountId");
        }

        long insertId = -1;

        SQLiteDatabase db = getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();
            cv.put("accountId", accountId);
            cv.put("_id", id);
            cv.put("data", gpsArr.toString());
            insertId = db.insert("continuousTrackingOffline", null, cv);
        } catch (Exception ex) {
            Log.e("calrono", ex.toString());
            ex.printStackTrace();
        }
        return insertId;

    }

    /**
     * Stores one raw location sample. Returns the row id, or 0 when an exception is thrown.
     */
    public long insertTripMeterRawData(String activity, Location loc, String accountId, String eventTime, String timestamp, boolean diffJumped, int skippedCount, JSONObject result) {
        long insertId = 0;
        if (accountId == null || accountId.equals("")) {
            accountId = DataCache.getString(this.context, "currentAccountId");
        }

        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            // With a null loc, latitude, longitude and accuracy stay NULL.
            if (loc != null) {
                cv.put("latitude", loc.getLatitude());
                cv.put("longitude", loc.getLongitude());
                cv.put("accuracy", loc.getAccuracy());
            }
            cv.put("activity", activity);
            cv.put("event", eventTime);
            cv.put("timestamp", timestamp);
            // eventTime fills the event column and skippedCount the interval column. relevant is 1
            // when diffJumped, which getTripMeterRawData filters on.
            cv.put("relevant", diffJumped ? 1 : 0);
            cv.put("accountId", accountId);
            cv.put("interval", skippedCount);
            cv.put("speed", result.optDouble("speed"));
            cv.put("distance", result.optDouble("distance"));
            insertId = db.insert("tripMeterRawData", null, cv);
        } catch (Exception ex) {
            Log.e("calrono", ex.toString());
            ex.printStackTrace();
        }
        return insertId;


    }

    /**
     * Removes the account's raw points older than two days.
     */
    public void deleteOldTripMeterData(String accountId) {
        // The cutoff is yyyy-MM-dd text, so timestamps must start with yyyy-MM-dd for the <
        // comparison to work by date.
        String delimiter = AppHelper.formatDateTime(new DateTime().minusDays(2), "yyyy-MM-dd");
        int result = getWritableDatabase().delete("tripMeterRawData", "timestamp < ? AND accountId = ?", new String[]{delimiter, accountId});
        Log.v("calrono", result + "");
    }

    /**
     * Returns the row id, or -1 for a null report, a failed insert, or an (actionSequence,
     * accountId) pair already stored.
     */
    public long savePendingAttendanceAction(JSONObject actionReport, String accountId, boolean isServerSynced) {

        try {

            SQLiteDatabase db = getWritableDatabase();

            if (actionReport != null) {
                return db.insert("AttendancePendingActions", null, buildActionValues(actionReport, accountId, isServerSynced));
            }


        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return -1;
    }

    /**
     * Saves each report in turn. A failed one is skipped and the loop goes on.
     */
    public void savePendingAttendanceActions(JSONArray actionReports, String accountId, boolean isServerSynced) {

        if (actionReports != null) {

            try {
                for (int i = 0; i < actionReports.length(); i++) {
                    savePendingAttendanceAction(actionReports.optJSONObject(i), accountId, isServerSynced);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Writes through the given db, which migrateAttndPendingActions uses during onUpgrade while
     * this helper's database is still being opened.
     */
    public void insertPendingAttendanceAction(SQLiteDatabase db, JSONObject actionReport, String accountId, boolean isServerSynced) {

        if (actionReport != null) {
            try {

                db.insert("AttendancePendingActions", null, buildActionValues(actionReport, accountId, isServerSynced));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the actions after sequence up to and including the first logout after it. For
     * example, sequence 3 with later rows 4 pause, 5 logout and 6 login returns 4 and 5.
     */
    public JSONArray getActionsUntilLogout(String accountId, int sequence) {

        JSONArray actions = new JSONArray();

        // With no logout after sequence, the subquery is NULL, BETWEEN matches nothing and the
        // result is empty. sequence is an int concatenated into the SQL.
        String queryOfMinimumLogoutSequence = "(select min(actionSequence) from AttendancePendingActions where actionSequence > " + sequence + " AND action = 'logout' AND accountId = ?)";

        String actionsUntillLogoutQuery = "SELECT actionReport FROM AttendancePendingActions " +
                "where actionSequence between " + (sequence + 1) + " AND " + " " + queryOfMinimumLogoutSequence + " " +
                "  AND accountId = ? ORDER BY actionSequence ASC";

        SQLiteDatabase db = getWritableDatabase();

        try {
            Cursor actionsCursor = db.rawQuery(actionsUntillLogoutQuery,
                    new String[]{String.valueOf(accountId), String.valueOf(accountId)});

            if (actionsCursor.moveToFirst()) {
                do {
                    actions.put(AppHelper.parseJsonObject(actionsCursor.getString(0)));
                } while (actionsCursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return actions;
    }

    /**
     * Returns the month's actions from its first login onward, in sequence order. A month with no
     * login gives an empty array, because the subquery is NULL.
     */
    public JSONArray getMonthlyAttendanceActions(String accountId, int month, int year) {
        // month is zero-padded, so 3 becomes '03', to match strftime('%m').
        String monthInString = month < 10 ? "0" + month : String.valueOf(month);

        JSONArray actions = new JSONArray();

        // The year is concatenated in, and strftime reads actionDate, so actionDate must be in a
        // format SQLite can parse.
        String queryOfMinimumLoginSequence1 = "(select min(actionSequence) from" + " AttendancePendingActions " +
                "where strftime('%m', actionDate) = '" + monthInString + "' AND strftime('%Y', actionDate) = '" + year + "' AND action = 'login' AND accountId = ?)";

        String actionsUntillLogoutQuery1 = "SELECT actionReport FROM AttendancePendingActions " +
                "where strftime('%m', actionDate) = '" + monthInString + "'" + " AND strftime('%Y', actionDate) = '" + year + "' " +
                "AND actionSequence >= " + queryOfMinimumLoginSequence1 + " AND accountId = ? ORDER BY actionSequence ASC";

        SQLiteDatabase db2 = getWritableDatabase();
        try {
            Cursor actionsCursor1 = db2.rawQuery(actionsUntillLogoutQuery1,
                    new String[]{String.valueOf(accountId), String.valueOf(accountId)});

            if (actionsCursor1.moveToFirst()) {
                do {
                    actions.put(AppHelper.parseJsonObject(actionsCursor1.getString(0)));
                } while (actionsCursor1.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return actions;
    }

    /**
     * Returns every action with a higher sequence than the given one, in the order SQLite returns
     * them.
     */
    public JSONArray getActionsAfterSequence(int sequence, String accountId) {

        String getLastLoginQuery = "select actionReport from AttendancePendingActions where actionSequence > " + sequence + " AND accountId = ?";

        SQLiteDatabase db = getWritableDatabase();

        JSONArray replayActions = new JSONArray();
        Cursor cursor = db.rawQuery(getLastLoginQuery, new String[]{String.valueOf(accountId)});

        if (cursor.moveToFirst()) {
            do {
                replayActions.put(AppHelper.parseJsonObject(cursor.getString(0)));
            } while (cursor.moveToNext());
        }

        return replayActions;
    }

    /**
     * Copies every old AttndPendingActions row into AttendancePendingActions with action_time
     * normalized.
     */
    public void migrateAttndPendingActions(SQLiteDatabase db) {

        try {

            Cursor cursor = db.rawQuery("select actionReport,serverFlag,accountId from AttndPendingActions", null);
            if (cursor.moveToFirst()) {
                do {
                    JSONObject actionReport = AppHelper.parseJsonObject(cursor.getString(0));
                    normalizeActionTime(actionReport);

                    String accId = cursor.getString(2);

                    // A serverFlag of 1 becomes synced. The sequence comes from each report's
                    // action_sequence, so a pair already stored for an account is rejected by the
                    // key.
                    boolean serverSynced = cursor.getInt(1) == 1 ? true : false;


                    insertPendingAttendanceAction(db, actionReport, accId, serverSynced);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Removes cached history rows for one account and user.
     */
    public void deleteAttendanceHistory(int viewType, String historyUserId, String accountId, String historyDate) {
        SQLiteDatabase db = getWritableDatabase();

        // View type 0 clears everything from the given date up to the end of its month.
        if (viewType == 0) {
            try {

                // historyDate arrives here as yyyy-MM-dd, the form saveAttendanceHistory stores.
                SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                Calendar cal = Calendar.getInstance();
                cal.setTime(simpleformat.parse(historyDate));

                cal.set(Calendar.DATE, 1);
                cal.setTime(simpleformat.parse(historyDate));

                // The upper bound is the last day of the month. For example, a date on day 10 of a
                // 31-day month clears days 10 through 31.
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));

                db.execSQL("delete from AttendanceHistoryCache where viewType = " + viewType + " AND accountId = ? AND user_id = ? AND historyDate BETWEEN ? AND ?",
                        new Object[]{accountId, historyUserId, historyDate, simpleformat.format(cal.getTime())});

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Other view types clear the exact date only.
            db.delete("AttendanceHistoryCache", "accountId=? AND viewType=? AND user_id=? AND historyDate=?",
                    new String[]{accountId, String.valueOf(viewType), historyUserId, historyDate});
        }


    }

    /**
     * Replaces the cached history for a slot. A null historyData does nothing.
     */
    public void saveAttendanceHistory(Context context, JSONObject historyData, String accountId, String userId, String date, int viewType) {
        try {

            SQLiteDatabase db = getWritableDatabase();

            if (historyData != null) {

                // Clears the same slot first, so repeated saves do not pile up rows in the keyless
                // table.
                deleteAttendanceHistory(viewType, userId, accountId, date);

                long id = db.insert("AttendanceHistoryCache", null, buildAttendanceHistoryValues(historyData, accountId, userId, date, viewType));
                Log.v("calrono", String.valueOf(id));

                // A failed insert shows a toast for each empty key value, then a general error
                // toast.
                if (id < 0) {
                    if (userId == null || userId.equals("")) {
                        Toast.makeText(context, userId + " error in user id ", Toast.LENGTH_SHORT).show();
                    }

                    if (accountId == null || accountId.equals("")) {
                        Toast.makeText(context, accountId + " error in account id ", Toast.LENGTH_SHORT).show();
                    }

                    if (date == null || date.equals("")) {
                        Toast.makeText(context, date + " error in date ", Toast.LENGTH_SHORT).show();
                    }

                    Toast.makeText(context, "Error while insertion", Toast.LENGTH_SHORT).show();
                }

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Column values for an AttendanceHistoryCache row. date is stored as given.
     */
    private ContentValues buildAttendanceHistoryValues(JSONObject history, String accountId, String userId, String date, int viewType) {
        ContentValues historyValues = new ContentValues();

        historyValues.put("historyData", history.toString());
        historyValues.put("viewType", viewType);
        historyValues.put("historyDate", date);
        historyValues.put("accountId", accountId);
        historyValues.put("user_id", userId);

        return historyValues;
    }

    /**
     * Returns the first non-excluded account that is still checked in or has unsynced actions,
     * with errorMessage added; null when no account qualifies.
     */
    public JSONObject findAccountWithPendingAttendance(Context context, JSONArray accounts, ArrayList<String> excludeAccounts) {

        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);

            String accountId = account.optString("accountId");

            if (excludeAccounts.size() > 0 && excludeAccounts.contains(accountId)) {
                continue;
            }

            JSONArray pendingActions = getPendingActionReports(accountId);

            // The check-in test comes first, so an account that qualifies both ways gets the
            // logout warning.
            if (isCheckedIn(accountId)) {
                AppHelper.putJsonValue(account, "errorMessage", context.getString(R.string.logout_from_attendance_warning));
                return account;
            }

            if (pendingActions != null && pendingActions.length() > 0) {
                AppHelper.putJsonValue(account, "errorMessage", context.getString(R.string.attendance_offline_action_warning));
                return account;
            }

        }

        return null;
    }


    /**
     * Writes each category for the account: insert when getProductCategory finds none, update
     * otherwise. A null or empty list does nothing.
     */
    public void saveProductsCategories(JSONArray categories, String accountId) {
        if (categories == null || categories.length() == 0) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);

            // The lookup is per account, so the same category id can be stored once for each
            // account.
            if (getProductCategory(category.optString("_id"), accountId) == null) {
                ContentValues values = new ContentValues();
                values.put("accountId", accountId);
                values.put("_id", category.optString("_id"));
                values.put("category", category.toString());

                db.insert("productsCategory", null, values);
            } else {
                String _id = category.optString("_id");

                String whereClause = "_id=? AND accountId=?";
                String whereValues[] = {_id, accountId};

                ContentValues values = new ContentValues();
                values.put("category", category.toString());

                db.update("productsCategory", values, whereClause, whereValues);
            }
        }
    }

    /**
     * Stores a check-in or check-out entry with the account's user id. Returns the row id, or -1
     * on failure.
     */
    public long insertCheckin(String logData, String type, String date, String accountId) {
        long r;
        ContentValues cv = new ContentValues();
        cv.put("data", logData);
        cv.put("type", type);
        cv.put("date", date);
        cv.put("userId", AppHelper.getUserId(context, accountId));
        cv.put("accountId", accountId);
        SQLiteDatabase db = getWritableDatabase();
        try {
            r = db.insert("CheckinTbl", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            r = -1;
        }
        return r;
    }

    /**
     * Builds product rows the same way as storeProducts, then inserts them as new rows through
     * insertProducts.
     */
    public void cacheProductSummaries(JSONArray responseData, JSONArray productFields) {
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < responseData.length(); i++) {

            JSONObject product = responseData.optJSONObject(i);

            FieldValueFormatter formatter = new FieldValueFormatter("summary_fields");

            HashMap<String, String> map = new HashMap<>();
            map.put("_id", product.optString("_id"));
            map.put("product", product.toString());


            JSONObject category = product.optJSONObject("category");
            for (int k = 0; k < productFields.length(); k++) {
                String f = formatter.convertCombined(productFields.optJSONObject(k), category).toString().trim();

                if (f.equalsIgnoreCase("")) {
                    f = "none";
                }

                if (k == 1) {
                    map.put("value1", f);
                } else if (k == 2) {
                    map.put("value2", f);

                } else if (k == 3) {
                    map.put("value3", f);

                } else if (k == 4) {
                    map.put("value4", f);

                } else if (k == 0) {
                    map.put("main_value", f);

                }

            }
            items.add(map);

        }
        insertProducts(items);

    }


    /**
     * Hands the report and status to a ClaimUpdateTask and returns at once.
     */
    public void saveReportInBackground(JSONObject report, int status) {
        ClaimUpdateTask updateTask = new ClaimUpdateTask(this, report, status);
        updateTask.execute();
    }

    /**
     * Adds each report to rmbManagerOfflineReports under the current account with the given
     * status.
     */
    public void saveOfflineReports(JSONArray reports, int status) {
        long result = 0;
        SQLiteDatabase db = getWritableDatabase();

        try {

            if (reports != null && reports.length() > 0) {
                for (int i = 0; i < reports.length(); i++) {
                    JSONObject currentReport = reports.optJSONObject(i);

                    ContentValues cv = new ContentValues();
                    cv.put("reportData", currentReport.toString());
                    cv.put("reportID", currentReport.optString("_id"));
                    cv.put("accountId", DataCache.getString(context, "currentAccountId"));
                    cv.put("status", status);

                    // The table's only key is sno, so CONFLICT_REPLACE never fires here and each
                    // call adds new rows. deleteOfflineReports clears them.
                    result = db.insertWithOnConflict("rmbManagerOfflineReports", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

                    Log.v("row id ", String.valueOf(result));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds one unselected InventoryItem per product that matches the four chosen values.
     */
    public ArrayList<InventoryItem> getKurvzProducts(String category, String value1, String value2, String value3, String mainValue) {
        SQLiteDatabase db = getReadableDatabase();
        String q = "select Distinct(product),value4 from kurvz_Products where value1 = ?" +
                " and main_value = ? and value2 = ? and value3= ?";

        Cursor c = db.rawQuery(q, new String[]{String.valueOf(value1), String.valueOf(mainValue),
                String.valueOf(value2), String.valueOf(value3)});

        ArrayList<InventoryItem> products = new ArrayList<InventoryItem>();
        while (c.moveToNext()) {
            InventoryItem p = new InventoryItem();

            int i = c.getColumnIndex("product");
            JSONObject obj = AppHelper.parseJsonObject(c.getString(i));

            p.setPayload(obj);

            // value4 becomes the item's display name, and the product JSON is kept as its payload.
            p.setName(c.getString(c.getColumnIndex("value4")));

            p.setSelected(false);
            products.add(p);
        }
        c.close();
        return products;
    }

    // ---- Names the callers use for members above ----

    /** Same as getRmbOfflineReports: the manager's claims (MyClaimsFragment). */
    public ArrayList<JSONObject> loadSavedClaims(String accountId) {
        return getRmbOfflineReports(accountId);
    }

    /** Same as deleteOfflineReports. */
    public void clearClaims(String accountId) {
        deleteOfflineReports(accountId);
    }

    /** Same as saveOfflineReports. */
    public void storeClaims(JSONArray claims, int isSync) {
        saveOfflineReports(claims, isSync);
    }

    /** Same as deleteClaim. */
    public void removeRecord(String claimId) {
        deleteClaim(claimId);
    }

    /** Same as saveReportInBackground. */
    public void updateRecord(JSONObject report, int status) {
        saveReportInBackground(report, status);
    }

    /** Same as saveReportInBackground. */
    public void storeReport(JSONObject report, int status) {
        saveReportInBackground(report, status);
    }

    /** Same as getClaim. */
    public JSONObject findReport(String accountId, String claimId) {
        return getClaim(accountId, claimId);
    }

    /** Same as saveClaims: the user's own claims (ClaimsFragment). */
    public void storeReports(JSONArray reports, int status) {
        saveClaims(reports, status);
    }

    /** Same as deleteSyncedClaims. */
    public void clearReports(String accountId) {
        deleteSyncedClaims(accountId);
    }

    /** Same as getClaims. */
    public ArrayList<JSONObject> loadReports(String accountId) {
        return getClaims(accountId);
    }

    /** Same as updateStatusAsync. */
    public void updateManagedReport(JSONObject report, int status) {
        updateStatusAsync(report, status);
    }

    /** Same as getNextActionSequence. */
    public int nextActionSequence(String accountId) {
        return getNextActionSequence(accountId);
    }

    /**
     * Keeps a stored request in step with the server's answer to it: an answered request (with its
     * "_id", "temp_id" and "version") takes the server's id and version; an answer with only
     * "leave_id" means the request was not taken, and its row goes.
     */
    public void updateLeave(JSONObject leave) {
        if (leave.has("_id")) {
            // temp_id falls back to _id, so an answer without temp_id updates the row already
            // stored under the server id.
            updateUserLeaveVersion(leave.optString("temp_id", leave.optString("_id")), leave.optString("_id"), leave.optInt("version"));
        } else {
            // The row is removed by leave_id under any account.
            getWritableDatabase().delete("UserLeaveInbox", "_id=?", new String[]{leave.optString("leave_id")});
        }
    }

    /** Same as updateUserLeaveVersion. */
    public void saveLeaveVersion(String oldId, String leaveId, int version) {
        updateUserLeaveVersion(oldId, leaveId, version);
    }

    /** Same as savePendingAttendanceAction. */
    public long saveAttendanceAction(JSONObject actionReport, String accountId, boolean isServerSynced) {
        return savePendingAttendanceAction(actionReport, accountId, isServerSynced);
    }

    /** Same as saveContinuousTracking: the trip is kept offline under its temp id. */
    public long insertTrackingAction(JSONObject trip, String id, String accountId) {
        return saveContinuousTracking(trip, id, accountId);
    }

    /** Same as saveTripMeterExtraData: the message is stored with its time. */
    public long insertTrackingLog(String message, String timestamp) {
        return saveTripMeterExtraData(message, timestamp);
    }

    /** Same as getTripMeterRawDataByDate. */
    public JSONArray getTripMeterRawData(String date, String accountId) {
        return getTripMeterRawDataByDate(date, accountId);
    }

    /** Same as getTripMeterRawData(int, String). */
    public JSONArray getTripMeterRawDataById(int type, String timestamp) {
        return getTripMeterRawData(type, timestamp);
    }

    /** Same as getManagerLeaveInbox. */
    public JSONArray getRecords(String table, String where) {
        return getManagerLeaveInbox(table, where);
    }

    /** Same as getLeaveDates. */
    public List<String> getDateList() {
        return getLeaveDates();
    }

    /** Same as deleteOfflineNotifications. */
    public void clear() {
        deleteOfflineNotifications();
    }

    /** Same as saveOfflineNotifications. */
    public void addAll(JSONArray notifications) {
        saveOfflineNotifications(notifications);
    }

    /** Same as contactExists. */
    public boolean containsRecord(JSONObject doc, String accountId) {
        return contactExists(doc, accountId);
    }

    /** Same as contactExists. */
    public boolean recordExists(JSONObject doc, String accountId) {
        return contactExists(doc, accountId);
    }

    /** Same as syncSummaryFields: a Contacts row for the record, with the given status. */
    public void insertRecord(JSONObject record, String status, String appId, JSONArray summaryFields, String accountId) {
        syncSummaryFields(record, status, appId, summaryFields, accountId);
    }

    /** Same as syncSummaryFields. */
    public void saveOffline(JSONObject record, String status, String appId, JSONArray summaryFields, String accountId) {
        syncSummaryFields(record, status, appId, summaryFields, accountId);
    }

    /** Same as saveContacts: updates the record's Contacts row with the given status. */
    public void updateRecord(JSONObject record, String status, JSONArray summaryFields, boolean flag) {
        saveContacts(record, status, summaryFields, flag);
    }

    /** Same as saveContacts. */
    public void updateOffline(JSONObject record, String status, JSONArray summaryFields, boolean flag) {
        saveContacts(record, status, summaryFields, flag);
    }

    /** Same as saveContacts. */
    public void saveSummaryFields(JSONObject record, String status, JSONArray summaryFields, boolean flag) {
        saveContacts(record, status, summaryFields, flag);
    }

    /** Same as saveContacts. */
    public void storeReports(JSONObject record, String status, JSONArray summaryFields, boolean flag) {
        saveContacts(record, status, summaryFields, flag);
    }

    /** Same as updateContactStatus. */
    public void setRecordStatus(JSONObject record, String status) {
        updateContactStatus(record, status);
    }

    /** Same as queueCacheDelete: deletes the Contacts row under either id. */
    public void deleteRecord(String firstId, String secondId) {
        queueCacheDelete(firstId, secondId);
    }

    /** Same as hasAppReport. */
    public boolean hasRecord(JSONObject doc) {
        return hasAppReport(doc);
    }

    /** Same as updateAppReport. */
    public void updateRecordState(JSONObject report, String status) {
        updateAppReport(report, status);
    }

    /** Same as updateAppReport. */
    public void setReportStatus(JSONObject report, String status) {
        updateAppReport(report, status);
    }

    /** Same as saveOnlineReports. */
    public void insertRecords(JSONArray reports, String appId, String accountId) {
        saveOnlineReports(reports, appId, accountId);
    }

    /** Same as deleteAppReports(String). */
    public void deleteReport(String reportId) {
        deleteAppReports(reportId);
    }

    /** Same as attachSavedReports. */
    public JSONArray prepareReports(JSONArray reports, String appId, String accountId, boolean wrapped) {
        return attachSavedReports(reports, appId, accountId, wrapped);
    }

    /** Same as getAppReports. */
    public JSONArray loadTempReports(String appId, String accountId) {
        return getAppReports(appId, accountId);
    }

    /** Same as queueCacheSync: keeps the feed's comments. */
    public void saveKeyValue(String feedId, String comments) {
        queueCacheSync(feedId, comments);
    }

    /** Same as deleteUser. */
    public void clearUserCache(String userId) {
        deleteUser(userId);
    }

    /** Same as getDraftSavedReports: the saved entries of the draft under the given node id. */
    public JSONArray getNodeArray(JSONObject doc, String nodeId) {
        return getDraftSavedReports(doc, nodeId);
    }

    /**
     * Same as getContacts for the current account: the app's stored contacts whose search text
     * holds key. That text was built from the summary fields when each contact was saved, so
     * summaryFields adds nothing to the match.
     */
    public JSONArray searchRecords(String appId, String key, JSONArray summaryFields) {
        return getContacts(appId, key, DataCache.getString(this.context, "currentAccountId"));
    }
}
