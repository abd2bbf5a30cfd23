/*
 * Handles the server reply after a leave is applied from the landing activity. A successful reply
 * records the leave's version locally and confirms the request with a toast. Unless the activity
 * was opened as an apply shortcut, it also decodes the leave type with Gson and raises the "My
 * Request" count by one. A 200 reply with "success" false shows the server's "error" text instead.
 */
package mobi.calrono.app.leavemanagement.Activity;

import android.widget.Toast;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.leavemanagement.ApiCallback;
import mobi.calrono.app.leavemanagement.model.LeaveBalanceObj;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

final class LeaveApplyCallback implements ApiCallback {
    final LeaveLandingActivity activity;

    LeaveApplyCallback(LeaveLandingActivity leaveLandingActivity) {
        this.activity = leaveLandingActivity;
    }

    @Override
    public final void onResult(String body, int statusCode, String leaveId) {
        // The body is parsed before the status check; a non-200 status, or no answer at all,
        // shows the technical glitch message.
        JSONObject response = AppHelper.parseJsonObject(body);
        if (statusCode == HttpURLConnection.HTTP_OK) {
            if (response.optBoolean("success")) {
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this.activity.getApplicationContext());
                JSONObject result = AppHelper.parseJsonObject(response.optString("result"));
                // The saved version is the reply's "version" plus one, keyed by "temp_id" and the
                // item id. A missing version reads as 0 and is saved as 1.
                databaseHelper.saveLeaveVersion(response.optString("temp_id"), response.optString(AppConstants.ITEM_ID), response.optInt("version") + 1);
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.leave_successfully_applied), Toast.LENGTH_SHORT).show();
                if (!this.activity.isApplyShortcut()) {
                    // "result" arrives as a JSON string and is parsed above; its "leave_type" is
                    // itself a string that Gson decodes into a LeaveBalanceObj.
                    Object leaveType = this.activity.getGson().fromJson(result.optString("leave_type"), LeaveBalanceObj.class);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(leaveType, "gson.fromJson(result.opt…veBalanceObj::class.java)");
                    this.activity.notifyBalanceChanged((LeaveBalanceObj) leaveType, "My Request", 1);
                    return;
                }
                return;
            }
            // Reached only on a 200 status with "success" false; the toast shows whatever text the
            // server put in "error".
            Toast.makeText(this.activity.getApplicationContext(), response.optString("error"), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity.getApplicationContext(), R.string.tech_glitch_msg, Toast.LENGTH_LONG).show();
        }
    }
}
