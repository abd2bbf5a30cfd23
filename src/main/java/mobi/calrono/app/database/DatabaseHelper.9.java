package mobi.calrono.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.KURVZInventory.InventoryItem;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.FieldValueFormatter;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLite helper for the app's offline caches. Almost every table here is keyed by accountId, so
 * reads, deletes and replaces touch only the rows of one account.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;
    private final String databaseName2;
    private final String attendanceReminderSql;
    Context context;

    /**
     * Flattens one leave record into string columns. optString yields "" for missing keys. The
     * record must carry a "type" object, because optJSONObject returns null for it otherwise and
     * the chained call would throw.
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
        map.put("type", obj.optJSONObject("type").optString("type"));
        map.put("duration", obj.optString("duration"));

        // Only the manager inbox table has is_reportee, and it defaults to the string "false" when
        // the record omits it.
        if (tableName.equals("ManagerLeaveInbox")) {
            if (obj.has("is_reportee")) {
                map.put("is_reportee", obj.optString("is_reportee"));
            } else {
                map.put("is_reportee", "false");
            }
        }

        map.put("typeId", obj.optJSONObject("type").optString("_id"));
        // The date and session keys are left out of the map entirely when applied_from or
        // applied_to is absent.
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
        // The account is read at build time, so the map belongs to whichever account is current
        // then.
        map.put("accountId", DataCache.getString(context, "currentAccountId"));

        return map;
    }

    /**
     * Replaces the account's whole inbox cache, one row per message. Exceptions are printed and
     * swallowed. A failure partway leaves the delete done and only the earlier messages inserted.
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
     * Deletes every cached conversation of the account, not only conversatonId, so at most one
     * conversation per account stays cached.
     */
    public void replaceConversationMessages(ArrayList<JSONObject> conversationMessages, String conversatonId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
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

    public void deletePendingConversationMessages(JSONArray successReport) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            for (int i = 0; i < successReport.length(); i++) {
                // A missing temp_id binds NULL, and "temp_id = NULL" matches no row. A non-object
                // entry throws and ends the loop, but the deletes already made stay.
                String deletedTempId = successReport.optJSONObject(i).optString("temp_id", null);
                db.execSQL("DELETE FROM PendingConversationsMsgs where temp_id=? AND accountId=?;",
                        new Object[]{deletedTempId, DataCache.getString(this.context, "currentAccountId")});
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public long saveContinuousTracking(JSONObject gpsArr, String id, String accountId) {

        // Only null falls back to the current account. An empty string is stored as given.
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

    public long insertTripMeterRawData(String activity, Location loc, String accountId, String eventTime, String timestamp, boolean diffJumped, int skippedCount, JSONObject result) {
        long insertId = 0;
        // Here both null and empty fall back to the current account.
        if (accountId == null || accountId.equals("")) {
            accountId = DataCache.getString(this.context, "currentAccountId");
        }

        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            // Without a location the coordinate columns stay unset.
            if (loc != null) {
                cv.put("latitude", loc.getLatitude());
                cv.put("longitude", loc.getLongitude());
                cv.put("accuracy", loc.getAccuracy());
            }
            cv.put("activity", activity);
            cv.put("event", eventTime);
            cv.put("timestamp", timestamp);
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
        // Returns 0 if an exception was thrown, and -1 if insert itself failed.
        return insertId;


    }

    public void deleteOldTripMeterData(String accountId) {
        // The cutoff is the bare day two days back, compared as text. A timestamp that starts with
        // that day sorts after the bare day string, so rows from that day are kept.
        String delimiter = AppHelper.formatDateTime(new DateTime().minusDays(2), "yyyy-MM-dd");
        int result = getWritableDatabase().delete("tripMeterRawData", "timestamp < ? AND accountId = ?", new String[]{delimiter, accountId});
        Log.v("calrono", result + "");
    }

    public long savePendingAttendanceAction(JSONObject actionReport, String accountId, boolean isServerSynced) {

        try {

            SQLiteDatabase db = getWritableDatabase();

            if (actionReport != null) {
                // Returns the new row id, or -1 for a null report or a failure.
                return db.insert("AttendancePendingActions", null, buildActionValues(actionReport, accountId, isServerSynced));
            }


        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return -1;
    }

    public void savePendingAttendanceActions(JSONArray actionReports, String accountId, boolean isServerSynced) {

        if (actionReports != null) {

            try {
                for (int i = 0; i < actionReports.length(); i++) {
                    // Each report is inserted on its own. One failing does not stop the rest,
                    // because the single insert catches its own errors.
                    savePendingAttendanceAction(actionReports.optJSONObject(i), accountId, isServerSynced);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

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
     * Returns the actions after the given sequence up to and including the next logout. For
     * example, with sequence 5 and logouts at 9 and 14, rows 6 to 9 come back. With no later
     * logout the subquery yields NULL, BETWEEN matches nothing, and the array is empty.
     */
    public JSONArray getActionsUntilLogout(String accountId, int sequence) {

        JSONArray actions = new JSONArray();

        String queryOfMinimumLogoutSequence = "(select min(actionSequence) from AttendancePendingActions where actionSequence > " + sequence + " AND action = 'logout' AND accountId = ?)";

        String actionsUntillLogoutQuery = "SELECT actionReport FROM AttendancePendingActions " +
                "where actionSequence between " + (sequence + 1) + " AND " + " " + queryOfMinimumLogoutSequence + " " +
                "  AND accountId = ? ORDER BY actionSequence ASC";

        SQLiteDatabase db = getWritableDatabase();

        try {
            // Both placeholders take the account id: the first is in the subquery, the second in
            // the outer WHERE.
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
     * Returns the month's actions starting from its first login. Actions earlier in the month than
     * that login are dropped. A month without any login gives an empty array.
     */
    public JSONArray getMonthlyAttendanceActions(String accountId, int month, int year) {
        // Zero-padded to match strftime('%m'), so 3 becomes "03".
        String monthInString = month < 10 ? "0" + month : String.valueOf(month);

        JSONArray actions = new JSONArray();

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
     * Unlike the other readers here, this one does not catch, so query errors reach the caller.
     * There is no ORDER BY, so rows come in SQLite's order.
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
     * Copies rows from AttndPendingActions into AttendancePendingActions. The columns are read by
     * position: 0 is actionReport, 1 is serverFlag and 2 is accountId. It writes through the
     * handle it was given, so the read and the inserts share one database.
     */
    public void migrateAttndPendingActions(SQLiteDatabase db) {

        try {

            Cursor cursor = db.rawQuery("select actionReport,serverFlag,accountId from AttndPendingActions", null);
            if (cursor.moveToFirst()) {
                do {
                    JSONObject actionReport = AppHelper.parseJsonObject(cursor.getString(0));
                    // The report time is normalized before it is stored, so copied rows match the
                    // shape of newly saved ones.
                    normalizeActionTime(actionReport);

                    String accId = cursor.getString(2);

                    boolean serverSynced = cursor.getInt(1) == 1 ? true : false;


                    insertPendingAttendanceAction(db, actionReport, accId, serverSynced);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void deleteAttendanceHistory(int viewType, String historyUserId, String accountId, String historyDate) {
        SQLiteDatabase db = getWritableDatabase();

        // View type 0 clears everything from the given date up to the end of its month.
        if (viewType == 0) {
            try {

                SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                Calendar cal = Calendar.getInstance();
                cal.setTime(simpleformat.parse(historyDate));

                cal.set(Calendar.DATE, 1);
                cal.setTime(simpleformat.parse(historyDate));

                // getActualMaximum gives the real month length, for example 28 for February in a
                // non-leap year or 31 for a 31-day month. The range therefore ends on the month's
                // last day.
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));

                db.execSQL("delete from AttendanceHistoryCache where viewType = " + viewType + " AND accountId = ? AND user_id = ? AND historyDate BETWEEN ? AND ?",
                        new Object[]{accountId, historyUserId, historyDate, simpleformat.format(cal.getTime())});

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Other view types clear only the single given date.
            db.delete("AttendanceHistoryCache", "accountId=? AND viewType=? AND user_id=? AND historyDate=?",
                    new String[]{accountId, String.valueOf(viewType), historyUserId, historyDate});
        }


    }

    public void saveAttendanceHistory(Context context, JSONObject historyData, String accountId, String userId, String date, int viewType) {
        try {

            SQLiteDatabase db = getWritableDatabase();

            if (historyData != null) {

                // Deleting first keeps one cached row per account, user, date and view type.
                deleteAttendanceHistory(viewType, userId, accountId, date);

                long id = db.insert("AttendanceHistoryCache", null, buildAttendanceHistoryValues(historyData, accountId, userId, date, viewType));
                Log.v("calrono", String.valueOf(id));

                // insert returns -1 on failure. The toasts point to empty keys when that happens.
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
     * Returns the first account, skipping excluded ones, that is still checked in or has pending
     * actions. The account object is tagged with an errorMessage. The checked-in warning takes
     * precedence. Returns null when no account qualifies.
     */
    public JSONObject findAccountWithPendingAttendance(Context context, JSONArray accounts, ArrayList<String> excludeAccounts) {

        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);

            String accountId = account.optString("accountId");

            if (excludeAccounts.size() > 0 && excludeAccounts.contains(accountId)) {
                continue;
            }

            JSONArray pendingActions = getPendingActionReports(accountId);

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
     * Inserts or updates each category, keyed by _id and accountId. A null or empty array returns
     * before the database is opened.
     */
    public void saveProductsCategories(JSONArray categories, String accountId) {
        if (categories == null || categories.length() == 0) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);

            if (!categoryExists(category, accountId)) {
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
     * Returns the row id, or -1 on failure. userId is resolved for the given account.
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
     * Field index 0 goes to main_value and indices 1 to 4 go to value1 to value4. Fields past
     * index 4 are computed but not stored.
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

                // Blank values are stored as "none", so those columns never hold an empty string.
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
     * The write happens on a ClaimUpdateTask, so this returns before the row exists.
     */
    public void saveReportInBackground(JSONObject report, int status) {
        ClaimUpdateTask updateTask = new ClaimUpdateTask(this, report, status);
        updateTask.execute();
    }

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

                    // CONFLICT_REPLACE swaps out an existing row on a constraint clash instead of
                    // failing. Every report in the batch gets the same status.
                    result = db.insertWithOnConflict("rmbManagerOfflineReports", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

                    Log.v("row id ", String.valueOf(result));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * String.valueOf turns a null filter into the text "null", which then matches only that
     * literal value. DISTINCT applies to the product and value4 pair.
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

            p.setProduct(obj);

            p.setValue(c.getString(c.getColumnIndex("value4")));

            p.setSelected(false);
            products.add(p);
        }
        c.close();
        return products;
    }

}
