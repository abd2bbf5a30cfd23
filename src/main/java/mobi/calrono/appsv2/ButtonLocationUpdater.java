/*
 * Receives a location fix and hands it to a LocationUploadTask, together with a request aimed at
 * the update-button-location endpoint. The request carries the account, user, app and temporary
 * location ids captured at construction. Attendance callbacks are accepted and ignored.
 */
package mobi.calrono.appsv2;

import android.location.Location;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceRecord;

import org.json.JSONObject;

class ButtonLocationUpdater implements TrackingCallback {
    final WorkflowActionHandler owner;
    final String accountId;
    final String userId;
    final String appId;
    final String tempLocationId;

    ButtonLocationUpdater(WorkflowActionHandler parent, String account, String user, String app, String loc) {
        owner = parent;

        accountId = account;
        userId = user;
        appId = app;
        tempLocationId = loc;
    }

    @Override
    public void onLocation(Location location) {
        // postHolder carries the endpoint url plus the data payload, while urlHolder is passed to
        // the task empty.
        JSONObject postHolder = new JSONObject();
        JSONObject urlHolder = new JSONObject();
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "accountId", accountId);
        AppHelper.putJsonValue(data, "userId", userId);
        AppHelper.putJsonValue(data, "appId", appId);
        AppHelper.putJsonValue(data, "temp_location_id", tempLocationId);
        AppHelper.putJsonValue(postHolder, "url", AppConstants.websiteUrl + "calrono/update-button-location/");
        AppHelper.putJsonValue(postHolder, "data", data);
        // The same data object goes in both inside postHolder and as its own argument, so any
        // change made through one reference shows in the other.
        new LocationUploadTask(this, location, urlHolder, data, postHolder).execute();
    }

    @Override
    public void onAttendance(AttendanceRecord record) {

    }
}
