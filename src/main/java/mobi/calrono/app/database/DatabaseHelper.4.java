package mobi.calrono.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.meta.AppDefinition;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database helper class to maintain all databases and its data
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final String databaseName;
    private final String databaseName2;
    private final String deactivateColumn;
    Context context;
    private static DatabaseHelper instance;


    public JSONArray getApprovedLeaves(String accountId) {
        // Uses the account passed in, not the current one. Only approved leaves are returned.
        String injectLeaves = "SELECT to_date, from_date, from_session, to_session FROM UserLeaveInbox where status='approved'  AND accountId=?;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        JSONArray leavesArray = new JSONArray();
        try {
            // Column order in the SELECT differs from the output, so values are read by column
            // name.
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
            // Closing here and again in finally is harmless because closeCursor tolerates an
            // already closed cursor.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return leavesArray;

    }

    public String getCacheListOptions(String listID) {
        String listOptions = "[]";
        String selectQuery = "SELECT options, listId " + " FROM CacheList where listId=? AND accountId=? ORDER BY sno;";
        // The account is read from DataCache on every call, so results follow whichever account is
        // active at that moment.
        String[] selectionArgs = {listID, DataCache.getString(context, "currentAccountId")};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                do {

                    cursor.getString(1);

                    // Every row is visited and the last one wins, so with ORDER BY sno the options
                    // of the highest sno are returned. "[]" is kept when nothing matches.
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


    public JSONArray getOfflineDataArray(String dataAppId, String dataFieldID) {
        String selectQuery = "SELECT data FROM OfflineDD where appId = ? and fieldId = ? AND accountId=?;";
        String[] selectionArgs = {dataAppId, dataFieldID, DataCache.getString(context, "currentAccountId")};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                // Only the first matching row is used. An unparsable value falls through to an
                // empty array.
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

    public JSONObject getAppReport(String reportID, String tempReportId) {
        String selectQuery = "select report from AppReports where id = ? OR id =?;";
        Cursor cursor = null;
        try {
            // The temporary id is bound first, but either id may match. Only the first row is
            // parsed, and null means no row or a failure.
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
     * Null-safe. Errors from close are logged and swallowed so the finally blocks never throw.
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

    public String getDraftMessage(String conversationId) {
        String message = null;
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT message FROM DraftedMessages where conversationID =? AND accountId=?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{conversationId, DataCache.getString(context, "currentAccountId")});
            if (cursor.moveToFirst()) {
                // Null when the conversation has no draft for the current account.
                message = cursor.getString(cursor.getColumnIndex("message"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return message;
    }

    public JSONArray getFeedComments(String feedID) {
        String query1 = "SELECT comments FROM FeedComments where feedId = ? AND accountId=?;";
        String[] selectionArgs = {feedID, DataCache.getString(context, "currentAccountId")};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query1, selectionArgs);
            if (cursor.moveToFirst()) {
                // An empty array is returned when there is no row or the stored text is not a JSON
                // array.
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

    public boolean hasOfflineData(String dataAppId, String dataFieldID) {
        String selectQuery = "SELECT data FROM OfflineDD where appId = ? and fieldId = ? AND accountId=?;";
        String[] selectionArgs = {dataAppId, dataFieldID, DataCache.getString(context, "currentAccountId")};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                // True as soon as any row exists, even if its data would not parse as an array.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    public void deleteAppReports(String reportID, String aReportID) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Deletes by either id without an account filter, unlike deleteAppReport.
            db.delete("AppReports", "id=? OR id=?", new String[]{reportID, aReportID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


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
                        // The first row replaces the empty array rather than being appended to it.
                        // Later rows are appended one element at a time, so the result is one flat
                        // array across all rows.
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
        // Parsing may yield null, so callers always get an array, never null.
        if (data != null) {
            return data;
        }
        return new JSONArray();
    }

    /**
     * The application context is kept so the singleton never holds an Activity. The lock makes
     * sure only one instance is created.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    //Updating app record information into database
    public void updateAppRecord(HashMap<String, String> hashMap, String accountId) {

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
        values.put("appId", appid);
        values.put("status", status);
        values.put("displayDetails", displayDetails);
        values.put("access", access);
        values.put("accountId", accountId);

        String where = "appid=? and accountId=?";
        // String.valueOf turns a missing _id into the text "null", which then matches no row.
        String[] whereArgs = {String.valueOf(appid), accountId};
        //updating row
        try {
            // This only updates. When no row matches appid and accountId, nothing is written and
            // no error is raised.
            db.update("AppRecord", values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("calrono", "ERROR" + e.toString());
        }
    }

    public JSONArray getDistinctTypes(String dbName) {
        JSONArray localTypes = new JSONArray();
        // The name is put in single quotes, which SQLite accepts as a table name here. The table
        // must have typeId, type and accountId columns.
        String selectQuery = "SELECT distinct typeId,type FROM '" + dbName + "' WHERE accountId=?;";
        String[] selectionArgs = {DataCache.getString(context, "currentAccountId")};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    JSONObject localObject = new JSONObject();
                    // typeId is returned under the key "_id".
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

    public void updateContactStatus(JSONObject data, String syncStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = "(id=? or id=?) and accountid=?";
        // optString gives "" for a missing key, so a report with only one of the two ids still
        // matches on the other.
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

    public void startUpdateTask(String dataAppID) {
        OfflineFeedDeleteTask deleteTask = new OfflineFeedDeleteTask(this, dataAppID);
        deleteTask.execute();
    }

    public void deleteAppReport(String appId, String reportId) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // All three of app, current account and report id must match.
            db.delete("AppReports", "appId=? and accountId=? and id=?", new String[]{appId, DataCache.getString(context, "currentAccountId"), reportId});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteUser(String userId) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Only the user row belonging to the current account is deleted.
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
        // A null account falls back to the account currently stored in DataCache.
        if (accountId == null) {
            accountId = DataCache.getString(context, "currentAccountId");
        }
        // Removed reports are left out, and the newest modification comes first.
        String query = "select report,status from AppReports where appId = ? AND accountId=? AND status != 'removed' ORDER BY (modified_on) DESC";
        JSONArray result_set = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{appId, accountId});
            if (cursor.moveToFirst()) {
                JSONObject data;
                do {
                    // Drafts are marked with draftReport=true so they can be told apart from
                    // synced reports in the list.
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

    public ArrayList<JSONObject> getClaims(String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<JSONObject> array = new ArrayList<>();
        // Drafted claims come first, then Failed, then the rest. Within each group the newest
        // modified_date comes first.
        String query = "SELECT * FROM Claims WHERE accountId = ? order by case report_status when 'Drafted' then 1 when 'Failed' then 2 else 3 end ASC, modified_date DESC ";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(accountId)});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String reportString = cursor.getString(cursor.getColumnIndex("report"));
                    // The status column is read as an integer and returned as sync_status on each
                    // parsed report.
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

    public void deleteCacheList(String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears every cached list for the given account, regardless of list id.
        String Delete_Query = "DELETE FROM CacheList WHERE accountId=?;";
        try {

            db.execSQL(Delete_Query, new Object[]{accountId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getProductCategory(String category_id, String accountId) {
        SQLiteDatabase db = this.getWritableDatabase();
        JSONObject categoryInfo = null;

        String query = "select category from productsCategory where _id = ? and accountId = ?";
        Cursor cursor = null;
        // This reopens the handle if the database has been closed since it was fetched.
        if (!db.isOpen()) {
            db = this.getWritableDatabase();
        }
        try {
            cursor = db.rawQuery(query, new String[]{category_id, accountId});

            if (cursor.moveToFirst()) {
                // Null when the category is not stored for this account.
                categoryInfo = AppHelper.parseJsonObject(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return categoryInfo;
    }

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

        // _id is also in the values, so it is rewritten with the same value it was matched on.
        String where = "_id=? and accountId=?";
        String[] whereArgs = {String.valueOf(appId), accountId};
        //updating row
        try {
            // Update only: a missing _id and accountId row is not created here.
            db.update("appMetaData", values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("calrono", "DB Error! " + e.toString());
        }
    }

    /** Function used to update the report status to local DB */
    public JSONObject updateReport(JSONObject reportDetail, String syncStatus) {
        SQLiteDatabase db = this.getWritableDatabase();

        String reportId = reportDetail.optString("_id");
        String temporary_report_id = reportDetail.optString("temporary_report_id");

        //check if saved report already and merge
        JSONObject result = getAppReport(reportId, temporary_report_id);
        if (result != null) {
            JSONObject resultReports = mergeSavedReports(result, reportDetail);
            if (resultReports != null) {
                AppHelper.putJsonValue(reportDetail, "savedReports", (Object) resultReports);
                // A report that already has saved versions is always stored as a draft, whatever
                // status the caller passed.
                syncStatus = "draft";
            }
        }


        ContentValues values = new ContentValues();
        values.put("report", reportDetail.toString());
        values.put("status", syncStatus);

        // Rows marked removed are never overwritten, so a late sync cannot bring a deleted report
        // back. Either the server id or the temporary id may match.
        String where = "(id=? or id=?) and status!=?";
        String[] whereArgs = {reportId, temporary_report_id, "removed"};

        try {
            int status = db.update("AppReports", values, where, whereArgs);
            Log.v("calrono", "report_update_status" + status);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("calrono", "report_update_status_ERROR" + e.toString());
        }
        // The same object that was passed in is returned, now holding any merged savedReports.
        return reportDetail;
    }

    public JSONArray getGeofences(String accountId) {

        JSONArray geoArray = new JSONArray();
        SQLiteDatabase db = this.getReadableDatabase();
        // Columns are read by position below, so this list's order must stay in step with the
        // indexes used.
        Cursor cursor = db.query("geofences", new String[]{"_id", "name", "latitude", "longitude", "radius", "address"},
                "accountId = ?", new String[]{accountId}, null, null, null);
        try {
            if (cursor.moveToFirst()) {

                do {
                    JSONObject geofence = new JSONObject();
                    AppHelper.putJsonValue(geofence, "_id", cursor.getString(0));
                    AppHelper.putJsonValue(geofence, "name", cursor.getString(1));
                    JSONArray coordinates = new JSONArray();
                    // JSONArray.put(double) throws JSONException for NaN or infinite values.
                    try {
                        // Longitude is put before latitude, as in GeoJSON coordinates. Swapping
                        // these two lines moves every point.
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

    public int getNextActionSequence(String accountId) {

        String selectQuery = "select max(actionSequence) from AttendancePendingActions where accountId = ?";
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            cursor = db.rawQuery(selectQuery, new String[]{accountId});
            if (cursor.moveToFirst()) {
                // MAX() over no rows still yields one row holding NULL, which getInt reads as 0,
                // so an account's first action gets sequence 1. A return of -1 means the query
                // failed.
                return cursor.getInt(0) + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    public long saveTripMeterExtraData(String propertyName, String propertyValue) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("propertyName", propertyName);
        values.put("propertyValue", propertyValue);

        // insert returns -1 when the row could not be written, and that value is passed back to
        // the caller.
        long rowID = db.insert("tripMeterExtraData", null, values);

        Log.d("calrono", "store extra info - " + propertyName + ", at row - " + rowID);

        return rowID;
    }

    public AppDefinition getAppMetaData(String dataAppID, Context context, String accountIdToFetch) {
        String selectQuery = "SELECT metaData FROM appMetaData WHERE _id =? AND accountId=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{dataAppID, accountIdToFetch});
            if (cursor.moveToFirst()) {
                // Null when no metadata is stored for this app and account. The context passed in
                // is the one used, not the field.
                return new AppDefinition(cursor.getString(0), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return null;
    }
}
