/*
 * Gets a device location from the Google Play services fused provider and reports it to a
 * TrackingCallback. The Activity constructor also shows the Play Services check and asks for
 * location permission; the Context constructors skip that because activity stays null.
 * fetchLocation first checks Play Services and permissions. If either is missing, it reports an
 * AttendanceRecord that holds only a JSON list of what is missing. Otherwise it builds the client,
 * callback and request on first use and starts updates. LocationUpdateCallback passes each fix to
 * handleNewLocation, which drops inaccurate fixes and fills the same record.
 */
package mobi.calrono.app.systemapps.attendance;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.appsv2.TrackingCallback;

import org.json.JSONObject;

// Helper to fetch location updates using Google's fused location client
public class LocationHelper
{
    /**
     * Fixes with an accuracy of 500 m or worse are dropped at most this many times; after that,
     * every fix is accepted.
     */
    private static final int MAX_RETRY_COUNT = 10;
    /**
     * Once this many fixes have been dropped, each delivered fix also logs a custom analytics
     * event.
     */
    private static final int MAX_RETRY_REPORT_COUNT = 5;
    private TrackingCallback callback;
    private FusedLocationProviderClient fusedClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private Context context;
    private Activity activity;
    private AttendanceRecord data;
    /**
     * Counts fixes dropped for accuracy over all updates this helper receives.
     */
    private int retryCount = 0;
    /**
     * Zero here and in expirationMillis means no limit; only the third constructor sets them, and
     * only positive values are applied to the request.
     */
    private int numUpdates = 0;
    private long expirationMillis = 0;
    /**
     * When true, updates stop after the first accepted fix; the third constructor leaves it false.
     */
    private boolean stopOnFix;
    String source;

    public LocationHelper(Activity context, TrackingCallback callback, String source, boolean stopOnFix)
    {
        this.activity = context;
        this.context = activity.getApplicationContext();
        this.callback = callback;
        this.source = source;
        this.stopOnFix = stopOnFix;
        data = new AttendanceRecord();
        requestLocationPermission();
    }

    public LocationHelper(Context context, TrackingCallback callback, String source, boolean stopOnFix)
    {
        this.context = context;
        this.callback = callback;
        this.source = source;
        this.stopOnFix = stopOnFix;
        data = new AttendanceRecord();
        requestLocationPermission();
    }

    /**
     * Limits the number of updates and the lifetime of the request instead of using stopOnFix.
     */
    public LocationHelper(Context context, TrackingCallback callback, String source, int numUpdates, long expirationMillis)
    {
        this.context = context;
        this.callback = callback;
        this.source = source;
        data = new AttendanceRecord();
        this.numUpdates = numUpdates;
        this.expirationMillis = expirationMillis;
        requestLocationPermission();
    }

    /**
     * When started from an activity, shows the Play Services check and asks for the
     * fine location permission if neither fine nor coarse location is granted.
     */
    private void requestLocationPermission()
    {
        if (activity != null)
        {
            if (!activity.isFinishing())
                AppHelper.showPlayServicesError(activity);

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                // Only fine location is requested, with 201 as the request code returned to the
                // activity.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
            }
        }
    }


    private void createLocationRequest()
    {
        if (locationRequest == null)
        {
            locationRequest = LocationRequest.create();
            Log.d("calrono", "Created new LocationRequest #" + locationRequest);
            // Asks for updates every 4 s, no faster than every 2 s, at high accuracy.
            locationRequest.setFastestInterval(2000L);

            locationRequest.setInterval(4000L);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            if (numUpdates > 0)
                locationRequest.setNumUpdates(numUpdates);

            if (expirationMillis > 0)
                locationRequest.setExpirationDuration(expirationMillis);
        }
    }

    // Creates the fused client, the location callback and the request when missing.
    private void initLocationClient()
    {
        if (fusedClient == null)
            fusedClient = LocationServices.getFusedLocationProviderClient(context);

        Log.d("calrono", "Created new FusedLocationClient #" + fusedClient);

        if (locationCallback == null)
            locationCallback = new LocationUpdateCallback(this);

        createLocationRequest();
    }

    @SuppressLint("MissingPermission")
    public void fetchLocation()
    {
        // The availability checks run only when a context is present.
        if (context != null)
        {
            JSONObject obj = new JSONObject();
            GoogleApiAvailability.getInstance();

            if (AppHelper.getPlayServicesStatus(context) != ConnectionResult.SUCCESS)
                AppHelper.putJsonValue(obj, "play_services", false);

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                AppHelper.putJsonValue(obj, "location_permissions", false);
            }

            // A non-empty object means something is missing. The record then carries only the
            // JSON, its location stays unset, and no updates are requested.
            if (obj.length() > 0)
            {
                data.setJson(obj);
                callback.onAttendance(data);
                return;
            }
        }

        // If any piece is missing, initLocationClient runs and creates only the ones that are
        // still null.
        if (fusedClient == null || locationCallback == null || locationRequest == null)
            initLocationClient();

        // Updates are delivered on the looper of the calling thread.
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * Stops receiving location updates.
     */
    public void stopLocationUpdates()
    {
        if (fusedClient != null && locationCallback != null)
        {
            fusedClient.removeLocationUpdates(locationCallback);
        }
    }


    final void handleNewLocation(Location location)
    {
        Log.v("calrono", "LocationHelper.handleNewLocation Source - " + source);
        Log.v("calrono", "LocationHelper.handleNewLocation");
        //if accuracy is not within range , retry location update
        if (!(location.getAccuracy() < 500) && retryCount < MAX_RETRY_COUNT)
        {
            retryCount++;
            return;
        }

        if (stopOnFix)
            stopLocationUpdates();

        //Location setup done , notify callback for client operation
        callback.onLocation(location);

        // The same record is reused on every fix and its location is replaced each time.
        data.setLocation(location);
        callback.onAttendance(data);

        if (retryCount >= MAX_RETRY_REPORT_COUNT)
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Retry Counter Exceeded"));
    }
}
