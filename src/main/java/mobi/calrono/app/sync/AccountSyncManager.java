/*
 * Keeps per-account data cached on the device in step with server responses. syncAccounts walks
 * the refreshed accounts. Accounts whose status is "demised" lose their cache entries, app and
 * list data, preferences and profiles; the others get permissions, user details, lists, apps,
 * profiles, product categories, dashboards and social modules saved, and the cached
 * "accountDetails" list is then replaced by the rebuilt entries. getAccountBundles works the other
 * way, packing each cached account's stored apps, lists, profile ids, app version and cache
 * versions into one JSON object. Per-account data lives under DataCache keys ending in the account
 * id, such as "userDetails_" plus the id.
 */
package mobi.calrono.app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.AppSyncHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.network.AccountLoginTask;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountSyncManager {
    /**
     * Maps server field names to local ones, for example "mobile" to "mobileNo"; it is filled once
     * in the constructor.
     */
    private HashMap<String, String> fieldMap = new HashMap<String, String>();
    private final Context context;

    public AccountSyncManager(Context context) {
        fieldMap.put("firstname", "firstName");
        fieldMap.put("lastname", "lastName");
        fieldMap.put("mobile", "mobileNo");
        fieldMap.put("cover_pic", "coverPicUrl");
        fieldMap.put("is_manager", "isManager");
        fieldMap.put("gender", "gender");
        fieldMap.put("designations", "designations");
        fieldMap.put("emaSeil", "email");

        this.context = context;
    }

    /**
     * The "modules" object is cached per account only when present, so a response without it keeps
     * the earlier value.
     */
    private void saveSocialModules(JSONObject json, String accountId) {
        JSONObject modulesJson = json.optJSONObject("modules");

        if (modulesJson != null)
            DataCache.putValue(context, "socialAvailabilityInfo_" + accountId, modulesJson);
    }

    /**
     * Builds one account's outgoing bundle from the local stores, keyed by the id and user fields
     * of the cached account entry.
     */
    private JSONObject buildAccountBundle(JSONObject accountJson) {
        JSONObject bundle = new JSONObject();
        String accountId = accountJson.optString("accountId");
        // The user id is read from the lowercase "userid" key but written to the bundle as
        // "userId".
        String userId = accountJson.optString("userid");

        // A separate AppSyncHelper is created for each read; the false flag is passed through to
        // loadApps.
        JSONArray appData = new AppSyncHelper(context).loadAppItems(accountId);
        JSONArray listData = new AppSyncHelper(context).loadApps(false, accountId);
        JSONObject cachedResources = buildResourceCache(accountId);
        String version = AppHelper.getAppVersionName(context);
        // The cache-version object is passed along unchanged as "userCachedFields".
        JSONObject userCachedFields = DataCache.getJsonObject(context, "cacheVersions_" + accountId);

        AppHelper.putJsonValue(bundle, "cachedResources", cachedResources);
        AppHelper.putJsonValue(bundle, "appData", appData);
        AppHelper.putJsonValue(bundle, "listData", listData);
        AppHelper.putJsonValue(bundle, "userId", userId);
        AppHelper.putJsonValue(bundle, "version", version);
        AppHelper.putJsonValue(bundle, "userCachedFields", userCachedFields);
        AppHelper.putJsonValue(bundle, "accountId", accountId);

        return bundle;
    }

    /**
     * This changes nothing unless user details are already cached for the account; it only patches
     * the admin flag and the permissions.
     */
    private void updatePermissions(JSONObject json, String accountId) {
        JSONObject userDetailsJson = DataCache.getJsonObject(context, "userDetails_" + accountId);

        if (userDetailsJson == null)
            return;

        // The flag is stored as a string, so true becomes "1" and a false or missing value becomes
        // "0".
        String webAdmin = json.optBoolean("web_admin") ? "1" : "0";
        AppHelper.putJsonValue(userDetailsJson, "web_admin", webAdmin);
        JSONArray permissions = json.optJSONArray("permissions");

        // Permissions are replaced only when the response carries an array, so a missing key keeps
        // the cached list.
        if (permissions != null)
            AppHelper.putJsonValue(userDetailsJson, "permissions", permissions);

        DataCache.putValue(context, "userDetails_" + accountId, userDetailsJson);
    }

    /**
     * This empties the whole "eirisPref_" preference file for the account; apply() writes it to
     * disk in the background.
     */
    private void clearPreferences(String accountId) {
        context.getSharedPreferences("eirisPref_" + accountId, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * This is the second half of account removal and runs after removeAccount has cleared the
     * cache versions, user details and the account list entry.
     */
    private void purgeAccount(String accountId) {
        deleteAppData(accountId);
        deleteLists(accountId);

        clearPreferences(accountId);
        clearProfiles(accountId);
    }

    /**
     * Each of these small delete helpers creates a fresh AppSyncHelper and calls one AppSyncHelper
     * method for the account.
     */
    private void deleteAppData(String accountId) {
        new AppSyncHelper(context).removeApp(accountId);
    }

    private void deleteListData(String accountId) {
        new AppSyncHelper(context).deleteApp(accountId);
    }

    /**
     * This collects the four cached profile lists, each reduced by AppHelper.stripToIds, under the
     * names saveProfiles reads from the server response.
     */
    private JSONObject buildResourceCache(String accountId) {
        JSONObject cachedResources = new JSONObject();

        JSONArray cachedLeaveProfileJson = AppHelper.stripToIds(DataCache.getJsonArray(context, "leaveProfiles_" + accountId));
        JSONArray cachedHolidayProfileJson = AppHelper.stripToIds(DataCache.getJsonArray(context, "holidayProfiles_" + accountId));
        JSONArray cachedWorkdayProfileJson = AppHelper.stripToIds(DataCache.getJsonArray(context, "workdayProfiles_" + accountId));
        JSONArray cachedReimburseProfileJson = AppHelper.stripToIds(DataCache.getJsonArray(context, "reimbursementProfiles_" + accountId));

        AppHelper.putJsonValue(cachedResources, "leaveProfiles", cachedLeaveProfileJson);
        AppHelper.putJsonValue(cachedResources, "holidayProfiles", cachedHolidayProfileJson);
        AppHelper.putJsonValue(cachedResources, "workdayProfiles", cachedWorkdayProfileJson);
        AppHelper.putJsonValue(cachedResources, "reimbursementProfiles", cachedReimburseProfileJson);

        return cachedResources;
    }

    /**
     * One bundle is returned per cached account, in cache order; an empty cache gives an empty
     * array.
     */
    public JSONArray getAccountBundles() {
        JSONArray accountsBundle = new JSONArray();
        JSONArray accounts = DataCache.getAccountDetails(context);

        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            JSONObject accountBundle = buildAccountBundle(account);
            accountsBundle.put(accountBundle);
        }

        return accountsBundle;
    }

    /**
     * The steps run in this order: cache versions, list data, user details, the entry in
     * "accountDetails", and then everything purgeAccount deletes.
     */
    private void removeAccount(String accountId) {
        DataCache.removeValue(context, "cacheVersions_" + accountId);
        deleteListData(accountId);

        DataCache.removeValue(context, "userDetails_" + accountId);
        removeAccountEntry(accountId);
        purgeAccount(accountId);
    }

    private void deleteLists(String accountId) {
        new AppSyncHelper(context).clearAppData(accountId);
    }

    /**
     * Only refreshed accounts that are not demised make it into newAccountsJsonArray. For example,
     * with A active and B demised, B's data is deleted and A is appended if needed, and at the end
     * "accountDetails" holds just A's rebuilt entry. That final write overrides the list changes
     * made by appendAccount and removeAccountEntry during the loop.
     */
    public void syncAccounts(JSONArray refreshAccounts, JSONObject apiResponse) {
        // The existing accounts are taken from the API response, not from the local cache.
        JSONArray existingAccounts = apiResponse.optJSONArray("accounts");
        int accountLength = refreshAccounts.length();
        JSONArray newAccountsJsonArray = new JSONArray();

        for (int i = 0; i < accountLength; i++) {
            JSONObject refreshedAccountJson = refreshAccounts.optJSONObject(i);
            String accountId = refreshedAccountJson.optString("accountId");

            // A demised account is only deleted; none of the save steps below run for it.
            if (isDemised(refreshedAccountJson)) {
                removeAccount(accountId);
                continue;
            }

            // findAccount returns an empty object rather than null when there is no match, so the
            // tests below see a non-null value.
            JSONObject existingAccountJson = findAccount(accountId, existingAccounts);

            // An account missing from the response's list is added to the cached list straight
            // away.
            if (isEmpty(existingAccountJson)) {
                appendAccount(context, refreshedAccountJson);
            }

            // For each account that reaches this point, the permissions are patched and a freshly
            // built entry is collected for the final list.
            if (accountId != null) {
                updatePermissions(refreshedAccountJson, accountId);
                JSONObject newAccountJson = AccountLoginTask.buildAccountJson(refreshedAccountJson);
                newAccountsJsonArray.put(newAccountJson);
            }

            // Because findAccount never returns null, the user details are merged for every
            // account that is not demised.
            if (existingAccountJson != null) {
                updateUserDetails(refreshedAccountJson, existingAccountJson, accountId);
            }

            // After the account's own data, the product categories go to the database and the
            // social modules go to the cache.
            saveAccountData(refreshedAccountJson, accountId);
            DatabaseHelper.getInstance(context).saveProductsCategories(refreshedAccountJson.optJSONArray("inventory_categories"), accountId);
            saveSocialModules(refreshedAccountJson, accountId);
        }

        // The cached account list is replaced in one write, which drops any entries not in this
        // refresh.
        DataCache.putValue(context, "accountDetails", newAccountsJsonArray);
    }

    /**
     * This detects the empty "not found" object that findAccount returns.
     */
    private boolean isEmpty(JSONObject json) {
        return json.length() == 0;
    }

    /**
     * A null array is skipped, so a response without "lists" leaves the stored lists alone.
     */
    private void saveLists(AppSyncHelper appSyncHelper, JSONArray listsJson, String accountId) {
        if (listsJson != null)
            appSyncHelper.applyUpdates(listsJson, accountId);
    }

    /**
     * This rebuilds the cached list without any entry whose accountId matches; every duplicate of
     * that id is removed.
     */
    private void removeAccountEntry(String accountId) {
        JSONArray existingAccounts = DataCache.getJsonArray(context, "accountDetails");
        JSONArray refreshedAccounts = new JSONArray();
        int accountLength = existingAccounts.length();

        for (int i = 0; i < accountLength; i++) {
            JSONObject accountJson = existingAccounts.optJSONObject(i);

            if (!accountJson.optString("accountId").equals(accountId)) {
                refreshedAccounts.put(accountJson);
            }
        }

        DataCache.putValue(context, "accountDetails", refreshedAccounts);
    }

    /**
     * This saves lists, apps, profiles and dashboards, and reschedules the attendance alarms. Any
     * exception is printed and ends the method, so the steps after the failure are skipped.
     */
    private void saveAccountData(JSONObject json, String accountId) {
        AppSyncHelper appSyncHelper = new AppSyncHelper(context);

        try {
            JSONArray listsJson = json.optJSONArray("lists");
            saveLists(appSyncHelper, listsJson, accountId);

            JSONArray appsJson = json.optJSONArray("apps");
            SharedPreferences.Editor eirisPreferenceEditor = null;
            // The preference editor is opened only when there are apps to sync, and syncApps
            // records its changes through it.
            if (appsJson != null && appsJson.length() != 0) {
                eirisPreferenceEditor = AppHelper.getEirisPreferences(context, accountId).edit();
                saveAppData(appSyncHelper, appsJson, eirisPreferenceEditor, accountId);
            }

            saveProfiles(appSyncHelper, json, accountId);

            // The editor's changes are written only here, after saveProfiles. If an earlier step
            // throws, they are never applied.
            if (eirisPreferenceEditor != null) {
                eirisPreferenceEditor.apply();
            }

            // The attendance alarms are rescheduled after the profiles are saved, with false
            // passed as the flag.
            AttendanceHelper.scheduleAttendanceAlarms(context, false);

            saveDashboards(json, accountId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This removes the same four profile keys that saveProfiles fills.
     */
    private void clearProfiles(String accountId) {
        DataCache.removeValue(context, "leaveProfiles_" + accountId);
        DataCache.removeValue(context, "holidayProfiles_" + accountId);
        DataCache.removeValue(context, "reimbursementProfiles_" + accountId);
        DataCache.removeValue(context, "workdayProfiles_" + accountId);
    }

    /**
     * Only the exact status string "demised" counts; a missing status gives an empty string and
     * does not match.
     */
    private boolean isDemised(JSONObject json) {
        return json.optString("status").equals("demised");
    }

    /**
     * This appends to the cached list with no duplicate check; the id is not compared to existing
     * entries.
     */
    private void appendAccount(Context context, JSONObject json) {
        JSONArray existingAccounts = DataCache.getJsonArray(context, "accountDetails");
        JSONObject newAccountJson = AccountLoginTask.buildAccountJson(json);
        existingAccounts.put(newAccountJson);

        DataCache.putValue(context, "accountDetails", existingAccounts);
    }

    /**
     * This is a linear scan that returns the first entry with a matching accountId.
     */
    private JSONObject findAccount(String accountId, JSONArray existingAccounts) {
        int accountLength = existingAccounts.length();

        for (int i = 0; i < accountLength; i++) {
            JSONObject existingAccount = existingAccounts.optJSONObject(i);

            if (accountId.equals(existingAccount.optString("accountId"))) {
                return existingAccount;
            }
        }

        return new JSONObject();
    }

    /**
     * Account data and dashboards come from the nested "sync" object, while the social modules are
     * read from the top-level object.
     */
    public void syncAccountSettings(String accountId, JSONObject json) {
        JSONObject appSyncData = json.optJSONObject("sync");
        saveAccountData(appSyncData, accountId);
        saveDashboards(appSyncData, accountId);
        saveSocialModules(json, accountId);
    }

    /**
     * Without cached details, the full map from buildUserDetails is stored. Otherwise the cached
     * object is patched field by field. Either way, the permissions and the manager flag are then
     * set and the result is written under "userDetails_" plus the id.
     */
    private void updateUserDetails(JSONObject refreshedAccountJson, JSONObject existingAccountJson, String accountId) {
        Map<String, String> userDetails = AccountLoginTask.buildUserDetails(context, refreshedAccountJson);

        JSONObject userDetailsJson = DataCache.getJsonObject(context, "userDetails_" + accountId);

        // An empty cached object is treated the same as a missing one.
        if (userDetailsJson == null || userDetailsJson.length() == 0) {
            userDetailsJson = new JSONObject(userDetails);
            AccountLoginTask.saveUserDetails(context, userDetails);
        } else {
            // org_logo is always overwritten, even when the response lacks it. Departments and
            // work address are replaced only when present.
            AppHelper.putJsonValue(userDetailsJson, "org_logo", refreshedAccountJson.optString("org_logo"));
            if (refreshedAccountJson.optJSONArray("departments") != null) {
                AppHelper.putJsonValue(userDetailsJson, "departments", refreshedAccountJson.optJSONArray("departments"));
            }

            if (refreshedAccountJson.optJSONObject("workaddress") != null) {
                AppHelper.putJsonValue(userDetailsJson, "workaddress", refreshedAccountJson.optJSONObject("workaddress"));
            }

            // Names, email, mobile number and gender are overwritten unconditionally, while the
            // picture fields below change only when non-empty.
            AppHelper.putJsonValue(userDetailsJson, "firstName", refreshedAccountJson.optString("firstname"));
            AppHelper.putJsonValue(userDetailsJson, "lastName", refreshedAccountJson.optString("lastname"));

            if (!refreshedAccountJson.optString("profile_pic_thumbnail").equals(""))
                AppHelper.putJsonValue(userDetailsJson, "profilePicThumbnailUrl", refreshedAccountJson.optString("profile_pic_thumbnail"));

            if (!refreshedAccountJson.optString("profile_pic_original").equals(""))
                AppHelper.putJsonValue(userDetailsJson, "profilePicOriginalUrl", refreshedAccountJson.optString("profile_pic_original"));

            if (!refreshedAccountJson.optString("pic_color").equals(""))
                AppHelper.putJsonValue(userDetailsJson, "pic_color", refreshedAccountJson.optString("pic_color"));

            AppHelper.putJsonValue(userDetailsJson, "email", refreshedAccountJson.optString("email"));
            AppHelper.putJsonValue(userDetailsJson, "mobileno", refreshedAccountJson.optString("mobile"));
            AppHelper.putJsonValue(userDetailsJson, "gender", refreshedAccountJson.optString("gender"));

            JSONArray refreshedUserDesignationList = refreshedAccountJson.optJSONArray("designations");

            if (refreshedUserDesignationList == null) {
                refreshedUserDesignationList = new JSONArray();
            }

            // Designations are stored as JSON text rather than an array; a missing list is stored
            // as "[]".
            AppHelper.putJsonValue(userDetailsJson, "designations", refreshedUserDesignationList.toString());
        }

        JSONArray permissions = refreshedAccountJson.optJSONArray("permissions");

        if (permissions != null)
            AppHelper.putJsonValue(userDetailsJson, "permissions", permissions);


        // The manager flag becomes "1" or "0" from the boolean under AppConstants.isManagerKey.
        AppHelper.putJsonValue(userDetailsJson, "isManager", (refreshedAccountJson.optBoolean(AppConstants.isManagerKey) ? "1" : "0"));

        DataCache.putValue(context, "userDetails_" + accountId, userDetailsJson);
    }

    /**
     * Each of the four profile arrays is merged only when it is present and non-empty, so an empty
     * array from the server keeps the existing profiles. The merge keys use the same "type_" plus
     * id form that buildResourceCache reads.
     */
    private void saveProfiles(AppSyncHelper appSyncHelper, JSONObject json, String accountId) {
        JSONArray leaveProfileJson = json.optJSONArray("leaveProfiles");

        if (leaveProfileJson != null && leaveProfileJson.length() != 0)
            saveProfileList(appSyncHelper, leaveProfileJson, "leaveProfiles_" + accountId);

        JSONArray holidayProfileJson = json.optJSONArray("holidayProfiles");

        if (holidayProfileJson != null && holidayProfileJson.length() != 0)
            saveProfileList(appSyncHelper, holidayProfileJson, "holidayProfiles_" + accountId);

        JSONArray workdayProfileJson = json.optJSONArray("workdayProfiles");

        if (workdayProfileJson != null && workdayProfileJson.length() != 0)
            saveProfileList(appSyncHelper, workdayProfileJson, "workdayProfiles_" + accountId);

        JSONArray reimburseProfileJson = json.optJSONArray("reimbursementProfiles");

        if (reimburseProfileJson != null && reimburseProfileJson.length() != 0)
            saveProfileList(appSyncHelper, reimburseProfileJson, "reimbursementProfiles_" + accountId);

        // The leave date range is cached only when the response includes it.
        JSONObject leaveDateRangeJson = json.optJSONObject("leaves_date_range");

        if (leaveDateRangeJson != null)
            DataCache.putValue(context, "leaves_date_range_" + accountId, leaveDateRangeJson);
    }

    /**
     * The array is handed to mergeApps under the given key; a null array does nothing.
     */
    public void saveProfileList(AppSyncHelper appSyncHelper, JSONArray profileJson, String resourceCacheKey) {
        if (profileJson != null)
            appSyncHelper.mergeApps(profileJson, resourceCacheKey);
    }

    /**
     * The "dashboards" array, which may be null, is passed to sendToDashboard as it is.
     */
    public void saveDashboards(JSONObject json, String accountId) {
        JSONArray dashboardsJson = json.optJSONArray("dashboards");
        new AppSyncHelper(context).sendToDashboard(dashboardsJson, accountId);
    }

    /**
     * The editor is left open here; saveAccountData applies it afterwards.
     */
    private void saveAppData(AppSyncHelper appSyncHelper, JSONArray appsJson, SharedPreferences.Editor eirisPreferenceEditor, String accountId) {
        appSyncHelper.syncApps(appsJson, eirisPreferenceEditor, accountId);
    }

}
