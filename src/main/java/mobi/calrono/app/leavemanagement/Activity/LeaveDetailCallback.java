/*
 * Opens the cancel-leave screen once a leave's details arrive. On a 200 status with "success"
 * true, the "result" object is passed as a JSON string under "data", together with whether the
 * activity was started from a notification. The activity then shows the fragment, and any other
 * reply is ignored.
 */
package mobi.calrono.app.leavemanagement.Activity;

import android.os.Bundle;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.leavemanagement.Fragment.CancelLeaveFragment;

import org.json.JSONObject;

final class LeaveDetailCallback implements ResponseCallback {
    final LeaveLandingActivity activity;

    LeaveDetailCallback(LeaveLandingActivity leaveLandingActivity) {
        this.activity = leaveLandingActivity;
    }

    @Override
    public final void onResponse(String body, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject response = AppHelper.parseJsonObject(body);
            if (response.optBoolean("success")) {
                Bundle bundle = new Bundle();
                bundle.putString("data", response.optJSONObject("result").toString());
                // The "notification" intent extra defaults to false when the activity was started
                // without it.
                bundle.putBoolean("is_notification", this.activity.getIntent().getBooleanExtra("notification", false));
                CancelLeaveFragment cancelLeaveFragment = new CancelLeaveFragment();
                cancelLeaveFragment.setArguments(bundle);
                // No tag: the fragment is shown without a back stack entry.
                this.activity.showFragment(cancelLeaveFragment, null);
            }
        }
    }
}
