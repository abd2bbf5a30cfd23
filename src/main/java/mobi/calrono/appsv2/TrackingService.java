/*
 * Runs a started Android service that follows one account's device location and records tracking
 * events for it through TrackingHelper, adjusting fused location requests to the detected
 * activity. onStartCommand checks the accountId extra and fine-location permission, builds a
 * background HandlerThread with its message handlers, then initTracking does the one-time setup:
 * location request, Play services clients, updates, receivers, timers and alarms.
 * handleActivityChange and handleLocationChanged are the entry points for activity and location
 * results; location points are filtered by accuracy and distance, then handleValidGeoLocation
 * either arms a five-minute stationary timer or saves a location.changed or stop.ended event.
 * Activities, the reference location and time, and the last event are persisted in the
 * "tracking_data_<accountId>" preferences and read back by restoreState. stopTracking undoes the
 * setup and stops the service.
 */
package mobi.calrono.appsv2;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.geofence.GeofenceManager;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.tripmeter_v2.TripMeterV2Main;
import mobi.calrono.app.util.AppUtils;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class TrackingService extends Service {

    /**
     * Cleared by clearTrackingState; initTracking schedules the five-minute poll timer only while
     * this is false.
     */
    boolean isTracking = false;
    /**
     * Guards initTracking so its setup runs once per service instance; stopTracking resets it so a
     * later start can set up again.
     */
    boolean isTrackingStarted = false;
    /**
     * Both this and stationaryTimerStarted must be false for a stationary point to arm the
     * stationary timer; any valid non-stationary point clears both.
     */
    boolean stopDetected = false;
    boolean stationaryTimerStarted = false;
    GeofenceManager geofenceManager;
    /**
     * Reference point for the distance checks, replaced by accepted points and persisted as
     * "prev_location".
     */
    Location lastLocation;
    /**
     * Time of the reference point; checkHandlerFailed compares it with now against a five-minute
     * limit, and it is persisted as "prev_time".
     */
    DateTime prevTime;
    /**
     * Starts as "stationary", so the first valid moving point saves a stop.ended event rather than
     * location.changed; restoreState can replace it with a stored value or an empty string.
     */
    String oldActivity = "stationary";
    /**
     * Latest detected activity; while it is empty, handleLocationChanged only logs points as
     * EMPTY_ACTIVITY and does not evaluate them.
     */
    String newActivity = "";

    LocationTracker locationPoller;

    String accountId = "";
    String trackingType = "trip_meter";

    private static final String LOG_TAG = TrackingService.class.getSimpleName();
    /**
     * Last event name; "location.disabled" makes checkLocationEnabled notify only once, and
     * "stop.started" makes the next moving point save stop.ended.
     */
    String event = "";
    /**
     * Activity seen on the previous result; being empty at first, the first activity result always
     * counts as a change.
     */
    private String lastActivity = "";
    /**
     * A TimerTask can be scheduled only once and a cancelled Timer takes no new tasks, so a
     * repeated schedule throws and is caught in schedulePollTimer.
     */
    private final Timer pollTimer = new Timer();

    /**
     * Created with the service, so it runs on the looper of the thread that constructed it; holds
     * the pending stationary timeout, which any moving point removes.
     */
    private Handler stationaryHandler = new Handler();
    Handler locationMessageHandler;

    Handler providerMessageHandler;
    Handler geofenceMessageHandler;
    /**
     * Runs on handlerLooper and receives the five-minute delayed location messages built by
     * sendDelayedLocation.
     */
    private Handler sendPointsHandler;
    Handler stopMessageHandler;
    Handler activityMessageHandler;
    /** The service while it runs, for the activity recognition results to reach it. */
    static TrackingService instance;
    Handler mockLocationHandler;

    /**
     * Records whether powerSaveReceiver is registered, so disabling skips the unregister call when
     * it is not.
     */
    private boolean powerSaveReceiverRegistered;
    private BroadcastReceiver powerSaveReceiver = new TrackingMessageReceiver(this);
    /**
     * Activity recognition interval in seconds; startActivityRecognition multiplies it by 1000.
     */
    int activityRequestInterval = 10;
    private int activityChangeCounter = 0;
    private int ignoredPointsCounter = 0;
    private int validPointsCounter = 0;
    private int locationChangedCounter = 0;
    private long activityCounter = 0;
    /**
     * Background thread created once in onStartCommand; every handler from createHandlers runs its
     * messages serially on its looper.
     */
    private HandlerThread handlerThread;
    Looper handlerLooper;
    /**
     * Recreated on every start command on the calling thread; holds the hourly check posted by
     * scheduleHourlyCheck.
     */
    Handler delayHandler;
    private LocationRequest locationRequest;
    /**
     * Current fused location interval in milliseconds, set by changeIntervalsAndDurationNew and
     * attached to every sandbox log.
     */
    int locationRequestInterval = 0;

    /**
     * Last event handed to prepareDataToSave, reported by getDebugState.
     */
    String lastValidEvent = null;

    /**
     * Looper of the thread that constructed the service; fused location callbacks are delivered on
     * it.
     */
    Looper callbackLooper = Looper.myLooper();

    private ActivityRecognitionClient activityRecognitionClient;

    private FusedLocationProviderClient locationClient;

    /**
     * The "source" extra; for "attendance" and "trip_meter", initTracking skips restoring saved
     * state and the battery log.
     */
    String trackingSource;

    private LocationCallback locationCallback;

    Context context;

    public static boolean running = false;

    private final BroadcastReceiver countersReceiver = new ServiceMessageReceiver(this);

    private final BroadcastReceiver activityReceiver = new ActivityChangeReceiver(this);
    private final TimerTask pollTask = new LocationTimerTask(this);

    TrackingCallback pollListener = new TrackingLocationListener(this);
    private final BroadcastReceiver providersReceiver = new ProvidersChangedReceiver(this);
    BroadcastReceiver geofenceReceiver = new GeofenceExitReceiver(this);
    BroadcastReceiver stopReceiver = new TrackingReceiver(this);

    OnCompleteListener<Void> geofenceCallback = new GeofenceResultListener(this);

    /**
     * Removes updates for the same locationCallback that startLocationPolling registered; before
     * initLocationAndActivityClient has run the client is null and only a log row is written.
     */
    final void stopLocationPolling() {
        Log.d("appTracking", "TrackingService.stopLocationPolling");
        if (locationClient != null) {
            locationClient
                .removeLocationUpdates(locationCallback)
                .addOnCompleteListener(new StopUpdatesListener(this));
        } else {
            DatabaseHelper.getInstance(context).insertTrackingLog("Location client is null", timestamp());
        }
    }

    private void requestStop() {
        stopSelf();
    }

    /**
     * Removes the foreground notification and stops both location and activity updates, but the
     * service itself keeps running.
     */
    private void stopForegroundService() {
        stopForeground(true);
        stopUpdates();
    }

    /**
     * Tears tracking down in order: clears saved state, quits the background looper, resets the
     * start guard, stops updates, unregisters receivers, drops pending posts, cancels the poll
     * timer and starter alarm, and sends a final zero speed and distance log.
     */
    final void stopTracking() {
        Log.i(LOG_TAG, "Tracking Service stopped");
        try {
            clearPreferences();

            handlerThread.quit();

            handlerLooper.quit();

            isTrackingStarted = false;

            stopForegroundService();
            // Any exception thrown in this block skips the steps after it; stopSelf below still
            // runs.
            setReceiversEnabled(false);
            removeAllCallbacks();

            pollTask.cancel();
            pollTimer.cancel();
            TrackingService.cancelAlarm(context, accountId);

            TrackingHelper.sendIfSandbox(context, accountId, "NA", null,
                "Tracking Service stopped", AppHelper.formatCalendar(Calendar.getInstance(),
                    "yyyy-MM-dd HH:mm:ss"), true, AppHelper.buildJsonObject("speed", 0, "distance", 0),
                locationRequestInterval);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        stopSelf();
    }

    /**
     * Cancels both tracking alarms and the poll task, marks tracking off in the separate
     * "trackingDetails_<accountId>" preferences, removes the stored event, and stops the service.
     */
    private void clearTrackingState() {
        TrackingHelper.cancelTrackingAlarm(context, accountId);
        TrackingHelper.cancelStarterAlarm(context, accountId);

        pollTask.cancel();

        isTracking = false;

        getSharedPreferences("trackingDetails_" + accountId, Context.MODE_PRIVATE)
            .edit()
            .putBoolean("isTracking", false)
            .remove("event")
            .apply();
        stopSelf();
    }

    /**
     * Both stops share one try, so if the location stop throws, activity recognition is not
     * stopped; exceptions, for example before the clients exist, are printed rather than thrown.
     */
    private void stopUpdates() {
        try {
            stopLocationPolling();
            stopActivityRecognition();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void scheduleAlarm() {
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            // The first fire is 300000 ms (5 minutes) from now and it then repeats every 5
            // minutes. cancelAlarm must build the same starter PendingIntent to remove it.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, new DateTime().getMillis() + 300000, 300000,
                TrackingHelper.createStarterIntent(context, accountId));
        }
    }

    /**
     * Builds the same PendingIntent as startActivityRecognition; PendingIntent matching ignores
     * extras, so removal finds the registration made for this account.
     */
    private void stopActivityRecognition() {
        Log.d("appTracking", "TrackingService.stopActivityRecognition");
        activityRecognitionClient.removeActivityUpdates(buildActivityRecognitionIntent(context, accountId));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Published so activity recognition results can reach the running service; onDestroy
        // clears it.
        instance = this;
        Log.d(LOG_TAG, "@@@@ onCreate hit, isTrackingStarted - " + isTrackingStarted);
    }

    @Override
    public void onDestroy() {
        // Releases what initTracking acquired; each step checks or catches on its own because the
        // service may be destroyed before setup finished or after stopTracking.
        super.onDestroy();
        instance = null;
        stopUpdates();
        // locationPoller exists only once initTracking has run.
        if (locationPoller != null) {
            locationPoller.stopLocationUpdates();
        }
        pollTimer.cancel();
        if (handlerThread != null) {
            handlerThread.quit();
        }
        try {
            setReceiversEnabled(false);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        Log.d(LOG_TAG, "@@@@ onDestroy hit, isTrackingStarted - " + isTrackingStarted);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        Log.d(LOG_TAG, "@@@@ onStartCommand hit, isTrackingStarted - " + isTrackingStarted);

        // A missing or empty accountId stops the service at once; START_REDELIVER_INTENT asks the
        // system to redeliver the last intent if the process is killed.
        if (!intent.hasExtra("accountId") || intent.getStringExtra("accountId").equals("")) {
            Log.i(LOG_TAG, "No accountId passed to the service, stopping service");
            stopSelf();
            return START_REDELIVER_INTENT;
        } else {
            accountId = intent.getStringExtra("accountId");
            if (intent.hasExtra("trackingType")) {
                trackingType = intent.getStringExtra("trackingType");
                // The service goes to the foreground only when the start intent carries a
                // trackingType.
                startForegroundNotification();
            }
        }

        // Starting requires fine location, although hasLocationPermission later also accepts
        // coarse.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
            != PackageManager.PERMISSION_GRANTED) {
            DatabaseHelper.getInstance(context).insertTrackingLog("Location PERMISSION disabled by the user", timestamp());
            requestStop();
            return START_REDELIVER_INTENT;
        }

        // May save a location.disabled event here, before the background handlers exist.
        checkLocationEnabled();

        delayHandler = new Handler();
        mockLocationHandler = new Handler();
        // The background thread is created once and reused by later start commands.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("MyHandlerThread");
            handlerThread.start();
            handlerLooper = handlerThread.getLooper();
        }

        // Handlers are recreated on each start command but all share the same background looper.
        createHandlers();

        // After the first successful start this only logs and returns, because isTrackingStarted
        // is already true.
        initTracking(intent);

        return START_REDELIVER_INTENT;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        if (context != null) {
            DatabaseHelper.getInstance(context).insertTrackingLog("Service task removed", timestamp());
        }

        Log.d(LOG_TAG, "@@@@ onTaskRemoved hit, isTrackingStarted - " + isTrackingStarted);
    }

    /**
     * Formats now as ISO with milliseconds and offset, then reformats it to "yyyy-MM-dd HH:mm:ss",
     * the form stored in tracking logs.
     */
    final String timestamp() {
        return AppHelper.reformatDate(new DateTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd HH:mm:ss");
    }

    private void setCountersReceiverEnabled(boolean flag) {
        if (flag) {
            ContextCompat.registerReceiver(this, countersReceiver,
                new IntentFilter("toast_tracking_counters"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            unregisterReceiver(countersReceiver);
        }
    }

    /**
     * When location is off, shows notification 201 and saves location.disabled only once, guarded
     * by the event value; when it is on, cancels that notification, logs any low-accuracy mode,
     * and after a disabled period marks location.enabled and asks LocationHelper for a fresh fix.
     */
    final void checkLocationEnabled() {
        if (!AppHelper.isLocationEnabled(context)) {
            if (!event.equals("location.disabled")) {
                AppHelper.showNotification(getApplicationContext(),
                    getString(R.string.enable_location_msg),
                    201,
                    new Intent());
                event = "location.disabled";
                // forceStop is false, so prepareDataToSave never reads the null location's time.
                prepareDataToSave(null, event, "stationary",
                    AppHelper.buildJsonObject("speed", 0, "distance", 0), false);
            }
        } else {
            AppHelper.cancelNotification(getApplicationContext(), 201);
            checkLocationAccuracyMode();
            if (event.equals("location.disabled")) {
                event = "location.enabled";
                LocationHelper locationHelper = new LocationHelper(context,
                    new LocationEnabledListener(this), LOG_TAG);
                locationHelper.startLocationRetrieval();
            }
        }
    }

    /**
     * One-shot location retrieval whose result goes to LocationUpdateListener.
     */
    private void checkLocationSettings() {
        LocationHelper locationHelper = new LocationHelper(context, new LocationUpdateListener(this),
            LOG_TAG);
        locationHelper.startLocationRetrieval();
    }

    /**
     * Runs only when the preferences are non-empty; missing keys default to now for prev_time and
     * empty strings for activities and event, and a parse failure keeps the fields already
     * assigned.
     */
    private void restoreState() {
        SharedPreferences pref = getTrackingPreferences();
        if (pref != null && pref.getAll().size() > 0) {
            try {
                prevTime = new DateTime(pref.getString("prev_time",
                    new DateTime().toString()));
                oldActivity = pref.getString("old_activity", "");
                newActivity = pref.getString("new_activity", "");
                event = pref.getString("event", "");
                JSONObject jsonObject = AppHelper.parseJsonObject(
                    pref.getString("prev_location", new JSONObject().toString()));
                lastLocation = TrackingHelper.jsonToLocation(jsonObject);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * All handlers share handlerLooper, so their callbacks never run concurrently with one
     * another.
     */
    private void createHandlers() {

        locationMessageHandler = new Handler(handlerLooper, new LocationMessageHandler(this));
        activityMessageHandler = new Handler(handlerLooper, new ActivityMessageHandler(this));
        stopMessageHandler = new Handler(handlerLooper, new StopMessageCallback(this));
        providerMessageHandler = new Handler(handlerLooper, new TrackingHandlerCallback(this));
        geofenceMessageHandler = new Handler(handlerLooper, new TrackingRestartCallback(this));
        powerSaveHandler = new Handler(handlerLooper, new PowerSaveCallback(this));
        sendPointsHandler = new Handler(handlerLooper, new StopDotHandler(this));
    }

    Handler powerSaveHandler;

    /**
     * Each client is created once; locationCallback is created together with the location client
     * so that add and remove calls use the same callback object.
     */
    private void initLocationAndActivityClient() {
        Log.d("appTracking", "TrackingService.initLocationAndActivityClient");
        if (locationClient == null) {
            locationClient = LocationServices.getFusedLocationProviderClient(TrackingService.this);
            locationCallback = new LocationUpdateCallback(this);
        }

        if (activityRecognitionClient == null) {
            activityRecognitionClient = ActivityRecognition.getClient(context);
        }
    }

    /**
     * Compares with lastActivity, not oldActivity, which tracks the activity of the last saved
     * point.
     */
    private boolean hasActivityChanged() {
        return !newActivity.equals(lastActivity);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(TrackingService.this,
            "android.permission.ACCESS_FINE_LOCATION")
            == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(TrackingService.this,
            "android.permission.ACCESS_COARSE_LOCATION")
            == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stores the battery percentage as a string extra row with the current formatted time.
     */
    final void logBatteryLevel() {
        int battLevel = AppUtils.getBatteryLevel(getApplicationContext());

        DatabaseHelper.getInstance(getApplicationContext()).insertTripMeterExtraData(
            "battery_percentage",
            AppHelper.reformatDate(new DateTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss"),
            battLevel + "");

    }

    /**
     * Only logs when either the network or the GPS provider is off; the location request itself is
     * left unchanged.
     */
    private void checkLocationAccuracyMode() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (null != locationManager) {
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!network_enabled || !gps_enabled) {
                DatabaseHelper.getInstance(context).insertTrackingLog("Low accuracy location mode", timestamp());
            }
        }
    }

    /**
     * delayHandler and mockLocationHandler are created in onStartCommand and sendPointsHandler in
     * createHandlers, so this assumes a start command has run.
     */
    private void removeAllCallbacks() {
        stationaryHandler.removeCallbacksAndMessages(null);
        sendPointsHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        mockLocationHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends one empty message to a new TrackingServiceHandler on the background looper.
     */
    private void postInitMessage() {
        Handler mHandler = new Handler(handlerLooper, new TrackingServiceHandler(this));
        Message msg = new Message();
        mHandler.sendMessage(msg);
    }

    /**
     * First run five minutes from now, then every five minutes with fixed delay between runs.
     */
    private void schedulePollTimer() {
        try {
            pollTimer.schedule(pollTask, new Date(new DateTime().getMillis() + 300000), 300000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts ServiceStartupRunnable once, 3600000 ms (one hour) later, on delayHandler.
     */
    final void scheduleHourlyCheck() {
        delayHandler.postDelayed(
            new ServiceStartupRunnable(this), 3600000);
    }

    /**
     * Notification id 1012; a failure is printed and the service continues without foreground
     * status.
     */
    private void startForegroundNotification() {
        try {
            startForeground(1012, buildNotification());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts fused updates with the current request, activity recognition every 10 seconds, and
     * the "gps" LocationTracker with a 300000 ms (five-minute) interval.
     */
    private void startLocationAndActivityUpdates() {
        Log.d("appTracking", "TrackingService.startLocationAndActivityUpdates");
        startLocationPolling();
        int interval = 10;
        activityRequestInterval = interval;
        startActivityRecognition(interval);
        locationPoller.startLocationUpdates(300000);
    }

    /**
     * Registers the current locationRequest with the same callback each time, so
     * handleActivityChange can call this again to apply a rebuilt request; without any location
     * permission nothing is requested.
     */
    final void startLocationPolling() {
        try {
            Log.d("appTracking", "TrackingService.startLocationPolling");

            if (!hasLocationPermission()) return;

            if (null != locationClient) {
                locationClient
                    .requestLocationUpdates(locationRequest, locationCallback,
                        callbackLooper)
                    .addOnCompleteListener(new LocationUpdatesStartListener(this));
            } else {
                DatabaseHelper.getInstance(context).insertTrackingLog("Location client is null", timestamp());
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-posts itself every 900000 ms (15 minutes); the check inside only acts below API 18, and
     * initTracking starts the loop only there.
     */
    private void checkMockLocation() {
        mockLocationHandler.postDelayed(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (AppUtils.isMockLocationEnabled(getApplicationContext())) {
                    DatabaseHelper.getInstance(getApplicationContext()).insertTripMeterExtraData(
                        "mock_location",
                        AppHelper.reformatDate(new DateTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss"),
                        "true");
                }
            }

            checkMockLocation();
        }, 900000);
    }

    /**
     * On a change, rebuilds the request and re-requests both kinds of updates; for example walking
     * to automotive gives high accuracy, 8000 ms interval, 4000 ms fastest and activity every 10
     * s, while stationary gives balanced power, 300000 ms, 150000 ms and 60 s.
     */
    void handleActivityChange(String activity) {
        newActivity = activity;
        AppUtils.showDebugToast(TrackingService.this,
            "activity #" + ++activityCounter + " type: " + newActivity);

        if (hasActivityChanged()) {
            AppUtils.showDebugToast(TrackingService.this, "Change counter: " + ++activityChangeCounter
                + "  To: " + newActivity
                + " From: " + lastActivity);
            createLocationRequest(newActivity);
            startLocationPolling();
            activityRequestInterval = getActivityInterval(activity);
            startActivityRecognition(activityRequestInterval);
        }

        lastActivity = newActivity;
        // old_activity is saved unchanged here; only handleValidGeoLocation moves it forward.
        saveStrings(
            "old_activity", oldActivity,
            "new_activity", lastActivity);

    }

    private void setStopReceiverEnabled(boolean enabled) {
        if (enabled) {
            ContextCompat.registerReceiver(this, stopReceiver,
                new IntentFilter("mobi.calrono.stop_tracking_service"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            unregisterReceiver(stopReceiver);
        }
    }

    private void setGeofenceReceiverEnabled(boolean enabled) {
        if (enabled) {
            ContextCompat.registerReceiver(this, geofenceReceiver,
                new IntentFilter("mobi.calrono.geofence_triggered"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            unregisterReceiver(geofenceReceiver);
        }
    }

    /**
     * One preference file per account, so accountId must be set before any read or write;
     * clearPreferences empties it.
     */
    private SharedPreferences getTrackingPreferences() {
        return getSharedPreferences("tracking_data_" + accountId, MODE_PRIVATE);
    }

    /**
     * "_oldActivity" in this text shows lastActivity, and "oldActivity" shows the activity of the
     * last saved point.
     */
    public String getDebugState() {
        return
            "All activityCounter# " + activityCounter + "\n"
                + "activityChangeCounter# " + activityChangeCounter + "\n"
                + "validPointsCounter #" + validPointsCounter + "\n"
                + "ignoredPointsCounter #" + ignoredPointsCounter + "\n"
                + "All locationChanged pointsCounter #" + locationChangedCounter + "\n"
                + "_oldActivity ->" + lastActivity + "\n"
                + "prevTime ->" + prevTime + "\n.-.-.-.-.-.\n\n"
                + "oldActivity ->" + oldActivity + "\n"
                + "lastValidEvent ->" + lastValidEvent + "\n"
                + "LocRequestInterval ->" + locationRequestInterval + "\n"
                + "activityRequestInterval ->" + activityRequestInterval;
    }

    /**
     * Seconds between activity recognition results: 60 when stationary, otherwise 10.
     */
    private int getActivityInterval(String activity) {
        if (activity.equals("stationary")) {
            return 60;
        } else {
            return 10;
        }
    }

    /**
     * Milliseconds between location updates; any unlisted activity, including the empty string
     * used at start, gets 8000.
     */
    private int getRequestInterval(String activity) {
        switch (activity) {
            case "walking":
                return 20000;
            case "automotive":
                return 8000;
            case "cycling":
                return 16000;
            case "stationary":
                return 300000;
            case "running":
                return 16000;
            default:
                return 8000;
        }
    }

    /**
     * Arms a one-shot StationaryTimeoutRunnable carrying this point, run after 300000 ms (five
     * minutes); the flag blocks re-arming until a moving point clears it.
     */
    private void startStationaryTimer(final Location location, final String activity,
                                      final JSONObject extras) {

        AppUtils.showDebugToast(TrackingService.this,
            "stationary sendPointsToServerTimer Initiated!!");
        stationaryHandler.postDelayed(
            new StationaryTimeoutRunnable(this, location, activity, extras),
            300000);
        stationaryTimerStarted = true;

    }

    /**
     * isIrrelevantPoint runs before the accuracy test, so the very first point becomes the
     * reference even when inaccurate; for example a walking point 40 m from the reference is
     * ignored, as is any point with accuracy above 75 m, while a stationary point passes at any
     * distance.
     */
    void handleLocationChanged(Location location) {
        Log.d("appTracking", "TrackingService.onLocationChanged");
        String activity = newActivity;
        AppUtils.showDebugToast(TrackingService.this, "onLocationChanged #" + ++locationChangedCounter);
        if (!activity.equals("")) {
            // Speed and distance start at zero; isIrrelevantPoint writes the measured distance
            // into this object.
            JSONObject extras = AppHelper.buildJsonObject("speed", 0, "distance", 0);
            boolean irrelevantPoint = isIrrelevantPoint(location, activity, extras);
            if (location.getAccuracy()
                <= 75
                && !irrelevantPoint) {
                handleValidGeoLocation(location, activity, extras);

            } else {
                ignoredPointsCounter++;
                TrackingHelper.sendIfSandbox(context, accountId, getString(R.string.rogue_point), location,
                    activity, AppHelper.formatCalendar(Calendar.getInstance(),
                        "yyyy-MM-dd HH:mm:ss"), false, extras, locationRequestInterval
                );
            }

        } else {
            TrackingHelper.sendIfSandbox(context, accountId, "EMPTY_ACTIVITY", location,
                activity, AppHelper.formatCalendar(Calendar.getInstance(),
                    "yyyy-MM-dd HH:mm:ss"), false, AppHelper.buildJsonObject("speed", 0, "distance", 0),
                locationRequestInterval);
        }
    }

    /**
     * Returns metres between lastLocation and the given point via Location.distanceBetween;
     * lastLocation must not be null.
     */
    float distanceFromLastLocation(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(
            lastLocation.getLatitude(), lastLocation.getLongitude(),
            location.getLatitude(), location.getLongitude(),
            distance);
        return distance[0];
    }

    /**
     * The unregister calls throw IllegalArgumentException for a receiver that is not registered;
     * only the power-save receiver tracks its own state.
     */
    private void setReceiversEnabled(boolean enabled) {
        setPowerSaveReceiverEnabled(enabled);
        setCountersReceiverEnabled(enabled);
        setActivityReceiverEnabled(enabled);
        setProvidersReceiverEnabled(enabled);
        setGeofenceReceiverEnabled(enabled);
        setStopReceiverEnabled(enabled);
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Removes the alarm by rebuilding the same starter PendingIntent used when it was scheduled.
     */
    public static void cancelAlarm(Context context, String accountId) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            manager.cancel(TrackingHelper.createStarterIntent(context, accountId));
        }
    }

    private void setPowerSaveReceiverEnabled(boolean enabled) {
        try {

            if (enabled && !powerSaveReceiverRegistered) {
                powerSaveReceiverRegistered = true;
                registerReceiver(powerSaveReceiver, new IntentFilter("android.os.action.POWER_SAVE_MODE_CHANGED"));
            } else if (powerSaveReceiverRegistered) {
                powerSaveReceiverRegistered = false;
                unregisterReceiver(powerSaveReceiver);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Setup order matters: the request is created before the clients, stopUpdates clears any
     * earlier registration before updates start, and the starter alarm is cancelled before being
     * rescheduled so only one repeats; any exception ends setup early and is only logged.
     */
    private void initTracking(Intent intent) {

        Log.d(LOG_TAG, "@@@@ Init Tracking \nintent - " + intent);

        if (intent != null) {

            Log.d(LOG_TAG, "@@@@ Intent Extras size - " + (intent.getExtras() != null ? intent.getExtras().size() : 0));
            Log.d(LOG_TAG, "@@@@ Source - " + intent.getStringExtra("source"));
            Log.d(LOG_TAG, "@@@@ Event - " + intent.getStringExtra("event"));
            Log.d(LOG_TAG, "@@@@ Tracking Type - " + intent.getStringExtra("trackingType"));
            Log.d(LOG_TAG, "@@@@ Current Activity - " + intent.getStringExtra("currentActivity"));
            Log.d(LOG_TAG, "@@@@ AccountId - " + intent.getStringExtra("accountId"));
            Log.d(LOG_TAG, "@@@@ isTrackingStarted - " + isTrackingStarted);
            Log.d(LOG_TAG, "@@@@ tracking_account - " + accountId);

            if (!isTrackingStarted) {

                Log.d(LOG_TAG, "@@@@onStartCommand" +
                    ".onStartCommand - isTrackingStarted FALSE && mAccountId empty");

                try {
                    Log.i(LOG_TAG, "Tracking service started, accountId : " + accountId);

                    isTrackingStarted = true;

                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && null != powerManager) {
                        boolean battOptimize = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                        DatabaseHelper.getInstance(this).insertTrackingLog("Battery restrictions"
                            + (battOptimize ? " not" : "") + " enabled", timestamp());
                    }

                    SharedPreferences prefs = TrackingHelper.getTrackingPrefs(accountId, context);

                    loadTrackingDetails(intent, prefs);

                    trackingSource = intent.getStringExtra("source");
                    if (!trackingSource.equals("attendance") && !trackingSource.equals("trip_meter")) {

                        restoreState();
                        logBatteryLevel();
                    }

                    geofenceManager = new GeofenceManager(this, geofenceCallback);

                    scheduleHourlyCheck();

                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        checkMockLocation();
                    }

                    if (!isTracking) {
                        schedulePollTimer();
                    }

                    locationPoller = new LocationTracker(context, pollListener, "gps");

                    // An empty activity gives high accuracy with an 8000 ms interval until the
                    // first activity result.
                    createLocationRequest("");
                    initLocationAndActivityClient();
                    stopUpdates();
                    startLocationAndActivityUpdates();
                    checkLocationSettings();

                    setReceiversEnabled(true);
                    // When the stored isTracking flag is false, stopForegroundService removes the
                    // notification and also stops the updates just started; receivers stay
                    // registered.
                    if (!prefs.getBoolean("isTracking", false)) {
                        stopForegroundService();
                    }
                    postInitMessage();
                    cancelAlarm(context, accountId);
                    scheduleAlarm();

                    // Stored so the account and tracking type are persisted in this account's
                    // tracking preferences.
                    saveStrings(
                        "accountId", accountId,
                        "trackingType", trackingType
                    );
                } catch (Exception ex) {
                    Log.i(LOG_TAG, "ServiceError-->" + Log.getStackTraceString(ex));
                    ex.printStackTrace();
                }
            } else {
                Log.i(LOG_TAG, "@@@@Tracking is already started, skipping 'START SERVICE' call");
            }
        }
    }

    /**
     * Does nothing without a reference point; otherwise, for example a point 900 m away or a
     * prevTime six minutes old (360000 > 300000 ms), sends a "HANDLER FAILED" message to a
     * StopStationaryHandler on the background looper.
     */
    void checkHandlerFailed(Location location) {
        if (null != lastLocation) {
            if (distanceFromLastLocation(location) > 800
                || (getTimeDifference(prevTime,
                new DateTime()) > 300000)) {

                Handler mHandler = new Handler(handlerLooper,
                    new StopStationaryHandler(this, location, "HANDLER FAILED"));

                Message msg = new Message();
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Listens for the system broadcast sent when location providers change.
     */
    private void setProvidersReceiverEnabled(boolean enabled) {
        if (enabled) {
            registerReceiver(providersReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        } else {
            unregisterReceiver(providersReceiver);
        }
    }

    /**
     * Opens the attendance screen for "attendance" and the trip meter screen otherwise; with no
     * trip text the title and text name the tracking mode, otherwise the trip text is shown, and
     * any other trackingType keeps the generic title.
     */
    private Notification buildNotification() {

        Intent notificationIntent;

        if (trackingType.equals("attendance")) {
            notificationIntent = new Intent(this, AttendanceMainActivity.class);
        } else {
            notificationIntent = new Intent(this, TripMeterV2Main.class);
        }

        notificationIntent.putExtra("fromNotification", true);
        notificationIntent.putExtra("accountDetailsDto",
            AppHelper.buildAccountPayload(context, accountId).toString());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT, so a rebuilt notification replaces the extras
        // of the earlier PendingIntent.
        PendingIntent intent = PendingIntent.getActivity(this, 0,
            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
            R.drawable.location_icon_tracking);

        String contentTitle = getString(R.string.calrono);
        String contentText = getString(R.string.tracking_is_on);
        String text = TrackingHelper.getTripNotifText(context, accountId);

        if (text.equals("")) {
            if (trackingType.equals("attendance")) {
                contentTitle = getString(R.string.attendance);
                contentText = getString(R.string.app_in_tracking_mode, "attendance");
            } else if (trackingType.equals("trip_meter")) {
                contentTitle = getString(R.string.trip_meter);
                contentText = getString(R.string.app_in_tracking_mode, "trip");
            }
        } else {
            if (trackingType.equals("attendance")) {
                contentTitle = getString(R.string.attendance);
            } else if (trackingType.equals("trip_meter")) {
                contentTitle = getString(R.string.trip_meter);
            }
            contentText = text;
        }

        NotificationCompat.Builder b = new NotificationCompat.Builder(this, "calrono_tracking_sticky_id");

        b.setSmallIcon(R.drawable.logo_small);
        b.setLargeIcon(largeIcon);
        b.setContentTitle(contentTitle);
        b.setContentText(contentText);
        b.setContentIntent(intent);

        return b.build();
    }

    /**
     * With no reference, stores this point and now as the reference and returns false; otherwise a
     * non-stationary point within 50 m is irrelevant, where the cast truncates so 50.9 m counts as
     * 50; the reference is not moved here.
     */
    private boolean isIrrelevantPoint(Location location, String activity, JSONObject extras) {
        if (lastLocation == null) {
            lastLocation = location;
            prevTime = new DateTime();
        } else {
            boolean irrelevantPoint = false;

            float distance = distanceFromLastLocation(location);

            if (!activity.equals("stationary")
                && (int) distance <= 50) {
                irrelevantPoint = true;
            }

            AppHelper.putJsonValue(extras, "distance", distance);

            if (irrelevantPoint)
                AppUtils.showDebugToast(TrackingService.this, "Irrelevant Point - " +
                    "TOO CLOSE (displacement ->" + distance + ")");
            return irrelevantPoint;
        }

        return false;
    }

    private void clearPreferences() {
        getTrackingPreferences()
            .edit()
            .clear()
            .apply();
    }

    /**
     * Built identically on every call, request code 0, so start and remove calls refer to the same
     * registration.
     */
    public static PendingIntent buildActivityRecognitionIntent(Context context, String accountId) {
        Intent intent = new Intent(context, ActivityRecognitionService.class);
        intent.putExtra("accountId", accountId);
        return PendingIntent.getService(context.getApplicationContext(), 0, intent, 0);
    }

    /**
     * One LocationRequest object is reused and changed in place: high accuracy for automotive,
     * cycling and the empty activity, balanced power otherwise, then the intervals are set.
     */
    private void createLocationRequest(String newActivity) {
        Log.d("appTracking", "TrackingService.createLocationRequest - localNewActivity ->" + newActivity);
        if (locationRequest == null) {
            locationRequest = LocationRequest.create();
        }
        switch (newActivity) {
            case "automotive":
            case "cycling":
            case "":
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                break;
            default:
                locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                break;
        }
        changeIntervalsAndDurationNew(newActivity);
    }

    /**
     * Milliseconds from start to end; negative if end is earlier.
     */
    long getTimeDifference(DateTime startTime, DateTime endTime) {
        return endTime.getMillis() - startTime.getMillis();
    }

    /**
     * Each call creates a new handler for its own StopStationaryHandler, all on the background
     * looper.
     */
    void sendLocationMessage(Location location, String locationSource) {
        Handler mHandler = new Handler(handlerLooper,
            new StopStationaryHandler(this, location, locationSource));
        Message msg = new Message();
        mHandler.sendMessage(msg);
    }

    /**
     * With an intent, copies trackingType and sets oldActivity from currentActivity; without one,
     * restores accountId from preferences or clears tracking state when none is stored.
     */
    private void loadTrackingDetails(Intent intent, SharedPreferences prefs) {
        if (intent != null) {
            if (intent.hasExtra("trackingType")) {
                trackingType = intent.getStringExtra("trackingType");
            }

            if (intent.hasExtra("currentActivity")) {
                oldActivity = intent.getStringExtra("currentActivity");
            }
        } else {
            JSONObject trackingFromPrefs = TrackingHelper.prefsToJson(prefs);

            if (null != trackingFromPrefs) {
                accountId = trackingFromPrefs.optString("accountId");
                isTrackingStarted = true;
            } else {
                clearTrackingState();
            }
        }
    }

    /**
     * A stationary point arms the stationary timer once and later ones only move the reference; a
     * moving point cancels the stationary timer and pending delayed sends, queues a new delayed
     * send, resets the flags and saves stop.ended after a stop or location.changed otherwise.
     */
    private void handleValidGeoLocation(Location location, String activity, JSONObject extras) {
        if (location.getAccuracy() < 0) {
            DatabaseHelper.getInstance(context).insertTrackingLog("Negative Accuracy", timestamp());
        }

        Log.d("appTracking", "TrackingService.handleValidGeoLocation");
        AppUtils.showDebugToast(TrackingService.this, "valid Point #" + ++validPointsCounter);

        if (activity.equals("stationary")) {
            if (!stationaryTimerStarted
                && !stopDetected
            ) {
                startStationaryTimer(location, activity, extras);
                checkHandlerFailed(location);
                TrackingHelper.sendIfSandbox(context,
                    accountId, "stationary activity detected, log",
                    location, activity, AppHelper.formatCalendar(Calendar.getInstance(),
                        "yyyy-MM-dd HH:mm:ss"), true, extras, locationRequestInterval
                );

            } else {
                lastLocation = location;
                prevTime = new DateTime();
            }
        } else {
            stationaryHandler.removeCallbacksAndMessages(null);
            sendPointsHandler.removeCallbacksAndMessages(null);
            // Labelled "automotive" whatever the activity, and delivered five minutes later unless
            // another moving point cancels it first.
            sendDelayedLocation(location, "automotive",
                new DateTime());

            stationaryTimerStarted = false;
            stopDetected = false;
            lastLocation = location;
            prevTime = new DateTime();

            if (oldActivity.equals("stationary")
                || event.equals("stop.started")) {

                event = "stop.ended";
                prepareDataToSave(location, "stop.ended",
                    activity, extras, false);
            } else {
                event = "location.changed";
                prepareDataToSave(location, "location.changed",
                    activity, extras, false);
                checkHandlerFailed(location);
            }
            oldActivity = activity;
        }

        // Persists the reference time, the accepted point and the event so restoreState can
        // continue after a restart.
        saveStrings(
            "prev_time", prevTime.toString(),
            "prev_location",
            TrackingHelper.locationToJson(location).toString(),
            "event", event);
    }

    /**
     * Packs the location, source label and ISO time into a bundle;
     * removeCallbacksAndMessages(null) on sendPointsHandler cancels it before the 300000 ms delay
     * ends.
     */
    void sendDelayedLocation(Location location, String locationSource,
                                     DateTime currentTime) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("location", location);
        bundle.putString("source", locationSource);
        bundle.putString("dateTime", currentTime.toString());
        Message msg = new Message();
        msg.setData(bundle);
        sendPointsHandler.sendMessageDelayed(msg, 300000);
    }

    /**
     * Saves only for a non-empty accountId whose attendance is not in a logout action, storing the
     * record under its temp_id; with forceStop the event is reported as stop.started, the activity
     * gets a "FORCED - " prefix and the time comes from the location, which must then be non-null;
     * any other case stops tracking.
     */
    void prepareDataToSave(Location location, String locationSource,
                                   String activity, JSONObject extras, boolean forceStop) {

        if (accountId != null && !accountId.equals("")
            && !AttendanceHelper.isLogoutAction(accountId, context)) {

            JSONObject jsonObjToSend = TrackingHelper.buildTrackingData(
                location,
                locationSource,
                NetworkUtils.getNetworkType(context),
                activity,
                trackingType,
                null, false, context
            );

            String tempId = jsonObjToSend.optString("temp_id");
            TrackingHelper.storeRecord(jsonObjToSend, tempId, context, accountId);

            lastValidEvent = forceStop ? "stop.started" : event;

            TrackingHelper.sendIfSandbox(context, accountId,
                forceStop ? "stop.started" : event,
                location, forceStop ? "FORCED - " + activity : activity,
                forceStop ? AppHelper.formatDate(
                    new Date(location.getTime()),
                    "yyyy-MM-dd HH:mm:ss") : AppHelper.formatCalendar(
                    Calendar.getInstance(),
                    "yyyy-MM-dd HH:mm:ss"), true, extras, locationRequestInterval);
        } else {
            if (context == null) {
                Log.v("appTracking", "Stopping service while prepareDataToSave, context is null");
            } else if (accountId != null && !accountId.equals("")) {
                Log.v(LOG_TAG, getString(R.string.stop_service_attendance_stopped));
            } else {
                Log.v("appTracking",
                    context.getString(
                        R.string.stop_service_no_account_id,
                        accountId,
                        String.valueOf(isTrackingStarted)));
            }
            stopTracking();
        }
    }

    /**
     * Radius is the point's accuracy plus 100 m, or 100 m when accuracy is zero or negative; for
     * example 35 m accuracy gives 135 m. 43200000 ms is 12 hours.
     */
    void addGeofence(Location location) {
        float radius = 0;

        if (location.getAccuracy() > 0) {
            radius = location.getAccuracy();
        }

        radius += 100;

        geofenceManager.addGeofence(
            UUID.randomUUID().toString(),
            location.getLatitude(),
            location.getLongitude(),
            radius,
            43200000,
            3);

        geofenceManager.registerGeofences(accountId,
            trackingType, "trackingService");
    }

    private void setActivityReceiverEnabled(boolean enabled) {
        if (enabled) {
            ContextCompat.registerReceiver(this, activityReceiver,
                new IntentFilter("handleDetectedActivity"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            unregisterReceiver(activityReceiver);
        }
    }

    /**
     * Converts seconds to milliseconds, for example 60 to 60000, and reuses the same PendingIntent
     * on each call.
     */
    void startActivityRecognition(int interval) {
        Log.d("appTracking", "TrackingService.startActivityRecognition");

        activityRecognitionClient
            .requestActivityUpdates(interval * 1000,
                buildActivityRecognitionIntent(context, accountId));

    }

    /**
     * The fastest interval is half the interval by integer division, for example 8000 gives 4000
     * and 300000 gives 150000.
     */
    void changeIntervalsAndDurationNew(String activity) {
        Log.d("appTracking", "TrackingService.changeIntervalsAndDurationNew");
        locationRequestInterval =
            getRequestInterval(activity);

        locationRequest.setInterval((long) locationRequestInterval);
        locationRequest.setFastestInterval(locationRequestInterval / 2);
    }

    /**
     * Takes alternating String keys and values written in one asynchronous apply; an odd count
     * throws ArrayIndexOutOfBoundsException and a non-String entry throws ClassCastException.
     */
    void saveStrings(Object... objects) {
        SharedPreferences.Editor edit = getTrackingPreferences().edit();

        for (int i = 0; i < objects.length; i += 2) {
            edit.putString((String) objects[i], (String) objects[i + 1]);
        }

        edit.apply();
    }
}
