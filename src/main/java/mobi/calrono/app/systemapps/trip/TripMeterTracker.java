/*
 * Static helpers that start and end trip-meter tracking for an account. findTripMeterAccount scans
 * the cached account details for the first account that is tracking with type "trip_meter".
 * startTrip and endTrip check that tracking is allowed, build a tracking record from the location,
 * and save the on or off state with a local timestamp. They return that record, or null when a
 * check fails, and startTrip also stops a running TrackingService first.
 */
package mobi.calrono.app.systemapps.trip;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.appsv2.TrackingHelper;
import mobi.calrono.appsv2.TrackingService;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class TripMeterTracker {

    public static final String TRIPS_URL = AppConstants.websiteUrl + "trip-meter/trips/";
    public static final String SAVE_CHECK_POINTS_URL = AppConstants.websiteUrl + "trip-meter/save-check-points/";

    /**
     * Stops at the first match and returns a new object with only accountId and accountName; it
     * returns null when nothing is cached or no account matches.
     */
    public static JSONObject findTripMeterAccount(Context context) {
        JSONArray accountDetails = DataCache.getJsonArray(context, "accountDetails");
        if (accountDetails != null) {
            for (int i = 0; i < accountDetails.length(); i++) {
                JSONObject accountDetail = accountDetails.optJSONObject(i);
                String accountId = accountDetail.optString("accountId");
                if (TrackingHelper.isTracking(context, accountId) && TrackingHelper.getTrackingType(context, accountId).equals("trip_meter")) {
                    JSONObject object = new JSONObject();
                    AppHelper.putJsonValue(object, "accountId", accountId);
                    AppHelper.putJsonValue(object, "accountName", accountDetail.optString("name", null));
                    return object;
                }
            }
        }
        return null;
    }

    public static JSONObject startTrip(Context context, Location location, String accountId) {
        JSONObject object = null;
        if (shouldStartTrip(accountId, context)) {
            if (AppHelper.isServiceRunning(context, TrackingService.class)) {
                context.stopService(new Intent(context, TrackingService.class));
            }
            // Start and end records differ only in the event name, "tracking.started" versus
            // "tracking.ended".
            object = TrackingHelper.buildTrackingData(location, "tracking.started", NetworkUtils.getNetworkType(context), "stationary", "attendance", null, false, context);
            DateTime dateTime = new DateTime();
            // The timestamp is the current local time, in the same "dd-MM-yyyy HH:mm:ss" form the
            // messaging code uses for unsent items.
            DateTimeFormatter dtfForToday = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss");
            // The true flag records tracking as on; endTrip saves false.
            TrackingHelper.saveTrackingDetails(accountId, context, true, dtfForToday.print(dateTime), "attendance");
        }
        return object;
    }

    private static boolean shouldStartTrip(String accountId, Context context) {
        // All three must hold: tracking enabled for the account, no tracking running on another
        // account, and trip_meter cached for it.
        return AppHelper.isTrackingEnabled(accountId, context) && !TrackingHelper.isTrackingOnOtherAccount(context, accountId) && AppUtils.isCached(accountId, context, "trip_meter");
    }

    public static JSONObject endTrip(Location location, Context context, String accountId) {
        JSONObject object = null;
        // Unlike startTrip, this neither checks other accounts nor stops TrackingService.
        if (AppHelper.isTrackingEnabled(accountId, context) && AppUtils.isCached(accountId, context, "trip_meter")) {
            object = TrackingHelper.buildTrackingData(location, "tracking.ended", NetworkUtils.getNetworkType(context), "stationary", "attendance", null, false, context);
            DateTime currentTime = new DateTime();
            DateTimeFormatter dtfForToday = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss");
            TrackingHelper.saveTrackingDetails(accountId, context, false, dtfForToday.print(currentTime), "attendance");
        }
        return object;
    }
}
