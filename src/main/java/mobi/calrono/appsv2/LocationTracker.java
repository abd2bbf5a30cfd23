/*
 * Wraps a LocationManager request for one provider, so a caller gets a single accurate-enough fix
 * through TrackingCallback.onLocation unless the timeout task fires first. startLocationUpdates
 * asks for updates every 100 ms and schedules a LocationTimeoutTask. A fix is accepted once its
 * accuracy is under 100 m, or after five rejected fixes; accepting it stops the updates and the
 * timer. The requesting flag blocks a second start until restart clears it, because
 * stopLocationUpdates leaves it set. Permission is checked before each request.
 */
package mobi.calrono.appsv2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import mobi.calrono.app.LocationPermissionHelper;
import mobi.calrono.app.svasa.R;

import org.joda.time.DateTime;

@SuppressLint("MissingPermission")
public class LocationTracker implements LocationListener {

    private Context context;
    private LocationManager locationManager;
    /**
     * The constructor always overwrites this default with its argument.
     */
    private String provider = LocationManager.NETWORK_PROVIDER;
    /**
     * Counts fixes rejected for accuracy. It is only ever incremented in this class, so once it
     * reaches five, every later fix is accepted.
     */
    private int retryCount = 0;
    private TrackingCallback listener;
    /**
     * These initial values give stopLocationUpdates a non-null timer and task to cancel before the
     * first timeout is scheduled.
     */
    private Timer timer = new Timer();
    /**
     * Set by scheduleTimeout and cleared only by restart. While it is true, startLocationUpdates
     * returns at once.
     */
    private boolean requesting = false;
    private TimerTask timeoutTask = new LocationTimeoutTask(this);

    LocationTracker(Context context, TrackingCallback locationListener, String provider) {
        this.context = context;
        this.listener = locationListener;
        this.provider = provider;
    }

    private void scheduleTimeout(long timeout) {
        try {
            requesting = true;
            timer = new Timer();
            timeoutTask = new LocationTimeoutTask(this);
            // The deadline is an absolute Date of now plus timeout ms. For example, a timeout of
            // 30000 fires the task 30 s later unless stopLocationUpdates cancels it first.
            timer.schedule(timeoutTask, new Date(new DateTime().getMillis() + timeout));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Ignores fixes that arrive before startLocationUpdates has obtained the manager.
        if (locationManager == null)
            return;
        if (location == null) {
            stopLocationUpdates();
            return;
        }
        // Example: fixes of 250, 180, 150, 120 and 110 m raise retryCount to 5, so the sixth fix
        // is delivered whatever its accuracy. An 80 m fix is delivered at once.
        if (location.getAccuracy() < 100 || retryCount >= 5) {
            // Updates stop before the callback, so a callback that calls restart begins from a
            // cleared registration.
            stopLocationUpdates();
            listener.onLocation(location);
        } else {
            retryCount++;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // Re-requests updates when the provider comes back on, but only once the manager exists
        // and permission is held.
        Toast.makeText(context, R.string.getting_current_location, Toast.LENGTH_SHORT).show();
        if (locationManager == null)
            return;
        if (LocationPermissionHelper.hasLocationPermission(context)) {
            locationManager.requestLocationUpdates(this.provider, 100L, 0, this);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Toast.makeText(context, R.string.location_permission_disabled, Toast.LENGTH_SHORT).show();
    }

    void startLocationUpdates(long timeout) {
        if (requesting) {
            return;
        }
        // Stopping before scheduling removes any earlier registration and timer, so only one
        // timeout is pending.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        stopLocationUpdates();
        scheduleTimeout(timeout);
        // The timeout is already scheduled, so without permission the timeout task still runs even
        // though no updates are requested.
        if (!LocationPermissionHelper.hasLocationPermission(context)) {
            return;
        }
        locationManager.requestLocationUpdates(provider, 100L, 0, this);
    }

    /**
     * Unregisters this listener and cancels the timeout. A cancelled java.util.Timer accepts no
     * further tasks, so scheduleTimeout makes a new one.
     */
    final void stopLocationUpdates() {
        if (locationManager != null)
            locationManager.removeUpdates(this);
        timer.cancel();
        if (timeoutTask != null)
            timeoutTask.cancel();
    }

    /** Asks for updates no more often than the interval, from now on. */
    void setInterval(long interval) {
        if (locationManager != null && LocationPermissionHelper.hasLocationPermission(context)) {
            locationManager.removeUpdates(this);
            locationManager.requestLocationUpdates(provider, interval, 0, this);
        }
    }

    /** Stops the running request and starts a new one with the timeout. */
    void restart(long timeout) {
        stopLocationUpdates();
        requesting = false;
        startLocationUpdates(timeout);
    }
}
