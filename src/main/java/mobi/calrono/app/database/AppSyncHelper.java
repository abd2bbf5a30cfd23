package mobi.calrono.app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.meta.AppDefinition;
import mobi.calrono.app.misdashboard.DashboardUtils;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.util.AnalyticsEvent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies the apps and related metadata received from the server to the local stores.
 *
 * It only does a direct sync of the given data; it does not check the network or validate the
 * response.
 */
public class AppSyncHelper {

    /**
     * The application context.
     */
    private final Context   appContext;

    /**
     * A helper on the database itself.
     */
    private DatabaseHelper dataStore = null;

    /**
     * Size of the list read by the last loadApps call. Only loadApps sets it, and it keeps the
     * value even when the read fails.
     */
    private int lastCount;

    /**
     * Creates a helper that keeps the application context and uses the shared database helper
     * to do the sync.
     */
    public AppSyncHelper(Context ctx) {
        // Keeps the application context rather than the given one, so this helper does not hold on
        // to an Activity.
        appContext = ctx.getApplicationContext();
        // initialize data store
        if (dataStore == null) {
            dataStore = DatabaseHelper.getInstance(ctx);
        }

    }

    /**
     * Returns the most recently synced version of the user's list of apps or an empty JSON array if none
     * is available.
     */
    public synchronized JSONArray loadApps(boolean offline, String user_id) {
        try {
            JSONArray appArray = new JSONArray();
            try {
                // The offline flag is passed through unchanged as the first argument of
                // getRecordList.
                if (offline) {
                    appArray = dataStore.getRecordList(true, user_id);
                } else {
                    appArray = dataStore.getRecordList(false, user_id);
                }
                lastCount = appArray.length();
                // An empty result is swapped for a fresh array. A read that throws also gives an
                // empty array, so callers cannot tell "no apps" from a failed read.
                if (lastCount <= 0) {
                    appArray = new JSONArray();
                }
            } catch (Exception e) {
                e.printStackTrace();
                appArray = new JSONArray();
            }
            return appArray;
        } catch (Throwable th) {
            throw th;
        }
    }


    /**
     * Merges the changed records into the user's cached list of apps, or hands them to a new
     * AnalyticsEvent if nothing is cached yet.
     */
    public void mergeApps(JSONArray changedRecords, String user_id) {
        // An empty cache means nothing is cached for this user yet. In that case the records go to
        // AnalyticsEvent and DataCache is not written.
        JSONArray appArray = DataCache.getJsonArray(appContext, user_id);
        if (appArray.length() == 0) {
            new AnalyticsEvent(appContext, user_id, changedRecords);
        } else {
            JSONObject apprec;
            // Records are merged in array order, each into the result of the previous merge. A
            // later record for the same app therefore sees the earlier one's effect.
            for (int i=0; i<changedRecords.length(); i++) {
                apprec = AppHelper.getJsonObjectAt(changedRecords, i);
                appArray = AppHelper.mergeJsonByStatus(appArray, apprec);
            }
            // The merged array is written back once, after every record is applied.
            DataCache.putValue(appContext, user_id, appArray);
        }
    }

    /**
     * Applies item changes by status: "updated" updates, "new" inserts, "demised" deletes by
     * listId. Any other status, including a missing one (""), is skipped.
     */
    public void applyUpdates(JSONArray record_list, String user_id) {
        JSONObject obj;
        for(int i=0;i<record_list.length();i++) {
            obj = AppHelper.getJsonObjectAt(record_list, i);
            HashMap<String, String> temp = toItemMap(obj);
            String listId = temp.get("listId");
            if (temp.get("status").equals("updated")) {
                dataStore.updateCacheItem(temp, user_id);
            } else if (temp.get("status").equals("new")) {
                dataStore.insertCacheItem(temp, user_id);
            } else if (temp.get("status").equals("demised")) {
                dataStore.deleteCacheItem(listId, user_id);
            }
        }
    }

    /**
     * Erases all the app information that applies to the given user.
     */
    public void clearAppData(String userId) {
        dataStore.deleteUsersForAccount(userId);
    }

    /**
     * Returns true if there is application data stored for the given user.
     */
    public boolean isAppStored(String userId) {
        // Any exception from the store is reported as "not stored".
        try {
            return dataStore.hasUser(userId);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns the apps items meta data if any.
     */
    public JSONArray loadAppItems(String appId) {
        try {
            JSONArray appMetaArray;
            try {
                // Only a failing read falls back to an empty array. A successful read is returned
                // as the store gives it.
                appMetaArray = dataStore.getAppMetaData(appId);
            } catch (Exception e) {
                e.printStackTrace();
                appMetaArray = new JSONArray();
            }
            return appMetaArray;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Clears the offline data.
     */
    public void clearAll() {
        dataStore.clearOfflineData();
    }

    /**
     * Removes the data for the app given by its id.
     */
    public void removeApp(String appId) {
        dataStore.deleteAppRecordsForAccount(appId);
    }

    /**
     * Converts a JSON representation of the app definition to a map object that can be written out.
     */
    private HashMap<String, String> toAppMap(JSONObject appDef) {
        // optString gives "" for missing keys, so syncApps never meets a null status. Three keys
        // are renamed: "_id" becomes appId, "linked_page" becomes nextPage and "size" becomes
        // appBtnSize.
        HashMap<String, String> temp = new HashMap<String, String>() ;
        temp.put("version", appDef.optString("version"));
        temp.put("appname", appDef.optString("appname"));
        temp.put("pages", appDef.optString("pages"));
        temp.put("status", appDef.optString("status"));
        temp.put("appId", appDef.optString("_id"));
        temp.put("nextPage", appDef.optString("linked_page"));
        temp.put("displayDetails", appDef.optString("displayDetails"));
        temp.put("backgroundColor", appDef.optString("backgroundColor"));
        temp.put("appBtnSize", appDef.optString("size"));
        temp.put("access", appDef.optString("access"));
        return temp;
    }

    /**
     * These methods are for handling meta data for individual apps.
     */
    public void saveApp(Map<String, String> map) {
        try {
            try {
                // Errors are logged and swallowed, so callers get no sign that the save failed.
                dataStore.saveAllValues(map);
            } catch (Exception e) {
                Log.e("calrono", e.toString());
                e.printStackTrace();
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    public void deleteApp(String appId) {
        dataStore.deleteCacheList(appId);
    }

    public void resetStore() {
        dataStore.clearOfflineReadUnread();
    }

    /**
     * Converts a JSON app item to a map that can be written out to the database.
     */
    private HashMap<String, String> toItemMap(JSONObject appItems) {
        // status uses optString and so is never null, which lets applyUpdates call equals on it.
        // The other values come from AppHelper.getStringOrNull.
        HashMap<String, String> temp = new HashMap<String, String>();
        temp.put("version", AppHelper.getStringOrNull(appItems, "version"));
        temp.put("options", AppHelper.getStringOrNull(appItems, "options"));
        temp.put("listId", AppHelper.getStringOrNull(appItems, AppConstants.sourceIdKey));
        temp.put("status", appItems.optString("status"));
        return temp;
    }

    /**
     * Removes everything from the database.
     */
    public void clearDatabase() {
        try {
            try {
                // Steps run in this order. An exception stops the remaining steps and is
                // swallowed, so later tables can be left uncleared.
                dataStore.clearAllTables();
                CalronoDBTools.getInstance(appContext).getPostDao().deleteAllPosts();
                CalronoDBTools.getInstance(appContext).getPostDao().deleteAllPendingPosts();
                CalronoDBTools.getInstance(appContext).getPostDao().deleteAllPostDrafts();
                CalronoDBTools.getInstance(appContext).getDashboardDao().deleteAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Sync local App data with Dashboard
     */

    public void sendToDashboard(JSONArray dashboardArray, String userId) {
        DashboardUtils.saveFields(appContext, dashboardArray, userId);
    }

    public void storeApps(JSONArray appArray) {
        dataStore.saveOfflineDropdownOptions(appArray);
    }

    /**
     * Converts a JSON representation of the metadata for the definition to a map that can be
     * written out to the database.
     */
    private HashMap<String, String> toMetaMap(JSONObject appDefinition) {
        HashMap<String, String> temp = new HashMap<String, String>();
        // Logs the full definition at debug level.
        Log.d("calrono", appDefinition.toString());
        temp.put("version", appDefinition.optString("version"));
        temp.put("appName", appDefinition.optString("appname"));
        // metaData holds the whole definition as JSON text, not only the fields above.
        temp.put("metaData", appDefinition.toString());
        temp.put("_id", appDefinition.optString("_id"));
        return temp;
    }

    /**
     * Applies all the given app data and does the same for the related meta data, recording each
     * app in the given preferences editor.
     */
    public void syncApps(JSONArray record_list, SharedPreferences.Editor ed, String userId) {
        // For each record, the app row, its metadata and the editor entry keyed by appId change
        // together. Statuses other than the three below are skipped. The editor is not committed
        // here, so the caller must apply or commit it.
        Log.d("calrono", "app sync: item length ->" + record_list.length());
        for (int i = 0; i < record_list.length(); i++) {
            JSONObject obj = AppHelper.getJsonObjectAt(record_list, i);
            HashMap<String, String> mapData = toAppMap(obj);
            HashMap<String, String> metaData = this.toMetaMap(obj);
            if (mapData.get("status").equals("updated")) {
                dataStore.updateAppRecord(mapData, userId);
                dataStore.updateAppMetaData(metaData, userId);
                // The stored preference value is the whole record's JSON text.
                ed.putString(mapData.get("appId"), String.valueOf(obj));
            } else if (mapData.get("status").equals("new")) {
                dataStore.insertAppRecord(mapData, userId);
                dataStore.saveAppMetaData(metaData, userId);
                // save to shared preference
                ed.putString(mapData.get("appId"), String.valueOf(obj));
            } else if (mapData.get("status").equals("demised")) {
                dataStore.deleteAppRecord(mapData.get("appId"), userId);
                // Both ids come from the record's "_id", so the app row and its metadata are
                // removed under the same id.
                dataStore.deleteAppMetaData(metaData.get("_id"), userId);
                // remove from shared preference
                ed.remove(mapData.get("appId"));
            }

        }
    }

    /**
     * Resets the pending actions of the given user.
     */
    public void removeStaged(String userId) {
        dataStore.resetPendingActions(userId);
    }

    /**
     * Returns the complete definition of an app.
     *
     * @param id the id of the app returned in the JSONObject from {@link #loadApps}.
     * @return the AppDefinition compiled from the current DB.
     */
    public AppDefinition getAppDefinition(String id, String userId) {
        return dataStore.getAppMetaData(id, appContext, userId);
    }

}
