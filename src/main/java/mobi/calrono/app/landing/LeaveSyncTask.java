/*
 * Fetches applied leaves in the background for each account in a given list, skipping any account
 * that already has a stored leave inbox. For each account it reads the cached leave, holiday and
 * workday profile arrays and builds a request in the url/data shape that ServerRequestTask reads.
 * It posts that request through ServerRequestTask with a LeaveSyncCallback that holds this task.
 * saveLeaves writes a reply's result array into the UserLeaveInbox table and its leave balances
 * under the reply's account id.
 */
package mobi.calrono.app.landing;

import android.content.Context;
import android.os.AsyncTask;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveSyncTask extends AsyncTask<Object, Void, Void> {

    @Override
    protected Void doInBackground(Object... params) {
        // The params must be a Context at index 0 and a JSONArray at index 1, whose objects carry
        // "accountId" and "userId"; other types throw ClassCastException.
        Context context = (Context) params[0];
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        JSONArray jsonArray = (JSONArray) params[1];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String accountId = jsonObject.optString("accountId");
            String userId = jsonObject.optString("userId");
            // Only an account with no stored leave inbox sends its request.
            boolean isEmp = dbHelper.hasLeaveInbox(accountId);
            if (!isEmp) {
                sendLeaveProfiles(accountId, userId, context);
            }
        }
        return null;
    }

    private void sendLeaveProfiles(String accountId, String userId, Context context) {
        // Profiles are cached per account under keys such as "leaveProfiles_" plus the account id.
        // A missing or empty array means no request is sent for that account.
        JSONArray jsonArray = DataCache.getJsonArray(context, "leaveProfiles_" + accountId);
        if (jsonArray == null || jsonArray.length() <= 0)
            return;

        // The first leave profile alone supplies profile_id and version. The version text is
        // parsed as a float, so "2" gives 2.0f. A non-numeric version throws
        // NumberFormatException, which is not caught anywhere in this task.
        String profileId = jsonArray.optJSONObject(0).optString("_id");
        float version = Float.parseFloat(DataCache.getJsonArray(context, "leaveProfiles_" + accountId).optJSONObject(0).optString("version"));
        // The outer object holds only "url" and "data"; ServerRequestTask reads the URL from the
        // first and posts the second as the multipart body.
        JSONObject requestObj = new JSONObject();
        JSONObject mainDataObj = new JSONObject();
        AppHelper.putJsonValue(mainDataObj, "leaveProfiles", AppHelper.stripToIds(DataCache.getJsonArray(context, "leaveProfiles_" + accountId)));
        AppHelper.putJsonValue(mainDataObj, "holidayProfiles", AppHelper.stripToIds(DataCache.getJsonArray(context, "holidayProfiles_" + accountId)));
        AppHelper.putJsonValue(mainDataObj, "workdayProfiles", AppHelper.stripToIds(DataCache.getJsonArray(context, "workdayProfiles_" + accountId)));
        AppHelper.putJsonValue(mainDataObj, "profile_id", profileId);
        AppHelper.putJsonValue(mainDataObj, "version", version);
        AppHelper.putJsonValue(mainDataObj, AppConstants.userIdKey, userId);
        AppHelper.putJsonValue(mainDataObj, "accountId", accountId);
        AppHelper.putJsonValue(requestObj, "url", AppConstants.websiteUrl + "leave/get-applied-leaves/");
        AppHelper.putJsonValue(requestObj, "data", mainDataObj);
        postLeaveRequest(accountId, requestObj, context);
    }

    private void postLeaveRequest(String accountId, JSONObject requestObj, Context context) {
        // Method 2 makes ServerRequestTask send a POST. Using the account-id constructor leaves
        // its authenticated flag false and builds the connection for this account.
        ServerRequestTask requestTask = new ServerRequestTask(context, new LeaveSyncCallback(
                this,
                context
        ), 2, accountId);
        requestTask.execute(requestObj);
    }

    /**
     * The account id is taken from the reply, not from a parameter. The "result" value is a JSON
     * string parsed into an array. If it is empty or cannot be parsed, the method returns early,
     * so leave balances are not written either.
     */
    final void saveLeaves(JSONObject response, Context context) {
        /*------leave inbox----*/
        JSONArray leavesArray = AppHelper.parseJsonArray(response.optString("result"));
        if (leavesArray == null || leavesArray.length() == 0)
            return;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        dbHelper.insertLeaveData(
                leavesArray,
                "UserLeaveInbox",
                response.optString("accountId")
        );
        /*------end of leave inbox----*/
        JSONArray leaveBalances = response.optJSONArray("leaves");
        dbHelper.insertLeaveBalance(
                leaveBalances,
                response.optString("accountId")
        );
    }
}
