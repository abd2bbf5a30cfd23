/*
 * Runs a short foreground burst of location tracking. onStartCommand reads source, type, linkedId
 * and accountId from the intent, starts a LocationHelper that reports to LocationBurstListener,
 * and schedules a five-minute timeout. The burst ends when the listener has handled ten fixes or
 * when the timeout fires; either path stops updates and the service. buildLocationJson turns each
 * fix into the check-in object the listener stores, tagged with the linked id and type from the
 * intent.
 */
package mobi.calrono.app.tracking;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.Date;
import java.util.UUID;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.LocationHelper;
import mobi.calrono.app.util.ServerDateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationBurstService extends Service {

    /**
     * hitCount, tracker and accountId are package-private so LocationBurstListener can read and
     * update them.
     */
    int hitCount = 0;
    LocationHelper tracker;
    private Handler handler;
    private String source;
    private String type;
    private String linkedId;
    String accountId;

    private JSONArray pendingPoints = new JSONArray();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        source = intent.getStringExtra("source");
        type = intent.getStringExtra("type");
        linkedId = intent.getStringExtra("linkedId");
        accountId = intent.getStringExtra("accountId");
        // 5 * 60 * 1000 is 300000 ms, or five minutes, the same span as the timeout below.
        tracker = new LocationHelper(getApplicationContext(), new LocationBurstListener(this), source, 16, 5 * 60 * 1000);
        tracker.fetchLocation();
        handler = new Handler();
        // On timeout it stops updates and the service, without the TrackingHelper send that the
        // ten-fix path performs.
        handler.postDelayed(()-> {
            tracker.stopLocationUpdates();
            stopSelf();
        }, 5 * 60 * 1000);
        // Moves the service to the foreground with notification id 1013; a foreground notification
        // id must be non-zero.
        startForeground(1013, buildNotification());
        // If the process is killed, the system restarts the service with the same intent, so the
        // extras above are read again.
        return START_REDELIVER_INTENT;
    }

    private Notification buildNotification() {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.location_icon_tracking);
        String title = getString(R.string.calrono);
        String message = getString(R.string.feching_location);
        String id = "calrono_tracking_sticky_id";

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, id);
        notificationBuilder.setSmallIcon(R.drawable.logo_small);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setContentIntent(pendingIntent);
        return notificationBuilder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removes the pending timeout so it cannot run against a destroyed service.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     *
     * @param location Location returned from location updates
     * @param now instant corresponding to the location
     * @return A json object representing the location
     */
    final JSONObject buildLocationJson(Location location, Date now) {

        JSONArray pointArray = new JSONArray();
        try {
            // Longitude goes before latitude in coordinates. JSONArray.put(double) throws for NaN
            // or infinite values; the catch absorbs that and can leave the array short.
            pointArray.put(location.getLongitude());
            pointArray.put(location.getLatitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject locationObj = new JSONObject();
        AppHelper.putJsonValue(locationObj, "coordinates", pointArray);

        JSONObject scanObj = new JSONObject();

        AppHelper.putJsonValue(scanObj, "location", locationObj);
        AppHelper.putJsonValue(scanObj, "altitude", location.getAltitude());
        AppHelper.putJsonValue(scanObj, "is_auto", false);
        AppHelper.putJsonValue(scanObj, "speed", location.getSpeed());
        AppHelper.putJsonValue(scanObj, "sub_type", "");
        AppHelper.putJsonValue(scanObj, "at", ServerDateUtils.formatUtcPattern(now, "dd-MM-yyyy HH:mm:ss.SSS"));
        AppHelper.putJsonValue(scanObj, "device", "android");
        AppHelper.putJsonValue(scanObj, "type", "linked");
        AppHelper.putJsonValue(scanObj, "linkedId", linkedId);
        AppHelper.putJsonValue(scanObj, "linkedType", type);

        AppHelper.putJsonValue(scanObj, "accuracy", location.getAccuracy());
        // A new random UUID per point gives each check-in its own temporary id.
        AppHelper.putJsonValue(scanObj, "temp_id", UUID.randomUUID().toString());
        AppHelper.putJsonValue(scanObj, "time_zone", FeedUtils.getTimeZoneId());
        AppHelper.putJsonValue(scanObj, "online", NetworkUtils.isOnline(this.getApplicationContext()));
        AppHelper.putJsonValue(scanObj, "device", "android");
        AppHelper.putJsonValue(scanObj, "location_provider", location.getProvider());
        // The speed-accuracy and vertical-accuracy getters exist only from API 26, so older
        // devices omit these two keys.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppHelper.putJsonValue(scanObj, "speed_accuracy", location.getSpeedAccuracyMetersPerSecond());
            AppHelper.putJsonValue(scanObj, "vertical_accuracy", location.getVerticalAccuracyMeters());
        }

        return scanObj;
    }
}
