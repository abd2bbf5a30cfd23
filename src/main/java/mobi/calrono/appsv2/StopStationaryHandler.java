/*
 * Handler callback that records a manual stop at the given location. It stores a stop.started
 * record with reason stationary, runs the service's failed-handler check and reports to the
 * sandbox. It then persists the previous time, location and event. Finally it resets the previous
 * time to now and the last location to this fix.
 */
package mobi.calrono.appsv2;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;

import org.joda.time.DateTime;
import org.json.JSONObject;

class StopStationaryHandler implements Handler.Callback {

    final TrackingService service;
    final Location location;
    final String reason;

    StopStationaryHandler(TrackingService transportTrackingService, Location location, String reason) {
        this.service = transportTrackingService;
        this.location = location;
        this.reason = reason;
    }

    @Override
    public boolean handleMessage(Message message) {
        JSONObject buildTrackingData = TrackingHelper.buildTrackingData(this.location, "stop.started", NetworkUtils.getNetworkType(this.service.context), "stationary", this.service.trackingType, null, false, this.service.context);
        TrackingHelper.storeRecord(buildTrackingData, buildTrackingData.optString("temp_id"), this.service.context, this.service.accountId);
        this.service.checkHandlerFailed(this.location);
        // The reported time falls back to now when no previous time exists.
        TrackingHelper.sendIfSandbox(this.service.context, this.service.accountId, "Manual stationaryfrom " + this.reason, this.location, "stationary", AppHelper.formatDateTime(this.service.prevTime != null ? this.service.prevTime : new DateTime(), "yyyy-MM-dd HH:mm:ss"), true, AppHelper.buildJsonObject("speed", 0, "distance", 0), this.service.locationRequestInterval);
        // Unlike the line above, this needs prevTime to be non-null; the saved time is prevTime
        // plus 20000 ms.
        this.service.saveStrings(new Object[]{"prev_time", this.service.prevTime.plusMillis(20000).toString(), "prev_location", TrackingHelper.locationToJson(this.location).toString(), "event", this.service.event});
        // Overwritten only after saving, so the persisted time comes from the old prevTime.
        this.service.prevTime = new DateTime();
        this.service.lastLocation = this.location;
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
