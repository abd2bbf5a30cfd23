/*
 * Handles the server reply to a comp-off request or a manager's comp-off action on the leave
 * landing activity. On a 200 status with "success" true, it adjusts the request counters through
 * notifyBalanceChanged according to the request type given at construction. It then hands the
 * "result" array to the inbox fragment's update task. Any other reply shows the technical glitch
 * toast, and the leaveId argument is not read.
 */
package mobi.calrono.app.leavemanagement.Activity;

import android.widget.Toast;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.leavemanagement.ApiCallback;
import mobi.calrono.app.leavemanagement.Fragment.LeaveInboxFragment;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class CompOffActionCallback implements ApiCallback {
    final LeaveLandingActivity activity;
    final String requestType;

    CompOffActionCallback(LeaveLandingActivity activity, String requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public final void onResult(String body, int statusCode, String leaveId) {
        JSONObject response = AppHelper.parseJsonObject(body);
        if (statusCode == HttpURLConnection.HTTP_OK && response.optBoolean("success")) {
            // Only these two request types change counters: "compoff_user" adds 1 to "My Request",
            // and "compoff_managerAction" subtracts 1 from "Team's Request". Any other type goes
            // straight to the inbox update.
            if (this.requestType.equals("compoff_user")) {
                this.activity.notifyBalanceChanged(null, "My Request", 1);
            } else if (this.requestType.equals("compoff_managerAction")) {
                this.activity.notifyBalanceChanged(null, "Team's Request", -1);
            }
            JSONArray result = response.optJSONArray("result");
            // The manager inbox is updated only if a fragment tagged "LeaveInboxFragment" (showScreen tags by class name) is
            // currently attached.
            LeaveInboxFragment leaveInboxFragment = (LeaveInboxFragment) this.activity.getSupportFragmentManager().findFragmentByTag("LeaveInboxFragment");
            if (leaveInboxFragment != null) {
                new LeaveInboxFragment.UpdateLeaveStatusTask(leaveInboxFragment).execute(result);
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(), R.string.tech_glitch_msg, Toast.LENGTH_LONG).show();
        }
    }
}
