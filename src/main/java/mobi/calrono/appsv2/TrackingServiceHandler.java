/*
 * Logs the start of the tracking service when its message arrives. Attendance and trip_meter
 * sources record "Starting tracking service", and every other source records "Service restart".
 * Each entry is saved to the trip meter extra data and passed to TrackingHelper.sendIfSandbox with
 * zero speed and distance. Returning true marks the message as handled.
 */
package mobi.calrono.appsv2;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;

class TrackingServiceHandler implements Handler.Callback {
    final TrackingService service;

    TrackingServiceHandler(TrackingService service) {
        super();
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // trackingSource must be non-null, since equals is called on it.
        if (service.trackingSource.equals("attendance") || service.trackingSource.equals("trip_meter")) {
            DatabaseHelper.getInstance(service.getApplicationContext()).
                    saveTripMeterExtraData("Starting tracking service", service.timestamp());
            // The timestamp is the current local time in 24-hour "yyyy-MM-dd HH:mm:ss" form, and
            // the location request interval is passed along unchanged.
            TrackingHelper.sendIfSandbox(service.context,service.accountId, service.trackingSource,
                    null, "Service start", AppHelper.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"), true,
                    AppHelper.buildJsonObject("speed", 0, "distance", 0), service.locationRequestInterval);
        } else {
            DatabaseHelper.getInstance(service.getApplicationContext()).
                    saveTripMeterExtraData("Service restart", service.timestamp());
            TrackingHelper.sendIfSandbox(service.context,service.accountId, service.trackingSource,
                    null, "Service restart", AppHelper.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"), true,
                    AppHelper.buildJsonObject("speed", 0, "distance", 0), service.locationRequestInterval);

        }
        return true;
    }
}
