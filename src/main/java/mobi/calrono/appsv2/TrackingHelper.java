/*
 * Static helpers for per-account background location tracking. A SharedPreferences file named
 * "trackingDetails_<accountId>" holds the tracking flag, type and trip date. isTracking,
 * shouldAutoTrack and scheduleReminders read it to decide whether to start TrackingService, and
 * startTrackingService passes the needed fields to the service as extras. The build* methods turn
 * locations into JSON records tagged with a random temp_id. sendTrackingPoints uploads stored
 * points and keeps a "sending" flag in a second per-account preferences file, and
 * processSyncResponse deletes the rows named in a reply and sends again after a full batch. Other
 * methods upload check-ins and visits, manage check-in geofences and alarms, and offer small map
 * and animation utilities.
 */
package mobi.calrono.appsv2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.geofence.GeofenceManager;
import mobi.calrono.app.location.LocationSettingsHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.systemapps.tripmeter_v2.TrackingServiceStarterBR;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.util.BatteryUtil;
import mobi.calrono.app.util.ServerDateUtils;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingHelper {

  /**
   * One listener instance is shared by every GeofenceManager created in this class.
   */
  private static OnCompleteListener<Void> geofenceCallback = new GeofenceAddListener();

  /**
   * Returns true only when the network is connected, location services are on and fine location is
   * granted. Each failing step instead takes one corrective action (a toast, a permission request
   * or a settings check) and returns false, so the caller must try again after the activity
   * receives the matching result callback.
   */
  public static boolean checkLocationReady(Activity activity) {
    if (!AppHelper.isNetworkConnected(activity)) {
      Toast.makeText(activity, R.string.check_internet_conn, Toast.LENGTH_SHORT).show();
      return false;
    } else if (AppHelper.isLocationServiceEnabled(activity)) {
      if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION")
          == PackageManager.PERMISSION_GRANTED) {
        return true;
      } else {
        // The request code 183 is echoed back to the activity's onRequestPermissionsResult, so the
        // handler there must check for the same value.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 183);
        return false;
      }
    } else {
      LocationSettingsHelper settingsHelper = new LocationSettingsHelper(activity);
      settingsHelper.checkLocationSettings(102);
      return false;
    }
  }

  /**
   * Geocoding runs on a ReverseGeocodeTask, and its result reaches the caller only through the
   * callback.
   */
  public static void reverseGeocode(Context context, Location location, LocationAddressCallback callback) {
    (new ReverseGeocodeTask(context, callback)).execute(new Location[]{location});
  }

  /**
   * Overwrites four keys of the account's tracking file; isTracking, getTrackingType and
   * prefsToJson read the same keys back.
   */
  public static void saveTrackingDetails(String accountId, Context context, boolean tracking, String tripDate, String trackingType) {
    context.getSharedPreferences("trackingDetails_" + accountId, Context.MODE_PRIVATE).edit().putBoolean("isTracking", tracking).putString("accountId", accountId).putString("trip_date", tripDate).putString("trackingType", trackingType).apply();
  }

  public static void saveTrackingFlag(String accountId, Context context, String key, boolean value) {
    context.getSharedPreferences("trackingDetails_" + accountId, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
  }

  /** Keeps the signed-in user's cover picture of this account (from its cached user details) for the screens that show it. */
  public static void setCoverPicUrl(Context context, String accountId) {
    JSONObject userDetails = DataCache.getJsonObject(context, "userDetails_" + accountId);
    // When there are no cached user details or they lack "cover_pic", nothing is stored and the
    // previous value stays.
    if (userDetails != null && userDetails.has("cover_pic")) {
      FeedUtils.setCoverPicUrl(context, userDetails.optString("cover_pic"));
    }
  }

  public static SharedPreferences getTrackingPrefs(String accountId, Context context) {
    return context.getSharedPreferences("trackingDetails_" + accountId, Context.MODE_PRIVATE);
  }

  /**
   * An account that never saved tracking details reads as not tracking.
   */
  public static boolean isTracking(Context context, String accountId) {
    return context.getSharedPreferences("trackingDetails_" + accountId, Context.MODE_PRIVATE).getBoolean("isTracking", false);
  }

  public static String getTrackingType(Context context, String accountId) {
    return context.getSharedPreferences("trackingDetails_" + accountId, Context.MODE_PRIVATE).getString("trackingType", "");
  }

  /**
   * With exactly one cached account the answer is false without reading any preferences. Otherwise
   * it checks every other account's isTracking flag and returns true at the first one that is set;
   * the account passed in is never checked.
   */
  public static boolean isTrackingOnOtherAccount(Context context, String accountId) {
    JSONArray accounts = DataCache.getJsonArray(context, "accountDetails");
    if (accounts.length() == 1) {
      return false;
    } else {
      boolean running = false;

      for(int i = 0; i < accounts.length(); ++i) {
        JSONObject account = accounts.optJSONObject(i);
        String otherAccountId = account.optString("accountId");
        if (!otherAccountId.equals(accountId)) {
          running = context.getSharedPreferences("trackingDetails_" + otherAccountId, Context.MODE_PRIVATE).getBoolean("isTracking", false);
          if (running) {
            Log.d("TrackingRunningAlready", "Account - " + account.toString());
            return running;
          }
        }
      }

      return running;
    }
  }

  /**
   * Produces the details object that startTrackingService consumes; each missing preference
   * becomes "". Of these keys, startTrackingService reads only accountId, event and trackingType.
   */
  public static JSONObject prefsToJson(SharedPreferences prefs) {
    JSONObject result = new JSONObject();
    AppHelper.putJsonValue(result, "accountId", prefs.getString("accountId", ""));
    AppHelper.putJsonValue(result, "currentActivity", prefs.getString("currentActivity", ""));
    AppHelper.putJsonValue(result, "event", prefs.getString("event", ""));
    AppHelper.putJsonValue(result, "trackingType", prefs.getString("trackingType", ""));
    AppHelper.putJsonValue(result, "trip_date", prefs.getString("trip_date", ""));
    return result;
  }

  /**
   * All five conditions must hold; the service-running check keeps a second start from reaching a
   * TrackingService that is already active.
   */
  public static boolean shouldAutoTrack(String accountId, Context context) {
    return !AttendanceHelper.isLogoutAction(accountId, context) && AppHelper.isTrackingEnabled(accountId, context) && isTracking(context, accountId) && !AppHelper.isServiceRunning(context, TrackingService.class) && AppUtils.isCached(accountId, context, "trip_meter");
  }

  /**
   * Restarts tracking for at most one account: the first in cached order that has saved tracking
   * details and passes shouldAutoTrack. The loop returns right after that start.
   */
  public static void scheduleReminders(Context context) {
    JSONArray accounts = DataCache.getAccountDetails(context);

    for(int i = 0; i < accounts.length(); ++i) {
      JSONObject account = accounts.optJSONObject(i);
      String accountId = account.optString("accountId");
      SharedPreferences prefs = getTrackingPrefs(accountId, context);
      // An empty preferences file means the account never saved tracking state, so it is skipped
      // before any of the more costly checks run.
      if (prefs != null && prefs.getAll().size() > 0 && shouldAutoTrack(accountId, context)) {
        JSONObject trackingDetails = prefsToJson(prefs);
        startTrackingService(context, trackingDetails, "reminders");
        return;
      }
    }

  }

  /**
   * Returns null and starts nothing when fine location is not granted. On API 26 and above
   * startForegroundService is used, which obliges the service to call startForeground shortly
   * after it starts.
   */
  public static ComponentName startTrackingService(Context context, JSONObject details, String source) {
    Log.v("fieldapp", "Starting service" + details.toString());
    Log.v("fieldapp", "Location Access available -- " + (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED));
    ComponentName componentName = null;
    if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
      Intent intent = new Intent(context, TrackingService.class);
      intent.putExtra("source", source);
      intent.putExtra("accountId", details.optString("accountId"));
      intent.putExtra("event", details.optString("event"));
      intent.putExtra("trackingType", details.optString("trackingType"));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        componentName = context.startForegroundService(intent);
      } else {
        componentName = context.startService(intent);
      }
    }

    return componentName;
  }

  public static PendingIntent createStarterIntent(Context context, String accountId) {
    Intent intent = new Intent(context, TrackingServiceStarterBR.class);
    intent.putExtra("accountId", accountId);
    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    // PendingIntent matching ignores extras, so every account shares this request code 1011;
    // FLAG_UPDATE_CURRENT makes the most recent call's accountId replace the earlier one.
    return PendingIntent.getBroadcast(context, 1011, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Only "tracking.started" and "tracking.ended" are acted on; any other event value does nothing.
   */
  public static void handleTrackingEvent(Context context, JSONObject eventData, String accountId) {
    String event = eventData.optString("event");
    if (event.equals("tracking.started")) {
      JSONObject details = new JSONObject();
      AppHelper.putJsonValue(details, "trackingType", "attendance");
      AppHelper.putJsonValue(details, "accountId", accountId);
      AppHelper.putJsonValue(details, "event", "tracking.started");
      startTrackingService(context, details, "attendance");
    } else if (event.equals("tracking.ended")) {
      // A running service is asked to stop through a broadcast. When the service is not running,
      // the alarm, a log row and the activity-recognition updates are cleared here directly
      // instead.
      if (AppHelper.isServiceRunning(context, TrackingService.class)) {
        context.sendBroadcast((new Intent()).setAction("mobi.calrono.stop_tracking_service"));
      } else {
        TrackingService.cancelAlarm(context, accountId);
        // The current time is formatted with a zone offset and then reformatted to "yyyy-MM-dd
        // HH:mm:ss" for the extra-data row.
        DatabaseHelper.getInstance(context).saveTripMeterExtraData("Tracking was not running on Logout", AppHelper.reformatDate((new DateTime()).toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss"));
        com.google.android.gms.location.ActivityRecognition.getClient(context).removeActivityUpdates(TrackingService.buildActivityRecognitionIntent(context, accountId));
      }

      // The per-account "tracking_data_" preferences are cleared on both branches of the
      // tracking.ended case.
      context.getSharedPreferences("tracking_data_" + accountId, Context.MODE_PRIVATE).edit().clear().apply();
    }

  }

  /**
   * Each call makes a new random geofence id. The id is saved before registration, so a later call
   * can find and remove it even if this registration has not finished.
   */
  public static void registerCheckInGeofence(Context context, Location location, String accountId, String details) {
    String geofenceId = UUID.randomUUID().toString();
    GeofenceManager geofenceManager = new GeofenceManager(context, geofenceCallback);
    SharedPreferences checkInPrefs = context.getSharedPreferences("checkIn_" + accountId, Context.MODE_PRIVATE);
    String previousGeofenceId = checkInPrefs.getString("geo_fence_id", null);
    // Only one check-in geofence is kept per account
    if (previousGeofenceId != null) {
      geofenceManager.removeGeofences(Collections.singletonList(previousGeofenceId), "checkIn", accountId);
    }

    checkInPrefs.edit().putString("geo_fence_id", geofenceId).apply();
    geofenceManager.addGeofence(geofenceId, location.getLatitude(), location.getLongitude(), 750.0F, 64800000L, 3);
    geofenceManager.registerGeofences(accountId, details, "checkIn");
  }

  public static void removeGeofences(Context context, List<String> geofenceIds, String accountId) {
    GeofenceManager geofenceManager = new GeofenceManager(context, geofenceCallback);
    geofenceManager.removeGeofences(geofenceIds, "Remove geofences", accountId);
  }

  /**
   * An empty extraDataValue skips the extra-data delete. Each entry of "result" names a temp_id
   * whose stored tracking row is deleted for this account, and the sending flag is then cleared
   * with the current time.
   */
  static void processSyncResponse(JSONObject response, String accountId, Context context, String extraDataValue) {
    DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    if (!extraDataValue.equals("")) {
      int deleted = dbHelper.deleteTripMeterExtraData(extraDataValue);
      if (deleted > 0) {
        Log.d("fieldapp", "Deleted records - " + deleted);
      }
    }

    // A missing or empty "result" array deletes no points but still clears the sending flag, so a
    // failed-looking reply does not leave an upload marked as running.
    JSONArray results = response.optJSONArray("result");
    if (results != null && results.length() > 0) {
      for(int i = 0; i < results.length(); ++i) {
        JSONObject result = results.optJSONObject(i);
        String tempId = result.optString("temp_id");
        dbHelper.deleteContinuousTracking(accountId, tempId);
      }

      saveSendingState(accountId, context, false, (new DateTime()).toString());
      // A full batch means more points may still be waiting
      if (results.length() == 100) {
        // The follow-up send sets the flag back to true. A reply of 100 entries starts another
        // round, while a reply of 37 ends the cycle.
        sendTrackingPoints(context, accountId);
      }
    } else {
      saveSendingState(accountId, context, false, (new DateTime()).toString());
    }

  }

  public static void storeRecord(JSONObject record, String accountId, Context context, String type) {
    DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    dbHelper.saveContinuousTracking(record, accountId, type);
  }

  public static void sendIfSandbox(Context context, String label, String type, Location location, String source, String detail, boolean online, JSONObject extras, int number) {
    // Raw data is only stored against the sandbox server
    if (AppConstants.websiteUrl.equals("https://sandbox.example/")) {
      DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
      dbHelper.insertTripMeterRawData(source, location, label, type, detail, online, number, extras);
    }

  }

  public static void cancelStarterAlarm(Context context, String accountId) {
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(context, TrackingServiceStarterBR.class);
    intent.putExtra("accountId", accountId);
    // This request code (183) differs from createStarterIntent's 1011 and from the one in
    // cancelTrackingAlarm. AlarmManager cancels only alarms whose PendingIntent has the same code
    // and an equal intent, so each cancel method clears only the alarms made with its own code.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 183, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager.cancel(pendingIntent);
  }

  /**
   * Builds the same intent as cancelStarterAlarm but uses
   * AppConstants.INTENT_TRACKING_REQUEST_CODE_STARTER as the request code, so it cancels a
   * different alarm.
   */
  public static void cancelTrackingAlarm(Context context, String accountId) {
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(context, TrackingServiceStarterBR.class);
    intent.putExtra("accountId", accountId);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, AppConstants.INTENT_TRACKING_REQUEST_CODE_STARTER, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager.cancel(pendingIntent);
  }

  /**
   * Sends every stored check-in of the account in a single request, and does nothing when there
   * are none. Local rows are deleted only when the reply is HTTP 200 and has "success": true; any
   * other outcome keeps them for the next call.
   */
  public static void sendCheckIns(Context context, String accountId) {
    JSONObject request = new JSONObject();
    JSONObject data = new JSONObject();
    Log.d("fieldapp", "sending check-ins");
    DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    JSONArray checkins = dbHelper.getCheckins(accountId);
    if (checkins.length() > 0) {
      AppHelper.putJsonValue(data, "device", "android");
      AppHelper.putJsonValue(data, "checked_data", checkins);
      AppHelper.putJsonValue(request, "data", data);
      AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "checks/store-checkin-checkout-data/");
      HttpRequestTask task = new HttpRequestTask(context, (response, statusCode) -> {
        if (statusCode == 200) {
          JSONObject responseJson = AppHelper.parseJsonObject(response);
          if (responseJson.optBoolean("success")) {
            DatabaseHelper database = DatabaseHelper.getInstance(context);
            database.deleteCheckins(accountId);
          }
        }

      }, 2, accountId);
      task.execute(new JSONObject[]{request});
    }

  }

  /**
   * Marks sending as started before reading, so the "isStillRunning" flag is already set while the
   * upload is in flight. The last extra-data value is handed to TrackingUploadCallback, and an
   * empty point list clears the flag at once.
   */
  public static void sendTrackingPoints(Context context, String accountId) {
    saveSendingState(accountId, context, true, (new DateTime()).toString());
    DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    JSONArray points = dbHelper.getContinuousTrackingOffline(accountId);
    JSONObject extras = dbHelper.getTripMeterExtraData();
    String lastExtraValue = getLastKey(extras);
    Log.v("Thread testing", "Sending tracking points...");
    if (points.length() > 0) {
      JSONObject request = buildPointsPayload(points, extras, context, accountId);
      Log.i("fieldapp", "bbbbbbbb sending points to server from tracking handler, req --> " + request);
      HttpRequestTask task = new HttpRequestTask(context, new TrackingUploadCallback(accountId, context, lastExtraValue), 2);
      // THREAD_POOL_EXECUTOR lets this upload run alongside other AsyncTasks instead of waiting on
      // the default serial executor.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[]{request});
    } else {
      saveSendingState(accountId, context, false, (new DateTime()).toString());
    }

  }

  static void saveSendingState(String accountId, Context context, boolean running, String time) {
    // The time is a DateTime.toString() string, written together with the flag in a single edit.
    context.getSharedPreferences("sendingTrackingPointsSP_" + accountId, Context.MODE_PRIVATE).edit().putString("time", time).putBoolean("isStillRunning", running).apply();
  }

  // Returns the value stored under the last key of the object
  private static String getLastKey(JSONObject object) {
    String result = "";

    String key;
    String value;
    // The loop's update part assigns result after each body, so result ends as the last key's
    // value, or "" for an empty object.
    for(Iterator iterator = object.keys(); iterator.hasNext(); result = value) {
      key = (String)iterator.next();
      value = object.optString(key);
    }

    return result;
  }

  /**
   * A null location leaves out every location field. A null address list writes an empty
   * "address", while an empty list writes no address key at all, because addAddressFields then
   * does nothing. The random temp_id is the key later used to delete the stored row.
   */
  public static JSONObject buildTrackingData(Location location, String event, boolean online, String activity, String trackingType, List<Address> addresses, boolean backdated, Context context) {
    // Backdated points are stamped 4.5 minutes earlier
    String at = ServerDateUtils.formatUtc(new Date(System.currentTimeMillis() - (backdated ? 270000 : 0)), "dd-MM-yyyy HH:mm:ss.SSS");
    String tempId = UUID.randomUUID().toString();
    JSONObject data = new JSONObject();
    AppHelper.putJsonValue(data, "event", event);
    AppHelper.putJsonValue(data, "trackingType", trackingType);
    AppHelper.putJsonValue(data, "time_zone", FeedUtils.getTimeZoneId());
    AppHelper.putJsonValue(data, "at", at);
    AppHelper.putJsonValue(data, "temp_id", tempId);
    AppHelper.putJsonValue(data, "activity", activity);
    AppHelper.putJsonValue(data, "online", online);
    if (location != null) {
      JSONObject locationJson = new JSONObject();
      JSONArray coordinates = new JSONArray();

      try {
        // Coordinates are in longitude-then-latitude order. JSONArray.put(double) throws for NaN
        // or infinite values, so a NaN coordinate prints a stack trace and leaves that element
        // out.
        coordinates.put(location.getLongitude());
        coordinates.put(location.getLatitude());
      } catch (JSONException e) {
        e.printStackTrace();
      }

      AppHelper.putJsonValue(locationJson, "coordinates", coordinates);
      AppHelper.putJsonValue(data, "location", locationJson);
      AppHelper.putJsonValue(data, "accuracy", location.getAccuracy());
      AppHelper.putJsonValue(data, "speed", location.getSpeed());
      AppHelper.putJsonValue(data, "location_provider", location.getProvider());
      AppHelper.putJsonValue(data, "vertical_altitude", location.getAltitude());
      // Altitudes above 5000 m are treated as a flight
      if (location.getAltitude() > 5000.0D) {
        AppHelper.putJsonValue(data, "activity", "flight");
        Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Flight mode detected"));
        Crashlytics.log("Flight mode detected");
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        AppHelper.putJsonValue(data, "mock_location", location.isFromMockProvider());
        AppHelper.putJsonValue(locationJson, "mock_location", location.isFromMockProvider());
        // A mock fix is flagged both on the record and inside its location object, and it also
        // adds a "mock_location" extra-data row.
        if (location.isFromMockProvider()) {
          DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
          dbHelper.insertTripMeterExtraData("mock_location", BatteryUtil.getCurrentTime(), "true");
        }
      }
    }

    if (addresses != null) {
      addAddressFields(addresses, data);
    } else {
      AppHelper.putJsonValue(data, "address", "");
    }

    return data;
  }

  /**
   * Only the first address is used, and a null first entry adds nothing. For example, lines "12
   * Main St" and null with locality "Springfield" give "12 Main St, , Springfield"; a null
   * locality is concatenated as the text "null".
   */
  static void addAddressFields(List<Address> addresses, JSONObject data) {
    if (addresses != null && !addresses.isEmpty()) {
      Address address = addresses.get(0);
      if (address == null) {
        return;
      }

      String firstLine = address.getAddressLine(0);
      String secondLine = address.getAddressLine(1);
      if (firstLine == null) {
        firstLine = "";
      }

      if (secondLine == null) {
        secondLine = "";
      }

      String fullAddress = firstLine + ", " + secondLine + ", " + address.getLocality();
      AppHelper.putJsonValue(data, "address", fullAddress);
      AppHelper.putJsonValue(data, "state", address.getAdminArea());
      AppHelper.putJsonValue(data, "country", address.getCountryName());
      AppHelper.putJsonValue(data, "city", address.getLocality());
      AppHelper.putJsonValue(data, "sub_loc", address.getSubLocality());
      AppHelper.putJsonValue(data, "loc", address.getLocality());
      AppHelper.putJsonValue(data, "premise", address.getPremises() != null ? address.getPremises() : "");
      AppHelper.putJsonValue(data, "postal_code", address.getPostalCode());
    }

  }

  /**
   * The points array must not be empty, because trackingType is read from point 0;
   * sendTrackingPoints calls this only when points exist. All points are sent under that first
   * point's type.
   */
  private static JSONObject buildPointsPayload(JSONArray points, JSONObject extras, Context context, String accountId) {
    JSONObject data = new JSONObject();
    AppHelper.putJsonValue(data, "points", points);
    AppHelper.putJsonValue(data, "extras", extras);
    AppHelper.putJsonValue(data, "trackingType", points.optJSONObject(0).optString("trackingType"));
    AppHelper.putJsonValue(data, "userId", AppHelper.getUserId(context, accountId));
    AppHelper.putJsonValue(data, "accountId", accountId);
    AppHelper.putJsonValue(data, "device", "android");
    JSONObject request = new JSONObject();
    AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "tracking/store-users-location-data/");
    AppHelper.putJsonValue(request, "data", data);
    return request;
  }

  /**
   * Follows the same pattern as sendCheckIns: one request holds all stored visits, and they are
   * deleted locally only on HTTP 200 with "success": true.
   */
  public static void sendVisitLocations(Context context, String accountId) {
    JSONObject request = new JSONObject();
    JSONObject data = new JSONObject();
    DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    JSONArray visits = dbHelper.getVisits(accountId);
    if (visits.length() > 0) {
      AppHelper.putJsonValue(data, "accountId", accountId);
      AppHelper.putJsonValue(data, "userId", AppHelper.getUserId(context, accountId));
      AppHelper.putJsonValue(data, "device", "android");
      AppHelper.putJsonValue(data, "visit_locations", visits);
      AppHelper.putJsonValue(request, "data", data);
      AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "tracking/store-visit-location/");
      HttpRequestTask task = new HttpRequestTask(context, (response, statusCode) -> {
        if (statusCode == 200) {
          JSONObject responseJson = AppHelper.parseJsonObject(response);
          if (responseJson.optBoolean("success")) {
            DatabaseHelper database = DatabaseHelper.getInstance(context);
            database.deleteVisits(accountId);
          }
        }

      }, 2, accountId);
      task.execute(new JSONObject[]{request});
    }

  }

  /**
   * The timestamp is written under both "at" and the caller-chosen timeKey. The location must not
   * be null. Unlike buildTrackingData, the mock flag is set only inside the location object.
   */
  public static JSONObject buildGeoFenceData(String trackingType, String timeKey, Location location, String geoFenceId, String requestType, boolean online, Context context) {
    String at = ServerDateUtils.formatUtc(new Date(), "dd-MM-yyyy HH:mm:ss.SSS");
    String tempId = UUID.randomUUID().toString();
    JSONObject data = new JSONObject();
    AppHelper.putJsonValue(data, "trackingType", trackingType);
    AppHelper.putJsonValue(data, "time_zone", FeedUtils.getTimeZoneId());
    AppHelper.putJsonValue(data, "at", at);
    AppHelper.putJsonValue(data, timeKey, at);
    AppHelper.putJsonValue(data, "requestType", requestType);
    AppHelper.putJsonValue(data, "temp_id", tempId);
    AppHelper.putJsonValue(data, "geo_fence_id", geoFenceId);
    AppHelper.putJsonValue(data, "online", online);
    JSONArray coordinates = new JSONArray();
    JSONObject locationJson = new JSONObject();

    try {
      coordinates.put(location.getLongitude());
      coordinates.put(location.getLatitude());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      AppHelper.putJsonValue(locationJson, "mock_location", location.isFromMockProvider());
      if (location.isFromMockProvider()) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        dbHelper.insertTripMeterExtraData("mock_location", BatteryUtil.getCurrentTime(), "true");
      }
    }

    AppHelper.putJsonValue(locationJson, "coordinates", coordinates);
    AppHelper.putJsonValue(locationJson, "speed", location.getSpeed());
    AppHelper.putJsonValue(locationJson, "accuracy", location.getAccuracy());
    AppHelper.putJsonValue(locationJson, "vertical_altitude", location.getAltitude());
    AppHelper.putJsonValue(data, "location", locationJson);
    return data;
  }

  /**
   * The location must not be null, and the caller supplies tempId. The payload is built from
   * alternating key and value arguments, with is_auto fixed to false and online read at call time.
   * Vertical and speed accuracy are added only on API 26 and above.
   */
  public static JSONObject buildEventData(Context context, String type, String subType, Location location, Date date, String tempId, String address) {
    JSONObject locationJson = new JSONObject();
    JSONArray coordinates = new JSONArray();

    try {
      coordinates.put(location.getLongitude());
      coordinates.put(location.getLatitude());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    AppHelper.putJsonValue(locationJson, "coordinates", coordinates);
    JSONObject data = AppHelper.buildJsonObject("type", type, "sub_type", subType, "is_auto", false, "altitude", location.getAltitude(), "temp_id", tempId, "speed", location.getSpeed(), "accuracy", location.getAccuracy(), "time_zone", FeedUtils.getTimeZoneId(), "online", NetworkUtils.isOnline(context), "at", ServerDateUtils.formatUtcPattern(date, "dd-MM-yyyy HH:mm:ss.SSS"), "location", locationJson, "location_provider", location.getProvider(), "address", address);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      AppHelper.putJsonValue(data, "vertical_accuracy", location.getVerticalAccuracyMeters());
      AppHelper.putJsonValue(data, "speed_accuracy", location.getSpeedAccuracyMetersPerSecond());
    }

    return data;
  }

  public static void saveEvent(Context context, String type, String subType, Location location, Date date, String address, String accountId) {
    JSONObject event = buildEventData(context, type, subType, location, date, UUID.randomUUID().toString(), address);
    DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    // The row's date column uses local "yyyy-MM-dd HH:mm:ss", while the stored JSON's "at" uses
    // the UTC pattern from buildEventData.
    dbHelper.insertCheckin(event.toString(), event.optString("type"), AppHelper.formatDate(date, "yyyy-MM-dd HH:mm:ss"), accountId);
  }

  /**
   * A repeat count of -1 is Animation.INFINITE. The pivot type 1 with 0.5 is RELATIVE_TO_SELF, so
   * the view scales around its centre. clearAnimation first stops any earlier pulse so two do not
   * stack.
   */
  public static void animateScaleFade(View view, float fromX, float fromY, float toX, float toY, int duration) {
    int repeatCount = -1;
    view.clearAnimation();
    AnimationSet animationSet = new AnimationSet(false);
    animationSet.setFillAfter(true);
    ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, 1, 0.5F, 1, 0.5F);
    scaleAnimation.setInterpolator(new DecelerateInterpolator());
    scaleAnimation.setDuration((long)duration);
    scaleAnimation.setRepeatCount(repeatCount);
    animationSet.addAnimation(scaleAnimation);
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
    alphaAnimation.setRepeatCount(repeatCount);
    alphaAnimation.setDuration((long)duration);
    animationSet.addAnimation(alphaAnimation);
    view.startAnimation(animationSet);
  }

  /**
   * The drawable is rendered at its intrinsic size into an ARGB bitmap, which becomes the marker
   * icon.
   */
  public static BitmapDescriptor drawableToMarkerIcon(Context context, int drawableId) {
    Drawable drawable = ContextCompat.getDrawable(context, drawableId);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.draw(canvas);
    return BitmapDescriptorFactory.fromBitmap(bitmap);
  }

  /**
   * A missing LocationManager counts as enabled. Otherwise both the network and the GPS providers
   * must be on; either one alone returns false.
   */
  public static boolean isLocationEnabled(Activity activity) {
    LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
    if (locationManager == null) {
      return true;
    } else {
      return locationManager.isProviderEnabled("network") && locationManager.isProviderEnabled("gps");
    }
  }

  /**
   * Pairs with jsonToLocation. The provider and every field not listed here are lost in a round
   * trip.
   */
  public static JSONObject locationToJson(Location location) {
    JSONObject result = new JSONObject();
    AppHelper.putJsonValue(result, "latitude", location.getLatitude());
    AppHelper.putJsonValue(result, "longitude", location.getLongitude());
    AppHelper.putJsonValue(result, "accuracy", location.getAccuracy());
    AppHelper.putJsonValue(result, "speed", location.getSpeed());
    AppHelper.putJsonValue(result, "vertical_altitude", location.getAltitude());
    AppHelper.putJsonValue(result, "time", location.getTime());
    return result;
  }

  /**
   * Speed is read as a double, and a missing speed becomes 0. The provider is always "fused".
   * Other missing doubles become NaN, and a missing time becomes 0.
   */
  public static Location jsonToLocation(JSONObject json) {
    Location location = new Location("fused");
    location.setLatitude(json.optDouble("latitude"));
    location.setLongitude(json.optDouble("longitude"));
    location.setAccuracy((float)json.optDouble("accuracy"));
    location.setSpeed((float)json.optDouble("speed", 0.0D));
    location.setAltitude(json.optDouble("vertical_altitude"));
    location.setTime(json.optLong("time"));
    return location;
  }

  public static String getTripNotifText(Context context, String accountId) {
    DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    JSONObject appMeta = dbHelper.getAppMetaJson("trip_meter", context, accountId);
    // Returns "" when there is no trip_meter metadata or it has no "notif_text".
    return appMeta != null ? appMeta.optString("notif_text") : "";
  }
}
