/*
 * Handles the reply to a leave cancellation on the landing activity. On a 200 status with
 * "success" true, it reloads the users on leave and the applied leaves, then walks the "result"
 * array. Any other reply is ignored and shows no message.
 */
package mobi.calrono.app.leavemanagement.Activity;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.leavemanagement.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class LeaveCancelCallback implements ApiCallback {
    final LeaveLandingActivity activity;

    LeaveCancelCallback(LeaveLandingActivity leaveLandingActivity) {
        this.activity = leaveLandingActivity;
    }

    @Override
    public final void onResult(String body, int statusCode, String leaveId) {
        JSONObject leaveIdObject = new JSONObject();
        AppHelper.putJsonValue(leaveIdObject, "leave_id", leaveId);
        new JSONArray().put(leaveIdObject);
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject response = AppHelper.parseJsonObject(body);
            if (response.optBoolean("success")) {
                this.activity.refreshUsersOnLeave();
                this.activity.fetchAppliedLeaves();
                JSONArray responseArray = response.optJSONArray("result");
                // A missing "result" array makes this intrinsic check throw, after both reloads
                // have already been started.
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(responseArray, "response.optJSONArray(RESULT)");
                int length = responseArray.length();
                for (int index = 0; index < length; index++) {
                    JSONObject item = responseArray.optJSONObject(index);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(item, "responseArray.optJSONObject(i)");
                    // Each item whose status is "canceled" or "approved" lowers the "Team's
                    // Request" count by one, so three such items lower it by three. Items with any
                    // other status leave the count as it is.
                    if (item.optString("status").equals("canceled") || item.optString("status").equals("approved")) {
                        this.activity.notifyBalanceChanged(null, "Team's Request", -1);
                    }
                }
            }
        }
    }
}
