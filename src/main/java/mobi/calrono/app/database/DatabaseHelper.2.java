package mobi.calrono.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.meta.AppDefinition;
import mobi.calrono.app.leavemanagement.LeaveDayCalculator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This helper class is written to execute commands on database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final String databaseName2;
    Context context;

    // Reading offline reports from db
    public ArrayList<JSONObject> getOfflineReports(String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<JSONObject> reports = new ArrayList<>();
        Cursor c = null;
        try {
            // getting offline reports from db
            c = db.rawQuery("SELECT * FROM rmbManagerOfflineReports WHERE accountId = ? and status = '0'",
                    new String[]{String.valueOf(accountId)});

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
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        String data = null;
        try {
            // query to fetch myday data
            String selectQuery = "SELECT data FROM myDay where accountId =?;";
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId)});

            // Only the first row is read, and null is returned when the account has no myDay row.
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
        // A null id falls back to the cached current account. If that is also null, String.valueOf
        // binds the text "null", which matches no real id.
        if (accountId == null) {
            accountId = DataCache.getString(context, "currentAccountId");
        }
        // query for getting notification count
        String query = "SELECT count FROM NotificationCount WHERE accountId=?;";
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

        // With no stored row for the account, the count is 0.
        return count;
    }

    // Pulling offline app reports from db
    public LinkedHashMap<String, JSONObject> getOfflineAppReports(String appId) {
        // query to fetch offline reports from db
        String query = "select id,report from AppReports where appId = ? AND accountId=? and status = 'offline';";
        JSONArray data = new JSONArray();

        SQLiteDatabase db = this.getWritableDatabase();
        LinkedHashMap<String, JSONObject> map = new LinkedHashMap<>();
        Cursor c;
        try {
            c = db.rawQuery(query, new String[]{String.valueOf(appId),
                    String.valueOf(DataCache.getString(context, "currentAccountId"))});
            if (c.moveToFirst()) {
                do {
                    JSONObject json = AppHelper.parseJsonObject(c.getString(1));
                    // These rows are keyed by the report's own "_id" field, while
                    // getDraftAppReports keys by the table's id column. A report without "_id"
                    // gets the key "", so later rows like it overwrite earlier ones.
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
        JSONArray leaveReq = new JSONArray();
        String query = "";
        // Table names can't be bound as parameters, so inbox is joined into the SQL. Only
        // ManagerLeaveInbox selects is_reportee, which is column 18; the other query has 18
        // columns (0 to 17).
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
                    // The puts use fixed column positions, so any change to either SELECT list
                    // needs the same change in these indexes.
                    leaveReqOrig.put("_id", cursor.getString(0));
                    leaveReqOrig.put("status", cursor.getString(1));
                    leaveReqOrig.put("leave_reason", cursor.getString(2));
                    leaveReqOrig.put("user_id", cursor.getString(3));
                    leaveReqOrig.put("name", cursor.getString(4));
                    leaveReqOrig.put("applied_on", cursor.getString(5));
                    leaveReqOrig.put("duration", cursor.getString(12));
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
                    if (cursor.getString(13) != null && !cursor.getString(13).equals(""))
                        leaveReqOrig.put("profile_pic_thumbnail", cursor.getString(13));
                    // A null or non-numeric version makes parseInt throw. The outer catch then
                    // ends the loop, so only the rows built before that one are returned.
                    leaveReqOrig.put("version", Integer.parseInt(cursor.getString(14)));
                    leaveReqOrig.put("reject_reason", cursor.getString(15));
                    if (cursor.getString(16) != null) {
                        JSONArray compDates = AppHelper.parseJsonArray(cursor.getString(16));
                        leaveReqOrig.put("compensatory_dates", compDates);
                    }
                    // Index 18 is read only for the manager inbox, because the other query has no
                    // such column.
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
        LinkedHashMap<String, JSONObject> map = new LinkedHashMap<String, JSONObject>();
        Cursor c = null;
        try {
            c = db.rawQuery(query, new String[]{String.valueOf(appId),
                    String.valueOf(DataCache.getString(context, "currentAccountId"))});
            if (c.moveToFirst()) {
                do {
                    JSONObject json = AppHelper.parseJsonObject(c.getString(1));
                    // Drafts are keyed by the row id, so drafts that share a report "_id" still
                    // each keep an entry.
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
        }
        return attActions;
    }

    // Pulling saved  claims from db
    public JSONArray getPendingClaims(String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();
        JSONArray claimReports = new JSONArray();
        // query to fetch claims
        Cursor c = db.rawQuery("SELECT * FROM Claims WHERE accountId = ? and " +
                " lower(report_status) in ('pending','drafted') ", new String[]{String.valueOf(accountId)});

        if (c != null && c.getCount() > 0) {

            if (c.moveToFirst()) {

                do {
                    // A malformed report is skipped without dropping the other claims.
                    String data = c.getString(c.getColumnIndex("report"));
                    try {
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
        JSONArray allActions = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId)});
        try {
            if (c.moveToFirst()) {


                do {
                    try {
                        // A row whose actionReport is not valid JSON is skipped on its own, and
                        // the loop goes on with the next row.
                        String data = c.getString(c.getColumnIndex("actionReport"));
                        JSONObject reportJson = new JSONObject(data);
                        int flag = c.getInt(c.getColumnIndex("locationFlag"));
                        // location_flag is added only when the column holds 1. Otherwise the key
                        // is left out, and it is never set to false.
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

        JSONArray allActions = new JSONArray();
        // When the account has no 'login' row, max() is NULL and "actionSequence >= NULL" matches
        // nothing, so the result is an empty array.
        String inner_query = "(select max(actionSequence) from AttendancePendingActions where action = 'login' AND accountId = ?)";
        // This returns every action from the latest login onward, in ascending sequence order.
        // Both placeholders take the same account id: the first is for the subquery and the second
        // for the outer query.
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
        JSONArray usersArr = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM TeamMembers WHERE accountId=?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(accountId)});
        usersArr = new JSONArray();
        // Only the last matching row's array survives, because each row replaces usersArr. With no
        // rows, the result is an empty array.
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
        JSONArray usersArr = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM TopLeaveTakers WHERE accountId=?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(accountId)});
        usersArr = new JSONArray();
        // As with team members, the last row wins, and the result is empty when there is none.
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
        String currentAccountId = String.valueOf(DataCache.getString(context, "currentAccountId"));

        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        JSONObject userData = new JSONObject();
        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(userId), currentAccountId});
            if (cursor.moveToFirst()) {
                // If more than one row matches, the data from the last row is returned.
                do {
                    // returning cached user
                    userData = AppHelper.parseJsonObject(cursor.getString(1));
                    AppHelper.putJsonValue(userData, "user_id", cursor.getString(0));
                    // This marks the object as coming from the local cache and not from a fresh
                    // fetch.
                    AppHelper.putJsonValue(userData, "isCachedData", true);
                } while (cursor.moveToNext());
            } else {
                // No matching row gives null. If an exception is thrown, the result is instead an
                // empty or partly filled object.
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
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        JSONObject users = new JSONObject();
        // query to pull users on leave
        c = db.rawQuery("SELECT * FROM UsersOnLeave WHERE accountId=?", new String[]{String.valueOf(accountId)});
        // The last row replaces earlier ones, and an account with no rows gives an empty object.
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
        String selectQuery = "SELECT actionReport FROM AttendancePendingActions where accountId = ?";
        boolean boo = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId)});
            // Any row for the account counts as pending, whatever its synced state.
            if (c.moveToFirst()) {
                boo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return boo;


    }

    // Checking feed comments
    public boolean hasFeedComments(String id) {
        String selectQuery = "SELECT comments FROM FeedComments where feedId = ? AND accountId=?;";
        String currentAccountId = String.valueOf(DataCache.getString(context, "currentAccountId"));
        boolean boo = false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(id), currentAccountId});
            // true as soon as one comments row exists for the feed in the current account.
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
        String inner_query = "select max(actionSequence) from AttendancePendingActions where accountId = ?";
        // Only the row with the highest actionSequence for the account is read. The order of the
        // two bind values follows the placeholders: subquery first, then outer query.
        String selectQuery = "select action from AttendancePendingActions where actionSequence = (" + inner_query + ") AND accountId = ?";
        String action = null;
        boolean isCheckedIn = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId), String.valueOf(accountId)});
            if (c.moveToFirst()) {
                action = c.getString(0);
                // The user counts as checked in when the latest action is login, resume or pause.
                // Any other action, or no rows at all, gives false.
                isCheckedIn = "login".equals(action) || "resume".equals(action) || "pause".equals(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCheckedIn;
    }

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
                // The loop only confirms that at least one row exists for the account.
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
        // Only pending, approved and approved-canceled leaves are checked against today's date.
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

                    // The match is a plain string comparison, so it holds only when getDateRange
                    // yields dates in the same dd-MM-yyyy form as todayStr. For example, a leave
                    // from 10-03-2024 to 12-03-2024 on 11-03-2024 gives index 1 of 3, so the
                    // session stays "full".
                    List<String> dateList = LeaveDayCalculator.getDateRange(fromDate, toDate);
                    if (dateList.contains(todayStr)) {
                        int index = dateList.indexOf(todayStr);

                        // The first day of the range takes from_session and the last day takes
                        // to_session; any day in between keeps "full". A one-day leave has index
                        // 0, so it always takes from_session.
                        if (index == 0)
                            sessionName = c.getString(c.getColumnIndex("from_session"));
                        else if (index == dateList.size() - 1)
                            sessionName = c.getString(c.getColumnIndex("to_session"));

                        leaveData = new JSONObject();
                        AppHelper.putJsonValue(leaveData, "status", status);
                        AppHelper.putJsonValue(leaveData, "session", sessionName);
                        // The first row that covers today wins, and later rows are not read. When
                        // no row covers today, the method returns null.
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
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // This removes drafts only for the current account, so the same conversation id under
            // another account is kept.
            db.delete("DraftedMessages", "conversationID = ? and accountId=?", new String[]{conversationID, DataCache.getString(context, "currentAccountId")});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Pulling metadata of all available apps from db
    public JSONArray getAppMetaData(String accountId) {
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
                    // An absent "access" key in the config becomes "" through optString.
                    appDataJson.put(AppHelper.buildJsonObject("appid", appId, "version", c.getString(2), "stageAccess", stageArray, "access", def.getConfig().optString("access")));
                } while (c.moveToNext());
                closeCursor(c);
                return appDataJson;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is null both when the account has no rows and when anything throws. An empty
        // array is never returned.
        return null;
    }

    // Pulling bug reports from offline db
    public JSONArray getBugReports(String accountId) {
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
                    AppHelper.putJsonValue(bugReportObj, "extras", (Object) AppHelper.parseJsonObject(c.getString(5)));
                    AppHelper.putJsonValue(bugReportObj, "version", c.getString(6));
                    AppHelper.putJsonValue(bugReportObj, "time", c.getString(7));
                    AppHelper.putJsonValue(bugReportObj, "extra_info", c.getString(8));
                    AppHelper.putJsonValue(bugReportObj, "type", c.getString(9));
                    bugReportsArray.put(bugReportObj);
                } while (c.moveToNext());
                return bugReportsArray;
            }
        } catch (Exception e1) {
            // Any failure, including a bad extras value, yields null rather than the entries built
            // so far. An account with no rows also yields null.
            return null;
        } finally {
            closeCursor(c);
        }
        return null;
    }

}
