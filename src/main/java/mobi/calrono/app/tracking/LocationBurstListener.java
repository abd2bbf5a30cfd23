/*
 * Receives location fixes for LocationBurstService and stores each one as a linked check-in row
 * for the service's account, counting them in the service's hitCount. On the tenth fix it stops
 * updates, has TrackingHelper send the stored check-ins, and stops the service. Attendance
 * callbacks are ignored.
 */
package mobi.calrono.app.tracking;

import android.location.Location;
import android.util.Log;

import java.util.Date;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceRecord;
import mobi.calrono.appsv2.TrackingHelper;
import mobi.calrono.appsv2.TrackingCallback;

import org.json.JSONObject;

class LocationBurstListener implements TrackingCallback {

    final LocationBurstService service;

    LocationBurstListener(LocationBurstService service) {
        this.service = service;
    }

    /**
     * Called when a new location is available
     */
    @Override
    public void onLocation(Location location) {

        // Logs the count before this fix is added, so the first fix logs 0.
        Log.d("calrono", "Location hit count - " + service.hitCount);

        // One Date feeds both the JSON at field and the database timestamp, so the two match.
        Date now = new Date();
        JSONObject sref = service.buildLocationJson(location, now);
        DatabaseHelper.getInstance(service.getApplicationContext())
                .insertCheckin(sref.toString(), "linked", AppHelper.formatDate(now, "yyyy-MM-dd HH:mm:ss"), service.accountId);

        service.hitCount += 1;

        // The count goes from 9 to 10 on the tenth fix. Because the test is ==, a later fix that
        // pushes it to 11 does not run this block again.
        if (service.hitCount == 10) {
            service.tracker.stopLocationUpdates();
            TrackingHelper.sendCheckIns(service.getApplicationContext(), service.accountId);
            service.stopSelf();
        }
    }

    @Override
    public void onAttendance(AttendanceRecord attendanceRecord) {
        // Do nothing
    }
}
