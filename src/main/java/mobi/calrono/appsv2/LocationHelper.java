/*
 * Obtains one accurate enough device location through the Google Play services fused location
 * client and hands it to a TrackingCallback. startLocationRetrieval first reuses a recent fix kept
 * in a static field shared by every instance. Otherwise it registers a LocationHelperCallback
 * built with this instance for high-accuracy updates. handleNewLocation filters each fix by
 * accuracy, then delivers it, caches it and stops updates. Only the Activity constructor asks for
 * permission; the Context constructor needs permission to be granted already for updates to start.
 */
package mobi.calrono.appsv2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;

import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import mobi.calrono.app.core.AppHelper;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

/**
 * Google FusedLocationClient implementation
 *
 * fetches the location for this device,
 * provided a location permission has been granted
 *
 * if no location permission has been granted, no location will be returned
 */
public class LocationHelper {

    private FusedLocationProviderClient fusedClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;

    /**
     * Sent with the permission request so the result can be matched in the activity's or
     * fragment's permission callback.
     */
    private static int locationPermissionRequestCode = 201;
    private Context appContext;
    private Activity activity;

    private TrackingCallback listener;
    String label;
    /**
     * Static, so a fix accepted by any instance serves every later instance while it stays fresh.
     */
    private static Location lastLocation;

    /**
     * Counts fixes dropped for poor accuracy; it is never reset, so after five drops this instance
     * accepts any fix.
     */
    private int retryCount = 0;
    private Fragment fragment;

    /**
     * Asks for permission at once, so the activity must be able to show the system permission
     * dialog.
     */
    public LocationHelper(Activity activity, TrackingCallback listener, String label) {
        this.activity = activity;
        this.appContext = this.activity.getApplicationContext();
        this.listener = listener;
        requestPermissionIfNeeded();
    }

    /**
     * Holds no activity, so no permission prompt or Play services error is shown;
     * startLocationRetrieval simply returns while permission is missing.
     */
    public LocationHelper(Context mContext, TrackingCallback trackingCallback, String work_from_home) {
        this.appContext = mContext;
        listener = trackingCallback;
        label  = work_from_home;

    }

    /**
     * @return the last known location for this device if fresh, or null
     */
    public static Location getLastKnownLocation() {
        if (isLocationFresh()) {
            return lastLocation;
        }
        else {
            return null;
        }
    }

    private static boolean isLocationFresh() {
        // only return a valid location if we have one AND it is fresh
        if (lastLocation != null) {
            // Age is measured from the fix's own timestamp to the current time.
            DateTime pointInTime = new DateTime(lastLocation.getTime());
            DateTime now = new DateTime();

            // 60 or 30 seconds freshness (if moving quickly)
            int seconds = lastLocation.getSpeed() > 15 ? 30 : 60;
            // Speed is in meters per second. A fix taken 45 seconds ago is fresh at 10 m/s but
            // stale at 20 m/s, where the limit drops to 30 seconds.
            return Seconds.secondsBetween(pointInTime, now).getSeconds() <= seconds;
        }
        return false;
    }

    private void requestPermissionIfNeeded(){
        if(activity!=null) {
            if (!activity.isFinishing()) {
                AppHelper.showPlayServicesError(activity);
            }
            // Fine access is requested only when neither fine nor coarse access is granted; either
            // grant satisfies hasLocationPermission later.
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (fragment != null) {
                    // Requesting through the fragment sends the result to that fragment's
                    // permission callback instead of the activity's.
                    fragment.requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
                }
            }
        }
    }

    private void createLocationRequest() {
        // Built once per instance and reused on restarts. It asks for an update every second, at
        // most every half second, at high accuracy.
        if (locationRequest == null) {
            locationRequest = LocationRequest.create();
            Log.d("calrono", "Created new LocationRequest #" + locationRequest);
            locationRequest.setFastestInterval(500L);
            locationRequest.setInterval(1000L);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
    }

    private boolean hasLocationPermission() {

        return ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ;
    }

    public void stopLocationUpdates() {
        // Does nothing until startLocationRetrieval has created both the client and the callback.
        if (fusedClient != null && locationCallback != null) {
            fusedClient.removeLocationUpdates(locationCallback);
        }
    }

    @SuppressLint("MissingPermission")
    public void startLocationRetrieval() {
        Log.d("calrono", "LocationHelper.initLocationRetrieval() called on LocationHelper Instance #" + this);
        // see if we have a fresh location suitable for use
        Location lastKnown = LocationHelper.getLastKnownLocation();
        // A fresh cached fix is handed on at once, with no client setup or permission check.
        if (lastKnown != null) {
            Log.d("calrono", "last known location, VALID");
            handleNewLocation(lastKnown);
            return;
        }

        // Removing any earlier registration first keeps the same callback from being registered
        // twice when retrieval restarts.
        stopLocationUpdates();

        if (fusedClient == null) {
            fusedClient = LocationServices.getFusedLocationProviderClient(appContext);
            Log.d("calrono", "Created new FusedLocationClient #" + fusedClient);
            // The callback is created together with the client, so stopLocationUpdates removes the
            // same callback that was registered.
            locationCallback = new LocationHelperCallback(this);
        }

        if (!hasLocationPermission())
            return;

        createLocationRequest();
        // Callbacks are delivered through the calling thread's Looper.
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());

    }

    final void handleNewLocation(Location location) {
        Log.v("calrono", "LocationHelper.handleNewLocation");

        // Fixes with an accuracy radius of 500 meters or more are dropped, up to five times. For
        // example, radii of 800, 900, 700, 600 and 650 are ignored, and a sixth fix is accepted
        // whatever its accuracy.
        boolean isCompliant = location.getAccuracy() < 500.0F;
        if ( (!isCompliant) && (retryCount < 5 )) {
            retryCount++;
            return;
        }

        // The activity reference is dropped once a fix is accepted, so this helper no longer holds
        // it.
        activity = null;

        listener.onLocation(location);

        // The fix is cached only after the listener has run, and then updates stop, so each
        // accepted fix ends this retrieval.
        lastLocation = location;
        stopLocationUpdates();

        // Logged on every accepted fix once five drops have happened, because the counter stays at
        // five.
        if (retryCount >= 5 ) {
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Retry Counter Exceeded"));
        }
    }
}
