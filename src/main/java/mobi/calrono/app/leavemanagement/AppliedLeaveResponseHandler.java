/*
 * Handles the server reply to an applied-leave request. A 200 reply marked success passes its
 * result object to the activity's leave store. Any other reply stores a stub keyed by the leave id
 * and hands the reply's applied_leave object back to the activity to show.
 */
package mobi.calrono.app.leavemanagement;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class AppliedLeaveResponseHandler implements  ApiCallback {


    final LeaveActivity activity;

    AppliedLeaveResponseHandler(LeaveActivity activity) {
        this.activity = activity;
    }

    /**
     * Apart from a successful 200 response, the store gets an object holding only leave_id, taken
     * from leaveId.
     */
    @Override
    public void onResult(String body, int statusCode, String leaveId) {
        // The stub is built before the status check so that both failure paths can share it.
        JSONObject inactiveLeaveData = new JSONObject();
        AppHelper.putJsonValue(inactiveLeaveData, "leave_id", leaveId);
        final JSONObject resp = AppHelper.parseJsonObject(body);
        if (statusCode == HttpURLConnection.HTTP_OK) {
            if (resp.optBoolean("success")) {
                activity.leaveStore.updateLeave(resp.optJSONObject("result"));
            } else {
                activity.leaveStore.updateLeave(inactiveLeaveData);
                if (resp.has("applied_leave")) {
                    activity.showAppliedLeave(resp.optJSONObject("applied_leave"), true);
                }
            }
        } else {
            activity.leaveStore.updateLeave(inactiveLeaveData);
            // A 200 reply without success shows applied_leave only when the key exists. Other
            // statuses show it regardless, passing whatever optJSONObject returns, which is null
            // when the key is absent.
            activity.showAppliedLeave(resp.optJSONObject("applied_leave"), true);
        }
    }
}
