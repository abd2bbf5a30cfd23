/*
 * Runs the attendance screen. It shows the user's position on a Google map, lists nearby offices
 * or places, and lets the user start, pause, resume and stop a work session that is stored locally
 * and sent through background tasks. onCreate binds views, builds helpers, the location tracker
 * and the map. Each location fix passes through onLocationUpdated, which sets lastLocation,
 * locationJson, the marker and the nearby list. buildAttendanceAction later reads those fields, so
 * an action can only be built once a fix has arrived. Static helpers compute worked minutes from
 * an action list and store an automatic logout once a workday's duration cutoff has passed.
 */
package mobi.calrono.app.systemapps.attendance;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import mobi.calrono.app.StartActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.geofence.GeofenceManager;
import mobi.calrono.app.location.LocationSettingsHelper;
import mobi.calrono.app.permissions.PermissionHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.InputTextView;
import mobi.calrono.app.systemapps.attendance.history.AttendanceBaseActivity;
import mobi.calrono.app.systemapps.attendance.history.daybreakup.DayBreakup;
import mobi.calrono.app.systemapps.attendance.history.userbreakup.UserBreakup;
import mobi.calrono.app.systemapps.trip.TripMeterTracker;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.util.BatteryUtil;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.TrackingCallback;
import mobi.calrono.appsv2.TrackingHelper;
import mobi.calrono.app.tracking.trackingpointslog.RawTrackingPointsActivity;
import mobi.calrono.appsv2.theme.ExtraColorsTheme;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is itself the map-ready, click, list-item and marker-click listener, so this one
 * instance handles every tap on the screen and on the map.
 */
public class AttendanceMainActivity extends AttendanceBaseActivity
  implements OnMapReadyCallback, View.OnClickListener, AdapterView.OnItemClickListener, GoogleMap.OnMarkerClickListener
{
  private Toolbar toolbar;
  TextView leaveAlertView;
  View view1;
  View firstLayer;
  View secondLayer;
  public GoogleMap map;
  private Button checkInButton;
  View mapContainer;
  LocationHelper locationTracker;
  InputTextView accountNameView;
  private TextView headerTitleView;
  TextView geoLocationView;
  TextView lastCheckinView;
  private ListView dropDownList;
  private GeofenceListAdapter nearbyAdapter;
  private MenuItem inboxMenuItem;
  private MenuItem historyMenuItem;
  DisplayMetrics displayMetrics;
  /**
   * Filled by measureScreen as 70% of the screen width in pixels.
   */
  float mapLeftPadding = 0.0F;
  float screenWidth = 0.0F;
  private ImageButton settingsButton;
  private Location cachedLocation;
  private JSONObject userDetails;
  boolean fromNotification;
  StartPageController startPageController;
  private LocationSettingsHelper locationSettingsHelper;
  private RelativeLayout pageLayout;
  private PermissionHelper permissionHelper;
  private AlertDialog.Builder highAccuracyDialogBuilder;
  private AlertDialog highAccuracyDialog;
  AlertDialog syncDialog;
  private IntentFilter locationReceiverFilter;
  private IntentFilter providerChangeFilter;
  private AlertDialog batteryDialog;
  RobotoTypefaces fontProvider;
  final int ACTION_NONE = -1;
  private final int REQUEST_LOCATION = 0;
  private final int REQUEST_SETTINGS = 1;
  private final int REQUEST_PERMISSION = 2;
  /**
   * Index into nearbyOffices of the entry the user picked. It is reset to 0 whenever the list is
   * rebuilt, and buildAttendanceAction reads it to attach the chosen office.
   */
  private int selectedIndex = 0;
  /**
   * Upper bound on an office's distance in findNearbyOffices and the radius put into the places
   * search URL. It also sets the map zoom in getMapZoomLevel, where the default 100 gives zoom 17.
   */
  int searchRadius = 100;
  /**
   * Sent as loc_fetch_time with each action built by buildAttendanceAction.
   */
  int locFetchTime = 0;
  // overwritten from the attendance settings
  String attendanceType = "swipe";
  /**
   * Stays null until the first fix reaches updateLocationJson. startAttendanceAction refuses
   * actions while it is null, and handleAddressResult adds the geocoded address to it.
   */
  JSONObject locationJson = null;
  /**
   * Candidates shown in the drop-down. findNearbyOffices and matchWorkOffices replace the list
   * rather than clearing it, so the adapter is handed the new list on each update.
   */
  ArrayList<JSONObject> nearbyOffices = new ArrayList<>();
  Handler mHandler = new Handler();
  /**
   * Set only in onLocationUpdated. Check-in, device-state logging and action building read it, so
   * they need at least one fix first.
   */
  Location lastLocation = null;
  /**
   * When true, the nearby list comes from matchWorkOffices over workOfficeLocations, and
   * updateNearbyOffices does not rebuild it from officeLocations.
   */
  boolean officeOnly = false;
  AttendanceTimer attendanceTimer;
  ActionPanelController statusListener;
  StopPageController stopPageController;
  /**
   * Whether the marker shows the checked-in icon. showCurrentPosition sets it from the latest
   * stored check-in, and onMarkerClick sets it on a new check-in.
   */
  boolean checkedIn = false;
  String geofenceKey;
  /**
   * Set in onResume just before a location fetch starts.
   */
  DateTime currentTime;
  View circle1, circle2, circle3;
  /**
   * Cleared when connectivity returns. onMapReady shows the cached location only while it is
   * false.
   */
  boolean mapReady;
  boolean geofenceEnabled = false;
  boolean checkinEnabled = false;
  View pulseAnimationView;
  /**
   * Decided once in bindViews from the account's tracking setting. It gates the battery prompt in
   * onResume.
   */
  boolean checkPermissionOnResume;
  /**
   * buildPendingPayload appends every action it wraps to this in-memory list.
   */
  public JSONArray pendingActions = new JSONArray();
  public JSONArray officeLocations = new JSONArray();
  /**
   * Stays null unless the workday profile restricts swiping to office locations.
   */
  public JSONArray workOfficeLocations = null;
  /**
   * These callback objects are built with this activity so their code can reach its fields.
   */
  TrackingCallback mapReadyCallback = new AttendanceLocationListener(this);
  Marker currentMarker = null;
  boolean firstLoad = true;
  DatabaseHelper database;
  BroadcastReceiver providerChangeReceiver = new AttendanceActionReceiver(this);
  BroadcastReceiver locationReceiver = new LocationReceiver(this);
  Runnable refreshRunnable = new AttendanceTickerRunnable(this);

  /**
   * Shows the battery dialog only when BatteryUtil reports that an exemption is needed. The
   * dialog's negative button records a decline.
   */
  private void showBatteryDialogIfNeeded() {
    if (BatteryUtil.needsBatteryExemption(getApplicationContext())) {
      showBatteryDialog();
    }
  }

  /**
   * From KitKat on, reads the secure location_mode setting. Mode off asks LocationSettingsHelper
   * for the settings prompt, any mode other than high accuracy shows the custom dialog, and high
   * accuracy closes whichever prompt is open. Older releases only check whether any provider is
   * allowed.
   */
  final void checkLocationMode() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // A missing setting leaves 0, which equals LOCATION_MODE_OFF, so an unreadable mode is
      // handled as location off.
      int i = 0;
      try {
        i = Settings.Secure.getInt(getContentResolver(), "location_mode");
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
      if (i == Settings.Secure.LOCATION_MODE_OFF) {
        locationSettingsHelper.requestLocationSettings(102);
      } else if (i != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
        // highAccuracyDialog is built in onCreate by setupHighAccuracyDialog, which runs before
        // onResume calls this method.
        highAccuracyDialog.show();
      } else {
        if ((highAccuracyDialog != null) && (highAccuracyDialog.isShowing())) {
          highAccuracyDialog.dismiss();
        }
        if (locationSettingsHelper.isPromptShowing()) {
          locationSettingsHelper.dismissPrompt();
        }
      }
    } else if (TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), "location_providers_allowed"))) {
      locationSettingsHelper.requestLocationSettings(102);
    }
  }

  private void loadAttendanceSummary() {
    // Uses execute(), so this task runs on AsyncTask's default serial executor, while the other
    // loaders here use the thread pool.
    new LeaveStatusTask(this).execute(new Void[0]);
  }

  /**
   * Reads the first cached workday profile for this account. officeOnly takes that profile's flag,
   * and only when the flag is set is its office list kept for matchWorkOffices. An empty cache
   * leaves officeOnly false.
   */
  private void loadWorkdayProfile()
  {
    JSONArray workdayProfile = DataCache.getJsonArray(getApplicationContext(), "workdayProfiles_" + getAccountId());
    if (workdayProfile.length() > 0)
    {
      JSONObject profile = workdayProfile.optJSONObject(0);
      officeOnly = profile.optBoolean("swipe_at_office_locations_only");
      if (officeOnly)
      {
        workOfficeLocations = profile.optJSONArray("office_locations");
      }
    }
  }

  private void syncPendingActions() {
    // The database reset runs on a plain background thread, off the main thread. It is skipped
    // when tracking is disabled for this account.
    new Thread(() -> {
      if (AppHelper.isTrackingEnabled(getAccountId(), getApplicationContext())) {
        database.resetPendingActions(getAccountId());
      }
    }).start();
  }

  private void dismissBatteryDialog() {
    if ((batteryDialog != null) && (batteryDialog.isShowing()) && (!isFinishing())) {
      batteryDialog.dismiss();
    }
  }

  private void loadRecentLocations()
  {
    new RefreshAttendanceTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  private Location loadCachedLocation()
  {
    // Reads the JSON that cacheLastLocation writes to a per-account preferences file. An empty
    // default means nothing has been saved yet, and the method then returns null.
    String cachedJson = getSharedPreferences("cached_location_" + getAccountId(), MODE_PRIVATE).getString("cached_location", "");
    if (!cachedJson.equals("")) {
      return TrackingHelper.jsonToLocation(AppHelper.parseJson(cachedJson));
    }
    return null;
  }

  private void readNotificationExtra()
  {
    fromNotification = getIntent().getBooleanExtra("fromNotification", false);
  }

  /**
   * A wider radius gives a wider view: above 500 gives zoom 14, above 250 gives 15, above 100
   * gives 16, otherwise 17. The tests are strict, so a radius of exactly 100 still gives 17.
   */
  private int getMapZoomLevel()
  {
    int i = 17;
    if (searchRadius > 500)
    {
      i = 14;
    }
    else if (searchRadius > 250)
    {
      i = 15;
    }
    else if (searchRadius > 100)
    {
      i = 16;
    }
    return i;
  }

  /**
   * Finds this account in the cached account list. An account without the
   * attendance_history_present key counts as having history, and an account missing from the list
   * counts as not having any.
   */
  final boolean hasAttendanceHistory()
  {
    JSONArray accounts = DataCache.getJsonArray(getApplicationContext(), "accountDetails");
    for (int i = 0; i < accounts.length(); i++)
    {
      if (accounts.optJSONObject(i).optString("accountId").equals(getAccountId()))
      {
        return (!accounts.optJSONObject(i).has("attendance_history_present")) || (accounts.optJSONObject(i).optBoolean("attendance_history_present"));
      }
    }
    return false;
  }

  private void initHelpers()
  {
    permissionHelper = new PermissionHelper(this);
    displayMetrics = new DisplayMetrics();
    // The page controllers and timer are created here, before the first location update can call
    // startPageController and stopPageController.
    startPageController = new StartPageController(this);
    stopPageController = new StopPageController(this);
    attendanceTimer = new AttendanceTimer(this);
    // registerReceivers registers providerChangeReceiver with this custom-action filter and
    // locationReceiver with the providers-changed filter.
    locationReceiverFilter = new IntentFilter("reverAttendanceActionBroadcastReceiver");
    providerChangeFilter = new IntentFilter("android.location.PROVIDERS_CHANGED");
  }

  private void bindViews()
  {
    settingsButton = findViewById(R.id.settings_btn);
    toolbar = findViewById(R.id.tool_bar);
    leaveAlertView = findViewById(R.id.leave_alert);
    headerTitleView = findViewById(R.id.header_title);
    lastCheckinView = findViewById(R.id.lastCheckinTxt);
    accountNameView = findViewById(R.id.account_name);
    view1 = findViewById(R.id.view1);
    circle1 = findViewById(R.id.circle1);
    circle2 = findViewById(R.id.circle2);
    circle3 = findViewById(R.id.circle3);
    pulseAnimationView = findViewById(R.id.pulseAnimationView);
    firstLayer = findViewById(R.id.first_layer);
    secondLayer = findViewById(R.id.second_layer);
    geoLocationView = findViewById(R.id.geoLocationTxt);
    dropDownList = findViewById(R.id.dropDown);
    nearbyAdapter = new GeofenceListAdapter(this, nearbyOffices);
    dropDownList.setAdapter(nearbyAdapter);
    locationSettingsHelper = new LocationSettingsHelper(this);
    pageLayout = findViewById(R.id.attnd_page_layout);
    fontProvider = RobotoTypefaces.getInstance(getApplicationContext());
    geoLocationView.setText(R.string.searching_for_location);
    mapContainer = findViewById(R.id.mapFragment);
    checkInButton = findViewById(R.id.checkInBtn);
    checkInButton.setOnClickListener(this);
    geoLocationView.setOnClickListener(this);
    dropDownList.setOnItemClickListener(this);
    userDetails = DataCache.getJsonObject(this, "userDetails_" + getAccountId());
    // The positive button opens the battery settings and the negative one records the decline
    // through BatteryUtil. Both close the dialog afterwards.
    batteryDialog = AppHelper.buildDialog(this, R.string.enable_battery_restrictions_msg, R.string.take_me_there, R.string.cancel, (DialogInterface.OnClickListener)(dialogInterface, i) -> {
      BatteryUtil.openBatterySettings(getApplicationContext());
      dismissBatteryDialog();
    }, (DialogInterface.OnClickListener)(dialogInterface, i) -> {
      BatteryUtil.declineBatteryPrompt(getApplicationContext());
      dismissBatteryDialog();
    }, false);
    // The battery prompt in onResume is offered only for accounts that have tracking enabled at
    // this point.
    checkPermissionOnResume = AppHelper.isTrackingEnabled(getAccountId(), this);
  }

  private void initLocationTracker() {
    // Location results from this tracker are delivered to mapReadyCallback.
    locationTracker = new LocationHelper(this, mapReadyCallback, "AttendanceMainActivity", false);
  }

  private void initMap() {
    ((MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(this);
    if (!NetworkUtils.isConnected(getApplicationContext())) {
      networkReceiver.onReceive(getApplicationContext(), new Intent());
    }
  }

  private boolean checkLocationEnabled()
  {
    boolean bool = true;
    if (!AppHelper.isLocationEnabled(this))
    {
      // Returns false and hands the location-off prompt to AttendanceHelper.showAfterDelay with
      // 250 as its delay argument.
      AttendanceHelper.showAfterDelay(this, 250);
      bool = false;
    }
    return bool;
  }

  /*
   *	Recording battery status
   *	Recording battery level
   *	Recording mock location info
   */
  final void recordDeviceState() {
    // The battery level is stored as a string extra under battery_percentage, with BatteryUtil's
    // current timestamp.
    int batteryPct = AppUtils.getBatteryLevel(getApplicationContext());
    DatabaseHelper.getInstance(getApplicationContext()).insertTripMeterExtraData("battery_percentage", BatteryUtil.timestamp(), batteryPct + "");
    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

    //Check for battery restrictions
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (powerManager != null) {
        // The value is true when the app is exempt from battery optimisation, and the log then
        // reads "Battery restrictions not enabled".
        boolean batteryRestricted = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        DatabaseHelper.getInstance(this).insertTrackingLog(("Battery restrictions" + (batteryRestricted ? " not" : "") + " enabled"), BatteryUtil.timestamp());
      }
    }

    //Check for mock location
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // Below API 18 the global mock-location setting is checked. From API 18 on, the last fix
      // itself reports whether it came from a mock provider.
      if (AppUtils.isMockLocationEnabled(getApplicationContext())) {
        DatabaseHelper.getInstance(getApplicationContext()).insertTripMeterExtraData("mock_location", BatteryUtil.timestamp(), "true");
      }
    } else {
      // Reads lastLocation, which is set only by onLocationUpdated, so this branch needs a fix to
      // have arrived.
      if (lastLocation.isFromMockProvider()) {
        DatabaseHelper.getInstance(getApplicationContext()).insertTripMeterExtraData("mock_location", BatteryUtil.timestamp(), "true");
      }
    }
  }

  private void openInbox()
  {
    Intent intent = new Intent(this, UserBreakup.class);
    // The account details travel as a JSON string extra, and UserBreakup receives them under
    // accountDetailsDto.
    intent.putExtra("accountDetailsDto", accountDetails.toString());
    startActivity(intent);
    playPushTransition();
  }

  private void layoutMapControls()
  {
    // Moves the view with id 2, found under the parent of the view with id 1 inside the map
    // fragment, to the bottom-right corner with a 10dp bottom margin. Returns without changes
    // while no child with id 1 exists yet.
    if ((mapContainer == null) || (mapContainer.findViewById(Integer.parseInt("1")) == null)) {
      return;
    }
    View parent = (View)mapContainer.findViewById(Integer.parseInt("1")).getParent();
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.findViewById(Integer.parseInt("2")).getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    // Setting the top and left rules to 0 clears them, so only the bottom and right alignment
    // remain.
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
    layoutParams.setMargins(0, 0, 0, AppHelper.dpToPx(10, this));
  }

  private void refreshStatusView() {
    // Called from onPause, so whichever panel is ticking stops while the screen is hidden.
    if (statusListener instanceof StopPageController) {
      ((StopPageController) statusListener).stopTicking();
    } else if (statusListener instanceof AttendanceTimer) {
      ((AttendanceTimer) statusListener).stopTimer();
    }
  }

  private void setupToolbar()
  {
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
  }

  private void registerReceivers() {
    // Paired with the unregisterReceiver calls in onPause, so the receivers are active only while
    // the screen is resumed.
    registerReceiver(providerChangeReceiver, locationReceiverFilter);
    registerReceiver(locationReceiver, providerChangeFilter);
  }

  final void registerGeofence() {
    // The completion listener does nothing. Only the removal below acts.
    GeofenceManager geofenceManager = new GeofenceManager(getApplicationContext(), task -> {
    });
    // Reads the id that registerAttendanceGeofence saved. With no saved id, nothing is removed.
    String geoId = getSharedPreferences("attndGeofenceSharedPref", MODE_PRIVATE).getString("geo_fence_id", null);
    if (geoId != null) {
      geofenceManager.removeGeofences(Collections.singletonList(geoId), "attendance", getAccountId());
    }
  }

  private void loadAccountStatus()
  {
    new LoggedInTitleTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  final void loadAttendanceSettings() {
    // Copies attendanceType and checkin_enabled from the stored attendance metadata. Without
    // metadata the defaults "swipe" and false remain. With metadata but no type key, optString
    // gives an empty string, which is not "biometric".
    JSONObject attendanceAttributes = database.getAppMetaJson("attendance", getApplicationContext(), getAccountId());
    if (attendanceAttributes != null) {
      attendanceType = attendanceAttributes.optString("attendanceType");
      checkinEnabled = attendanceAttributes.optBoolean("checkin_enabled");
    }
  }

  private void showLastKnownLocation()
  {
    // Centres the map on a fix saved in an earlier session, if there is one, and starts the pulse
    // while a fresh fix is awaited.
    cachedLocation = loadCachedLocation();
    if (cachedLocation != null) {
      moveCamera(new LatLng(cachedLocation.getLatitude(), cachedLocation.getLongitude()));
    }
    startPulseAnimation();
  }

  final void loadDayAttendance() {
    new AttendanceSyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  private void refreshNearbyList()
  {
    // Selects the first entry, which is the nearest when findNearbyOffices built the list, and
    // shows its name. An empty list leaves the label as it was.
    if (nearbyOffices.size() > 0) {
      nearbyAdapter.setItems(nearbyOffices);
      nearbyAdapter.notifyDataSetChanged();
      selectedIndex = 0;
      geoLocationView.setText(nearbyOffices.get(0).optString("name"));
    }
  }

  private void applyTypefaces() {
    headerTitleView.setTypeface(fontProvider.getMedium());
    lastCheckinView.setTypeface(fontProvider.getRegular());
    accountNameView.setTypeface(fontProvider.getRegular());
    geoLocationView.setTypeface(fontProvider.getMedium());
    leaveAlertView.setTypeface(fontProvider.getMedium());
  }

  private void setupNavigation() {
    // When this activity is alone in its task, StartActivity is started with NEW_TASK and
    // CLEAR_TASK before finishing, so the user lands on the start screen instead of leaving the
    // app.
    toolbar.setNavigationOnClickListener(view -> {
      if (isOnlyActivityInTask()) {
        Intent intent = new Intent(this, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
      }
      finish();
      playPopTransition();
    });
    settingsButton.setOnClickListener(this);
  }

  private void applyTextColors() {
    // Reads theme, which onTimeSettingChanged creates just before calling this method.
    headerTitleView.setTextColor(theme.primaryColor);
    lastCheckinView.setTextColor(theme.contentColor);
    accountNameView.setTextColor(theme.primaryColor);
    leaveAlertView.setTextColor(Color.parseColor("#E8F00A"));
  }

  private void showBatteryDialog()
  {
    if ((batteryDialog != null) && (!batteryDialog.isShowing())) {
      batteryDialog.show();
    }
  }

  final void showSyncDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // This prevents the alert dialog from cancelling
    builder.setCancelable(false);
    View dialogView = getLayoutInflater().inflate(R.layout.attendance_sync_dialog, null);
    ((TextView)dialogView.findViewById(R.id.cancelBtn)).setOnClickListener(v -> finish());
    builder.setView(dialogView);
    syncDialog = builder.create();
    syncDialog.setCanceledOnTouchOutside(false);
    syncDialog.show();
    // The request goes out while the dialog is open. AttendanceResponseHandler receives the reply.
    sendLastSessionRequest();
  }

  private void startPulseAnimation()
  {
    pulseAnimationView.setVisibility(View.VISIBLE);
    // The first circle scales from 0 to 1 over 3000. The second and third start after 1000 and
    // 2000, so the three ripples follow each other.
    TrackingHelper.animateScaleFade(circle1, 0.0F, 0.0F, 1.0F, 1.0F, 3000);
    circle2.postDelayed(new FadeInFirstRunnable(this), 1000L);
    circle3.postDelayed(new FadeInSecondRunnable(this), 2000L);
  }

  private void refreshButtonState() {
    // Both panel types are set inactive on resume. Which one applies depends on the panel last
    // passed to attachStatusListener.
    if ((statusListener instanceof StopPageController)) {
      ((StopPageController) statusListener).setActive(false);
    } else if ((statusListener instanceof AttendanceTimer)) {
      ((AttendanceTimer) statusListener).setActive(false);
    }
  }

  private void openDayBreakup()
  {
    Intent intent = new Intent(this, DayBreakup.class);
    intent.putExtra("accountDetailsDto", accountDetails.toString());
    intent.putExtra("viewType", AttendanceHelper.ViewType.USER_VIEW);
    startActivity(intent);
    playPushTransition();
  }

  private void sendHeartbeatBroadcasts() {
    // Both heartbeat actions are sent as implicit broadcasts through the application context, with
    // no extras.
    Intent gtalkHeartbeat = new Intent("com.google.android.intent.action.GTALK_HEARTBEAT");
    Intent mcsHeartbeat = new Intent("com.google.android.intent.action.MCS_HEARTBEAT");
    getApplicationContext().sendBroadcast(gtalkHeartbeat);
    getApplicationContext().sendBroadcast(mcsHeartbeat);
  }

  private void playPopTransition()
  {
    ActivityTransitions.popToRight(this);
  }

  private void playPushTransition()
  {
    ActivityTransitions.pushFromRight(this);
  }

  private void cacheLastLocation() {
    // Saved per account so that loadCachedLocation can centre the map on the next launch before a
    // new fix arrives.
    JSONObject locationObject = TrackingHelper.locationToJson(lastLocation);
    getSharedPreferences("cached_location_" + getAccountId(), MODE_PRIVATE)
      .edit()
      .putString("cached_location", locationObject.toString())
      .apply();
  }

  private void measureScreen() {
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    screenWidth = displayMetrics.widthPixels;
    // For example, a screen 1080 px wide gives 1080 × 70 / 100 = 756.
    mapLeftPadding = Math.round(screenWidth * 70 / 100.0F);
  }

  @Override
  public void onBackPressed()
  {
    // Same rule as the toolbar back arrow: a lone activity first relaunches the start screen in a
    // cleared task.
    if (isOnlyActivityInTask()) {
      Intent intent = new Intent(this, StartActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    }
    super.onBackPressed();
    playPopTransition();
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.geoLocationTxt: 
        // With zero or one candidate there is nothing to choose from, so a tap on the label does
        // nothing.
        if (nearbyOffices.size() <= 1) {
          return;
        }
        // Toggles the drop-down and switches the label background between rounded and semi-rounded
        // to match.
        if (dropDownList.getVisibility() == View.VISIBLE)
        {
          dropDownList.setVisibility(View.GONE);
          geoLocationView.setBackgroundResource(R.drawable.attendance_rounded_rect_text_bg);
        }
        else
        {
          dropDownList.setVisibility(View.VISIBLE);
          geoLocationView.setBackgroundResource(R.drawable.attendance_semi_round_text_bg);
        }
        break;
      case R.id.settings_btn: 
        // A new settings dialog is built on every tap, with SettingsClickHandler as its callback.
        new AttendanceSettingsDialog(this, new SettingsClickHandler(), getAccountId(), theme).show();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    Log.d("calrono", "AttendanceMainActivity.onCreate()");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.attnd_main_layout);
    // Fetched before syncPendingActions and the other loaders that use it.
    database = DatabaseHelper.getInstance(getApplicationContext());
    // Runs before onTimeSettingChanged, which styles the toolbar and labels that bindViews looks
    // up.
    bindViews();
    onTimeSettingChanged();
    readNotificationExtra();
    // Built here so that checkLocationMode in onResume can show or dismiss it.
    setupHighAccuracyDialog();
    sendHeartbeatBroadcasts();
    loadAccountStatus();
    // Must come before measureScreen, which fills the displayMetrics created here, and before any
    // location update reaches the controllers.
    initHelpers();
    initLocationTracker();
    measureScreen();
    setupToolbar();
    setupNavigation();
    loadDayAttendance();
    loadAttendanceSummary();
    initMap();
    loadWorkdayProfile();
    syncPendingActions();
    // Opening from a notification clears that account's attendance notification.
    if (getIntent().getBooleanExtra("fromNotification", false)) {
      AppHelper.cancelAttendanceNotification(this, getAccountId(), getUserId());
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.attnd_main_menu, menu);
    getActionBarHelper().tintMenuIcons(menu);
    // The items are stored before updateMenuVisibility, which dereferences both.
    inboxMenuItem = menu.findItem(R.id.action_inbox);
    historyMenuItem = menu.findItem(R.id.action_history);
    updateMenuVisibility(true);
    return true;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Stops the stop panel's ticking when the activity is destroyed.
    stopPageController.stopTicking();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // position indexes nearbyOffices, because the adapter was given that same list.
    selectedIndex = position;
    JSONObject office = nearbyOffices.get(position);
    geoLocationView.setText(office.optString("name"));
    dropDownList.setVisibility(View.GONE);
    geoLocationView.setBackgroundResource(R.drawable.attendance_rounded_rect_text_bg);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      // The default case is listed first, but a switch matches by value, so the named ids below
      // are still handled. Only unknown ids reach the superclass.
      default: 
        return super.onOptionsItemSelected(item);
      case R.id.action_inbox: 
        openInbox();
        break;
      case R.id.action_history: 
        openDayBreakup();
        break;
      case R.id.tracking_logs:
        startActivity(new Intent(this, RawTrackingPointsActivity.class).putExtra("accountId", getAccountId()));
        break;
      case R.id.send_tracking_pts:
        // Falls through to the shared return true, like the other handled items.
        TrackingHelper.sendTrackingPoints(getApplicationContext(), getAccountId());
    }
    return true;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Stops the status panel's ticking and location updates before the receivers are removed.
    refreshStatusView();
    locationTracker.stopLocationUpdates();
    // unregisterReceiver throws when a receiver is not registered. The exception is caught and
    // logged so that pausing always completes.
    try
    {
      unregisterReceiver(providerChangeReceiver);
      unregisterReceiver(locationReceiver);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Hands the result to PermissionHelper with null as its second argument.
    permissionHelper.onRequestPermissionsResult(requestCode, null, permissions, grantResults);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    Log.d("calrono", "AttendanceMainActivity.onResume()");
    // Receivers are re-registered on every resume because onPause removes them.
    registerReceivers();
    refreshButtonState();
    checkLocationMode();
    if (checkPermissionOnResume) {
      showBatteryDialogIfNeeded();
    }
    // A fetch starts only once the map exists, and currentTime records when it began.
    if (map != null) {
      currentTime = new DateTime();
      locationTracker.fetchLocation();
    }
    // Pending attendance sync starts on every resume, whatever the map state.
    AttendanceHelper.startPendingSync(this.getApplicationContext(), getAccountId());
  }

  public void cancelDelayedRefresh() {
    // Removes any queued refreshRunnable posted by attachStatusListener.
    mHandler.removeCallbacks(refreshRunnable);
  }

  public void sendLastSessionRequest()
  {
    // The request body is {url, data: {user, accountId, newAttendanceAction: 1}}, posted through
    // HttpRequestTask with mode 2 on the thread pool.
    String urlStr = AppConstants.websiteUrl + "attendance//last-session/";
    JSONObject urlWrapper = new JSONObject();
    JSONObject object = new JSONObject();
    AppHelper.putValue(object, "user", getUserId());
    AppHelper.putValue(object, "accountId", getAccountId());
    AppHelper.putValue(object, "newAttendanceAction", Integer.valueOf(1));
    AppHelper.putValue(urlWrapper, "url", urlStr);
    AppHelper.putValue(urlWrapper, "data", object);
    new HttpRequestTask(getApplicationContext(), new AttendanceResponseHandler(this), 2, getAccountId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[]{urlWrapper});
  }

  private void animateCamera(LatLng latLng)
  {
    if (map != null) {
      // Animates over 1000 ms to the fix at the zoom level for searchRadius. Does nothing before
      // the map is ready.
      map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, getMapZoomLevel()), 1000, null);
    }
  }

  /**
   * Keeps offices within searchRadius of the fix, stamping each with dist, a fresh temp_id and
   * type "office". Each is inserted in order, so the list runs nearest first. The stamps are
   * written into the same objects held by officeLocations.
   */
  private ArrayList<JSONObject> findNearbyOffices(Location location)
  {
    ArrayList<JSONObject> nearby = new ArrayList<>();
    for (int i = 0; i < officeLocations.length(); i++)
    {
      JSONObject office = officeLocations.optJSONObject(i);
      JSONArray data = office.optJSONArray("coordinates");
      // Coordinates are stored as [longitude, latitude], so index 1 is the latitude.
      float distance = AppUtils.distanceBetween(Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()), Double.valueOf(data.optDouble(1)), Double.valueOf(data.optDouble(0)));
      // An office exactly at the radius is kept.
      if (!(distance > searchRadius)) {
        AppHelper.putValue(office, "dist", Float.valueOf(distance));
        AppHelper.putValue(office, "temp_id", UUID.randomUUID());
        AppHelper.putValue(office, "type", "office");
        // Worked example: distances 80, 30 and 50 arrive in that order. The list becomes [80],
        // then [30, 80], then [30, 50, 80].
        if (!nearby.isEmpty())
        {
          // insert before the first entry with a larger distance, else append
          for (int j = 0; j < nearby.size(); j++)
          {
            if (distance < nearby.get(j).optDouble("dist"))
            {
              nearby.add(j, office);
              break;
            }
            // Reaching the last entry without finding a larger distance makes this office the
            // farthest so far, so it is appended.
            if (j == nearby.size() - 1)
            {
              nearby.add(office);
              break;
            }
          }
          continue;
        }
        nearby.add(office);
      }
    }
    return nearby;
  }

  /**
   * Replaces nearbyOffices with at most one entry: the first work office whose distance in metres
   * from the fix is below its own distance value plus the fix's accuracy. For example, an office
   * with distance 100 matches a fix accurate to 30 m that lies up to 130 m away.
   */
  void matchWorkOffices(Location location)
  {
    nearbyOffices = new ArrayList<>();
    for (int i = 0; i < workOfficeLocations.length(); i++)
    {
      JSONObject locationObject = workOfficeLocations.optJSONObject(i);
      JSONArray coordinates = locationObject.optJSONObject("location").optJSONArray("coordinates");
      float[] officeDistance = new float[1];
      Location.distanceBetween(location.getLatitude(), location.getLongitude(), coordinates.optDouble(1), coordinates.optDouble(0), officeDistance);
      int distance = locationObject.optInt("distance");
      if (officeDistance[0] < distance + location.getAccuracy())
      {
        nearbyOffices.add(locationObject);
        break;
      }
    }
  }

  private void showCoordinates(Location location)
  {
    // Coordinates are shown only while no office or place is listed, so a named candidate is never
    // overwritten.
    if (nearbyOffices.size() == 0)
    {
      String coordinates = getString(R.string.coordinates_, new Object[] { Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()) });
      geoLocationView.setText(coordinates);
    }
  }

  private void updateNearbyOffices(Location location)
  {
    // Closes the drop-down because its contents are about to change.
    if (dropDownList.getVisibility() == View.VISIBLE) {
      dropDownList.setVisibility(View.GONE);
    }
    // With officeOnly set, the list left by matchWorkOffices is kept.
    if (!officeOnly)
    {
      nearbyOffices = findNearbyOffices(location);
    }
    nearbyAdapter.setItems(nearbyOffices);
    nearbyAdapter.notifyDataSetChanged();
    selectedIndex = 0;
    // An empty list starts a places search, which adds at most one place and then refreshes the
    // list.
    if (nearbyOffices.size() == 0) {
      searchNearbyPlaces(location);
    } else {
      refreshNearbyList();
    }
  }

  private void updateLocationJson(Location location)
  {
    // One object is reused across fixes. Latitude, longitude and accuracy are overwritten, and an
    // address put by handleAddressResult stays until replaced.
    if (locationJson == null) {
      locationJson = new JSONObject();
    }
    AppHelper.putValue(locationJson, "latitude", Double.valueOf(location.getLatitude()));
    AppHelper.putValue(locationJson, "longitude", Double.valueOf(location.getLongitude()));
    AppHelper.putValue(locationJson, "accuracy", Float.valueOf(location.getAccuracy()));
  }

  @Override
  public void onTimeSettingChanged()
  {
    // Rebuilds the theme and toolbar styler, tints the back icon and reapplies fonts and colours.
    // It needs the views from bindViews.
    super.onTimeSettingChanged();
    theme = new ExtraColorsTheme(this);
    actionBarHelper = new ToolbarStyler(toolbar, theme);
    setupWindow();
    actionBarHelper.setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
    applyTypefaces();
    applyTextColors();
  }

  boolean requestLocationPermission()
  {
    // Returns PermissionHelper's result for fine location, with 201 as the request code.
    return permissionHelper.checkPermission("android.permission.ACCESS_FINE_LOCATION", 201);
  }

  public boolean isOnlyActivityInTask()
  {
    try
    {
      ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
      // Inspects only the first task returned. The result is true only when that task holds one
      // activity and its top activity is this class. Any exception, such as an empty list, leads
      // to false.
      List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);
      if (taskInfo.get(0).numActivities == 1) {
        if (taskInfo.get(0).topActivity.getClassName().equals(getClass().getName())) {
          return true;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  public void setupHighAccuracyDialog()
  {
    highAccuracyDialogBuilder = new AlertDialog.Builder(this);
    View dialogView = getLayoutInflater().inflate(R.layout.switch_to_high_accuracy_dialog, null);
    Button positiveBtn = (Button) dialogView.findViewById(R.id.positiveBtn);
    Button negativeBtn = (Button) dialogView.findViewById(R.id.negativeBtn);
    TextView message = (TextView) dialogView.findViewById(R.id.message);
    SpannableStringBuilder messageText = new SpannableStringBuilder(getString(R.string.switch_location_mode_txt));
    // The bold span runs from the last occurrence of the "under" string resource to the end of the
    // message.
    int boldStart = messageText.toString().lastIndexOf(getString(R.string.under));
    messageText.setSpan(new StyleSpan(Typeface.BOLD), boldStart, messageText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    highAccuracyDialogBuilder.setView(dialogView);
    message.setText(messageText);
    highAccuracyDialog = highAccuracyDialogBuilder.create();
    if (highAccuracyDialog.getWindow() != null) {
      highAccuracyDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
    // Cannot be cancelled, so only its two buttons close it. The positive button also opens the
    // location source settings.
    highAccuracyDialog.setCancelable(false);

    positiveBtn.setOnClickListener(view -> {
      Intent settingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
      startActivity(settingsIntent);
      highAccuracyDialog.dismiss();
    });

    negativeBtn.setOnClickListener(view -> highAccuracyDialog.dismiss());
  }

  private void fetchAddress(Location location)
  {
    // Reverse-geocodes the fix on the thread pool through MainScreenGeocodeTask.
    new MainScreenGeocodeTask(this, location).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Location[]{location});
  }

  /**
   * If the last action is a pause, that same entry is rewritten in place as a resume with the next
   * sequence number and saved. For example, {action: pause, action_sequence: 4} becomes {action:
   * resume, action_sequence: 5}. An empty array, or any other last action, changes nothing.
   */
  void resumeIfPaused(JSONArray actions) {
    String lastAction = "";
    JSONObject lastEntry = null;
    if (actions.length() > 0) {
      lastEntry = actions.optJSONObject(actions.length() - 1);
    }
    if (lastEntry != null) {
      lastAction = lastEntry.optString("action");
    }
    if (lastAction.equals("pause")) {
      int nextSequence = lastEntry.optInt("action_sequence") + 1;
      AppHelper.putValue(lastEntry, "action", AttendanceHelper.AttendanceAction.RESUME.getValue());
      AppHelper.putValue(lastEntry, "action_sequence", Integer.valueOf(nextSequence));
      database.saveAttendanceAction(lastEntry, getAccountId(), false);
    }
  }

  private void searchNearbyPlaces(Location location)
  {
    // The URL comes from a string resource filled with the API key, the fix, searchRadius and the
    // establishment|point_of_interest types.
    String url = getString(R.string.maps_nearbysearch_api, new Object[] { getString(R.string.google_maps_api_key), String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), Integer.valueOf(searchRadius), "establishment|point_of_interest" });
    new HttpRequestTask(getApplicationContext(), (response, statusCode) -> {
      // Only an HTTP 200 with status "OK" adds a place, and only the first result is used.
      if (statusCode == 200) {
        JSONObject responseJson = AppHelper.parseJson(response);
        if (responseJson.optString("status").equals("OK")) {
          JSONArray results = responseJson.optJSONArray("results");
          if (results != null) {
            JSONObject place = results.optJSONObject(0);
            JSONObject placeLocation = place.optJSONObject("geometry").optJSONObject("location");
            JSONObject nearbyPlace = AppHelper.jsonOf("name", place.optString("name"), "address", place.optString("vicinity"));
            JSONArray coordinates = new JSONArray();
            try {
              // Stored as [longitude, latitude], matching the office entries, so later code reads
              // both kinds the same way.
              coordinates.put(placeLocation.optDouble("lng"));
              coordinates.put(placeLocation.optDouble("lat"));
            } catch (Exception exception) {
              exception.printStackTrace();
            }
            AppHelper.putValue(nearbyPlace, "coordinates", coordinates);
            AppHelper.putValue(nearbyPlace, "_id", place.optString("place_id"));
            AppHelper.putValue(nearbyPlace, "type", "google_places");
            AppHelper.putValue(nearbyPlace, "sub_type", place.optJSONArray("types"));
            nearbyOffices.add(nearbyPlace);
          }
        }
      }
      // Runs whatever the outcome. With no place added the list stays empty and the label is left
      // as it was.
      refreshNearbyList();
    }, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[] { AppHelper.jsonOf(new Object[] { "url", url }) });
  }

  void onLocationUpdated(Location location, boolean moveWithoutAnimation)
  {
    // Set first, because showCurrentPosition and later action building read lastLocation.
    lastLocation = location;
    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
    showCurrentPosition(latLng);
    cacheLastLocation();
    updateLocationJson(location);
    startPageController.refreshState();
    stopPageController.updateStopPanel();
    // A jump without animation keeps the current nearby list. An animated move also rebuilds the
    // list for the new fix.
    if (moveWithoutAnimation) {
      moveCamera(latLng);
    } else {
      animateCamera(latLng);
      updateNearbyOffices(location);
    }
    // With no candidate and a network connection, the address is geocoded. Otherwise the
    // coordinates are shown, but only when the list is empty.
    if ((nearbyOffices.size() == 0) && (NetworkUtils.isConnected(getApplicationContext()))) {
      fetchAddress(location);
    } else {
      showCoordinates(location);
    }
  }

  private void setMapGestures(boolean enabled)
  {
    if (map != null) {
      // Turned off in onMapReady and while offline, and back on when connectivity returns.
      map.getUiSettings().setAllGesturesEnabled(enabled);
      map.getUiSettings().setScrollGesturesEnabled(enabled);
      map.getUiSettings().setZoomGesturesEnabled(enabled);
      map.getUiSettings().setZoomGesturesEnabled(enabled);
    }
  }

  JSONObject buildErrorAction(JSONObject failedAction)
  {
    JSONObject error = new JSONObject();
    AppHelper.putValue(error, "error", "Attendance action failed");
    // Returns an error object in every case. When the failed action is given, its offline tracking
    // row with the same temp_id is deleted first.
    if (failedAction != null) {
      database.deleteContinuousTrackingOffline(failedAction.optString("temp_id"), getAccountId());
    }
    return error;
  }

  private void updateMenuVisibility(boolean visible)
  {
    boolean userDetailsIsAdmin = false;
    if (userDetails != null) {
      // Only a nonzero isManager shows the inbox item. The history item is shown in every case.
      userDetailsIsAdmin = userDetails.optInt("isManager", 0) != 0;
    }
    if (!userDetailsIsAdmin) {
      inboxMenuItem.setVisible(false);
    } else {
      inboxMenuItem.setVisible(true);
    }
    historyMenuItem.setVisible(true);
  }

  /**
   * Returns whole minutes from a "dd-MM-yyyy HH:mm:ss.SSS" time to now, truncated, so an action
   * 90.5 minutes ago gives 90. Unparsable input is logged and gives 0.
   */
  public static long minutesSince(String actionTime)
  {
    long min = 0;
    try
    {
      DateTime startDateTime = new DateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US).parse(actionTime));
      DateTime endDateTime = DateTime.now();
      Duration duration = new Duration(startDateTime, endDateTime);
      min = duration.getStandardMinutes();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return min;
  }

  public void onActionChanged(String action)
  {
    // Maps each action to the panels it shows. An action string matching none of the four leaves
    // the panels as they are.
    if (AttendanceHelper.AttendanceAction.LOGIN.getValue().equals(action))
    {
      startPageController.hide();
      stopPageController.show();
      stopPageController.setActive(true);
    }
    else if (AttendanceHelper.AttendanceAction.PAUSE.getValue().equals(action))
    {
      stopPageController.hide();
      attendanceTimer.show();
    }
    else if (AttendanceHelper.AttendanceAction.RESUME.getValue().equals(action))
    {
      attendanceTimer.hide();
      stopPageController.show();
      attendanceTimer.setActive(true);
      stopPageController.setActive(true);
    }
    else if (AttendanceHelper.AttendanceAction.LOGOUT.getValue().equals(action))
    {
      stopPageController.hide();
      startPageController.show();
      // After a logout the start panel returns and the stop panel is marked stopped.
      stopPageController.setStopped(true);
    }
  }

  private void showCurrentPosition(LatLng latLng)
  {
    // With check-in and geofence both enabled, the user counts as checked in when the latest
    // stored check-in for geofenceKey lies within 500, by AppUtils.distanceBetween, of the current
    // fix.
    if ((checkinEnabled) && (geofenceEnabled))
    {
      JSONObject lastCheckin = database.getLatestCheckin(getAccountId(), geofenceKey);
      boolean nearLastCheckin = (lastCheckin != null) && !(AppUtils.distanceBetween(Double.valueOf(lastCheckin.optJSONObject("location").optJSONArray("coordinates").optDouble(1)), Double.valueOf(lastCheckin.optJSONObject("location").optJSONArray("coordinates").optDouble(0)), Double.valueOf(lastLocation.getLatitude()), Double.valueOf(lastLocation.getLongitude())) > 500.0F);
      if (nearLastCheckin)
      {
        checkedIn = true;
        JSONArray coordinates = lastCheckin.optJSONObject("location").optJSONArray("coordinates");
        // The stored check-in time is converted from the server format to a 12-hour "hh:mm aa"
        // label.
        showLastCheckinAddress(Double.valueOf(coordinates.optDouble(1)), Double.valueOf(coordinates.optDouble(0)), lastCheckin.optString("address"), ServerDateUtils.convertFormat(lastCheckin.optString("at"), "dd-MM-yyyy HH:mm:ss.SSS", "hh:mm aa"));
        addMarker(latLng, getString(R.string.you_are_here), R.drawable.checkedin_vector, true);
      }
      else
      {
        checkedIn = false;
        addMarker(latLng, getString(R.string.you_are_here), R.drawable.checkin_vector, true);
      }
    }
    else
    {
      // Without check-in, a plain location pin is used, anchored at its bottom centre.
      addMarker(latLng, getString(R.string.you_are_here), R.drawable.location_marker_vector, false);
    }
  }

  private void moveCamera(LatLng latLng)
  {
    if (map != null) {
      // Jumps with no animation. Does nothing before the map is ready.
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, getMapZoomLevel()));
    }
  }

  // Runs the attendance action in the background with the last known location.
  private synchronized void runAttendanceAction(String action, final ActionPanelController callback)
  {
    // The task receives lastLocation as it stands at this call, so a later fix does not change the
    // action already started.
    new AttendanceActionTask(this, action, lastLocation, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  private void showLastCheckinAddress(Double latitude, Double longitude, String address, String checkinTime)
  {
    // The stored address is used unless it is empty or "NA". Otherwise the point is
    // reverse-geocoded, and formatted coordinates are used when no address comes back.
    if ((!address.equals("")) && (!address.equals("NA")))
    {
      lastCheckinView.setText(getString(R.string.last_checkin_address, new Object[] { checkinTime, address }));
    }
    else
    {
      AppUtils.geocodeLatLng(getApplicationContext(), latitude.doubleValue(), longitude.doubleValue(), result -> {
        JSONObject addressJson = (JSONObject)result;
        if ((addressJson != null) && (!addressJson.optString("address").equals("")))
        {
          lastCheckinView.setText(getString(R.string.last_checkin_address, new Object[] { checkinTime, addressJson.optString("address") }));
        }
        else
        {
          String coordinates = getString(R.string.coordinates_, new Object[] { latitude, longitude });
          lastCheckinView.setText(getString(R.string.last_checkin_address, new Object[] { checkinTime, coordinates }));
        }
        return null;
      });
    }
  }

  /**
   * Wraps the new action together with the stored pending reports. When the database has none, the
   * pending list holds just the new action. The action is also appended to the in-memory
   * pendingActions.
   */
  JSONObject buildPendingPayload(JSONObject action)
  {
    JSONObject urlWrapper = new JSONObject();
    AppHelper.putValue(urlWrapper, "newAction", action);
    JSONArray databaseActions = database.getPendingActionReports(getAccountId());
    JSONArray newActions;
    if ((databaseActions == null) || (databaseActions.length() <= 0))
    {
      newActions = new JSONArray();
      newActions.put(action);
      AppHelper.putValue(urlWrapper, "pendingActions", newActions);
    }
    else
    {
      AppHelper.putValue(urlWrapper, "pendingActions", databaseActions);
    }
    pendingActions.put(action);
    return urlWrapper;
  }

  void addMarker(LatLng latLng, String markerTitle, int markerIconRes, boolean hasCustomIcon) {
    // Only one position marker exists at a time, because the previous one is removed first.
    if (currentMarker != null)
    {
      currentMarker.remove();
    }
    if (map != null) {
      MarkerOptions markerOptions = new MarkerOptions();
      markerOptions.title(markerTitle);
      markerOptions.icon(TrackingHelper.drawableToMarkerIcon(getApplicationContext(), markerIconRes));
      markerOptions.position(latLng);
      // Check-in icons are anchored near their lower-left corner (0.1, 0.9), and the plain pin at
      // its bottom centre (0.5, 1.0).
      if (hasCustomIcon) {
        markerOptions.anchor(0.1F, 0.9F);
      } else {
        markerOptions.anchor(0.5F, 1.0F);
      }
      currentMarker = map.addMarker(markerOptions);
    }
  }

  /**
   * Chooses by the last action: after a login or pause, the minutes since that action; after a
   * resume or logout, computeSessionDuration over the whole list. A null or empty array, or any
   * other last action, gives 0.
   */
  public static long computeWorkedMinutes(JSONArray sessionActions)
  {
    long minutesWorked = 0L;
    if ((sessionActions == null) || (sessionActions.length() <= 0))
    {
      return minutesWorked;
    }
      String actionType = sessionActions.optJSONObject(sessionActions.length() - 1).optString("action");
      switch (actionType) {
        case "login": {
          minutesWorked = minutesSince(sessionActions.optJSONObject(sessionActions.length() - 1).optString("action_time"));
          break;
        }
        case "pause": {
          minutesWorked = minutesSince(sessionActions.optJSONObject(sessionActions.length() - 1).optString("action_time"));
          break;
        }
        case "resume": {
          minutesWorked = computeSessionDuration(sessionActions);
          break;
        }
        case "logout": {
          minutesWorked = computeSessionDuration(sessionActions);
          break;
        }
      }
    return minutesWorked;
  }

  @Override
  protected void onConnectionChanged(boolean connected)
  {
    super.onConnectionChanged(connected);
    if (connected)
    {
      // Clearing mapReady lets the next onMapReady show the cached location again.
      mapReady = false;
      setMapGestures(true);
      // The map is requested again only if it was never delivered, for example when the app
      // started offline.
      if (map == null) {
        ((MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(this);
      }
    }
    else
    {
      setMapGestures(false);
    }
  }

  void handleAddressResult(JSONObject addressResponse, Location location)
  {
    // A non-empty address replaces the label only while no office or place is listed. It is stored
    // in locationJson, and buildAttendanceAction sends it as display_location.
    if ((addressResponse != null) && (!addressResponse.optString("address").equals(""))) {
      if (nearbyOffices.size() == 0) {
        geoLocationView.setText(addressResponse.optString("address"));
      }
      AppHelper.putValue(locationJson, "address", addressResponse.optString("address"));
    } else  {
      showCoordinates(location);
    }
  }
  /**
   * Parses a "dd-MM-yyyy hh:mm a" time and adds an "H:M" offset. For example, 06:00 PM with "2:30"
   * gives 08:30 PM on the same date, and "1" alone adds one hour. A non-numeric part throws
   * NumberFormatException to the caller.
   */
  private static Date parseDateTime(String dateTime, String timeToAdd) throws ParseException {
    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
    Date date = format.parse(dateTime);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    String[] timeParts = timeToAdd.split(":");
    if (timeParts.length > 0) {
      calendar.add(Calendar.HOUR, Integer.parseInt(timeParts[0]));
    }
    if (timeParts.length > 1) {
      calendar.add(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
    }
    return calendar.getTime();
  }

  void updateAccountHistoryFlag(String accountId, boolean hasAttendanceHistory) {
    JSONArray accountDetails = DataCache.getJsonArray(getApplicationContext(), "accountDetails");
    // Finds this account and sets its history flag, then writes the whole array back to the cache.
    // An account not in the list leaves the cache unchanged.
    if (accountDetails == null) {
      return;
    }
    for (int i = 0; i < accountDetails.length(); i++) {
      JSONObject account = accountDetails.optJSONObject(i);
      if (account.optString("accountId").equals(accountId)) {
        AppHelper.putValue(accountDetails.optJSONObject(i), "attendance_history_present", Boolean.valueOf(hasAttendanceHistory));
        DataCache.putJsonArray(getApplicationContext(), "accountDetails", accountDetails);
        return;
      }
    }
  }

  void updateButtons(AttendanceHelper.ButtonType buttonType)
  {
    // firstLayer becomes fully visible again after startAttendanceAction dimmed it. secondLayer
    // gets the matching background but is hidden at the end.
    firstLayer.setAlpha(1.0F);
    switch (buttonType)
    {
      default: 
        break;
      case START_BTN: 
        firstLayer.setBackgroundResource(R.drawable.attnd_start_gradient);
        secondLayer.setBackgroundResource(R.drawable.attnd_stop_gradient);
        break;
      case RESUME_BTN: 
        firstLayer.setBackgroundResource(R.drawable.attnd_resume_gradient);
        secondLayer.setBackgroundResource(R.drawable.attnd_stop_gradient);
        break;
      case PAUSE_BTN: 
        firstLayer.setBackgroundResource(R.drawable.attnd_stop_gradient);
        secondLayer.setBackgroundResource(R.drawable.attnd_resume_gradient);
        break;
      case STOP_BTN: 
        firstLayer.setBackgroundResource(R.drawable.attnd_stop_gradient);
        secondLayer.setBackgroundResource(R.drawable.attnd_start_gradient);
        break;
    }
    secondLayer.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onMapReady(GoogleMap googleMap)
  {
    map = googleMap;
    // Without fine or coarse permission, the map is kept but left unconfigured.
    if ((ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
      return;
    }
    // Starts from a fixed wide view at zoom 3 until the cached or live location moves the camera.
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.424852, 77.110673), 3));
    loadRecentLocations();
    map.setMyLocationEnabled(true);
    map.getUiSettings().setMyLocationButtonEnabled(true);
    // Insets the map by 120dp at the top and by the page layout's current height at the bottom.
    map.setPadding(0, AppHelper.dpToPx(120, this), 0, pageLayout.getHeight());
    map.setOnMarkerClickListener(this);
    // Gestures stay off here and are turned on by onConnectionChanged(true).
    setMapGestures(false);
    if (!mapReady) {
      showLastKnownLocation();
    }
    layoutMapControls();
  }

  @Override
  public boolean onMarkerClick(Marker marker)
  {
    // A tap checks in only when check-in and geofence are enabled and the user is not yet checked
    // in. The check-in shows the current time with a looked-up address, switches to the checked-in
    // icon, registers a check-in geofence and saves a checkIn event. Returning true consumes the
    // tap, while false lets the map's default marker behaviour run.
    if ((checkinEnabled) && (!checkedIn) && (geofenceEnabled))
    {
      checkedIn = true;
      showLastCheckinAddress(Double.valueOf(lastLocation.getLatitude()), Double.valueOf(lastLocation.getLongitude()), "", AppHelper.formatDate(new Date(), "hh:mm aa"));
      Location checkinLocation = lastLocation;
      addMarker(new LatLng(checkinLocation.getLatitude(), checkinLocation.getLongitude()), getString(R.string.you_are_here), R.drawable.checkedin_vector, true);
      TrackingHelper.registerCheckInGeofence(getApplicationContext(), checkinLocation, getAccountId(), "attendance");
      // The address comes from locationJson, so it is empty until a geocode result has been
      // stored.
      TrackingHelper.saveEvent(getApplicationContext(), "checkIn", "", checkinLocation, new Date(), locationJson.optString("address"), getAccountId());
      return true;
    }
    return false;
  }
  /*
    Builds and stores a tracking action for a login or logout.
    Returns an error object if storing it fails.
  */
  JSONObject buildTrackingAction(String action, Context context, Location location, String geofenceKey) {
    // The hash only narrows the candidates, and equals confirms the exact string. For any other
    // action, c stays 65535, trackingData stays null, and null is returned.
    char c = 65535;
    switch (action.hashCode()) {
      case 103149417:
        if (action.equals("login")) {
          c = 0;
        }
        break;
      case -1097329270:
        if (action.equals("logout")) {
          c = 1;
        }
        break;
    }
    JSONObject trackingData = null;
    switch (c) {
      case 0:
        trackingData = TripMeterTracker.startTrip(context, location, geofenceKey);
        break;
      case 1:
        trackingData = TripMeterTracker.endTrip(location, context, geofenceKey);
        break;
    }
    if (trackingData != null) {
      long inserted = database.insertTrackingAction(trackingData, trackingData.optString("temp_id"), getAccountId());
      // A negative row id means the insert failed, and the tracking data is replaced by an error
      // object.
      if (inserted < 0) {
        trackingData = new JSONObject();
        AppHelper.putValue(trackingData, "error", "Tracking action insert failed");
      }
    }
    return trackingData;
  }
  /*
    Registers an attendance geofence at the given location
    using GeofenceManager
  */
  void registerAttendanceGeofence(Location location) {
    // A fresh id is made on each call and saved in preferences, replacing any earlier id, so that
    // registerGeofence can remove it later.
    String geofenceId = UUID.randomUUID().toString();
    GeofenceManager manager = new GeofenceManager(getApplicationContext(), task -> {
    });
    getSharedPreferences("attndGeofenceSharedPref", MODE_PRIVATE).edit().putString("geo_fence_id", geofenceId).apply();
    // 64,800,000 ms is 18 hours. The fence has radius 750 and fires on both entry and exit.
    long expiryDuration = 64800000;
    manager.addGeofence(geofenceId, location.getLatitude(), location.getLongitude(), 750.0f, expiryDuration, Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
    manager.registerGeofences(getAccountId(), "attendance", "startAttendance");
  }

  JSONObject buildAttendanceAction(String action, Date actionTime) {
    JSONObject attendanceAction = new JSONObject();
    // Takes the next sequence number from the database, so each built action gets the following
    // number.
    int next_action_id = DatabaseHelper.getInstance(getApplicationContext()).nextActionSequence(getAccountId());
    AppHelper.putValue(attendanceAction, "action", action);
    AppHelper.putValue(attendanceAction, "action_time", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US).format(actionTime));
    AppHelper.putValue(attendanceAction, "action_sequence", Integer.valueOf(next_action_id));
    AppHelper.putValue(attendanceAction, "user", getUserId());
    // Needs lastLocation and locationJson, both set by onLocationUpdated. startAttendanceAction
    // checks locationJson before the task runs.
    AppHelper.putValue(attendanceAction, "latitude", Double.valueOf(lastLocation.getLatitude()));
    AppHelper.putValue(attendanceAction, "longitude", Double.valueOf(lastLocation.getLongitude()));
    AppHelper.putValue(attendanceAction, "accuracy", Float.valueOf(lastLocation.getAccuracy()));
    AppHelper.putValue(attendanceAction, "loc_fetch_time", Integer.valueOf(locFetchTime));
    // The mock flag is sent only from API 18 on, where Location reports it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      AppHelper.putValue(attendanceAction, "mock_location", Boolean.valueOf(lastLocation.isFromMockProvider()));
    }
    if ((nearbyOffices != null) && (nearbyOffices.size() > 0)) {
      // Attaches the entry the user picked in the drop-down, or the first entry when no pick was
      // made.
      JSONObject nearbyOfficeSelected = nearbyOffices.get(selectedIndex);
      AppHelper.putValue(attendanceAction, "office", nearbyOfficeSelected);
    }
    if (!locationJson.optString("address").equals("")) {
      AppHelper.putValue(attendanceAction, "display_location", locationJson.optString("address"));
    }
    return attendanceAction;
  }

  public void startAttendanceAction(String action, ActionPanelController callback)
  {
    // Dims firstLayer at once. On any refusal callback.show() brings the panel back, and
    // updateButtons later resets the alpha.
    firstLayer.setAlpha(0f);
    boolean hasPermissions = AttendanceHelper.checkLocationReady(this);
    // checkLocationEnabled runs only when permissions are ready, because of the && short-circuit,
    // so the location-off prompt is not shown without permission.
    boolean isLocationEnabled = hasPermissions && checkLocationEnabled();
    // Biometric-only accounts are refused before location is considered.
    if ((attendanceType != null) && (attendanceType.equals("biometric"))) {
      callback.show();
      Toast.makeText(getApplicationContext(), "Only Biometric enabled for this account", Toast.LENGTH_SHORT).show();
    } else if ((isLocationEnabled) && (locationJson != null)) {
      runAttendanceAction(action, callback);
    } else {
      callback.show();
      Toast.makeText(getApplicationContext(), "Location Unavailable", Toast.LENGTH_SHORT).show();
    }
  }
  /*
    Sums the minutes between every pause or logout and the action before it,
    plus the minutes since the last action while the session is still running.
    If there are no events at all, it returns 0.
  */
  public static long computeSessionDuration(JSONArray actions) {
    long total = 0;
    if ((actions == null) || (actions.length() <= 0)) return total;
    // Each pause or logout closes a span that began at the action before it. For example, login
    // 09:00, pause 12:00, resume 13:00 and logout 17:30 give 3h + 4h30m = 450 minutes.
    for (int i = 0; i < actions.length(); i++) {
      if ((!actions.optJSONObject(i).optString("action").equals("pause")) && (!actions.optJSONObject(i).optString("action").equals("logout"))) {
        continue;
      }
      try {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US);
        DateTime startTime = new DateTime(sdf.parse(actions.optJSONObject(i - 1).optString("action_time")));
        DateTime endTime = new DateTime(sdf.parse(actions.optJSONObject(i).optString("action_time")));
        Duration duration = new Duration(startTime, endTime);
        total += duration.getStandardSeconds();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Seconds are summed first and divided once, so partial minutes add up before truncation. Two
    // spans of 90 s give 3 minutes, not 2.
    total = total / 60;
    JSONObject lastAction = actions.optJSONObject(actions.length() - 1);
    // While the last action is neither a logout nor a pause, the session is open, and the time
    // since that action is added.
    if ((lastAction != null) &&
      (!lastAction.optString("action").equals("logout")) && (!lastAction.optString("action").equals("pause"))) {
      total += minutesSince(actions.optJSONObject(actions.length() - 1).optString("action_time"));
    }
    return total;
  }
  /*
    Formats a number of minutes as "7h 40m", or as "45m" when under an hour.
  */
  public static String formatDuration(long minutes) {
    // For example, 460 gives "7h 40m", 45 gives "45m" and 60 gives "1h 0m".
    long hoursValue = minutes / 60;
    int numhours = (int) hoursValue;
    int numminutes = (int) (minutes % 60);
    String hours = "";
    String out = "";
    if (hoursValue == 0) {
      hours = String.valueOf(numminutes) + "m";
    } else {
      hours = String.valueOf(numhours) + "h " + String.valueOf(numminutes) + "m";
    }
    out = hours;
    return out;
  }
  /*
    Sets the panel that shows the attendance status and
    schedules the next refresh in a minute.
  */
  public void attachStatusListener(ActionPanelController panel) {
    // Cancelling before posting keeps a single pending refresh, so repeated calls do not stack
    // timers.
    statusListener = panel;
    cancelDelayedRefresh();
    mHandler.postDelayed(refreshRunnable, 60000L);
  }
  /*
    If the last action is a login and its "duration" cutoff from the
    workday profile has passed, an auto logout action is built and stored.
  */
  public static synchronized void syncAttendance(Context context, JSONArray actions, String accountId, String uId) {
    JSONObject lastAction;
    String cutoffType;
    String cutoffValue;
    JSONObject workdayProfile;
    if (actions == null) return;
    if (actions.length() <= 0) return;
    lastAction = actions.optJSONObject(actions.length() - 1);
    // Only a session whose last action is a login can be auto-logged out. Location must also be
    // enabled and a cached profile with a cutoff must exist.
    if (!AttendanceHelper.AttendanceAction.LOGIN.getValue().equals(lastAction.optString("action"))) return;
    if (!AppHelper.isLocationEnabled(context)) return;
    JSONArray profiles = DataCache.getJsonArray(context, "workdayProfiles_" + accountId);
    if (profiles == null) return;
    if (profiles.length() <= 0) return;
    workdayProfile = profiles.optJSONObject(0);
    if (workdayProfile == null) return;
    if (workdayProfile.optJSONObject("cutoff") == null) return;
    JSONObject cutoff = workdayProfile.optJSONObject("cutoff");
    cutoffValue = cutoff.optString("value");
    cutoffType = cutoff.optString("type");
    // Only the "duration" cutoff type is handled. Other types do nothing.
    switch (cutoffType) {
      case "duration":
        try {
          SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US);
          Date loginTime = sdf.parse(lastAction.optString("action_time"));
          SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.US);
          String weekDay = dayFormat.format(loginTime);
          JSONObject workdayObject = getWorkflowForDay(workdayProfile, weekDay);
          // true when the workday's from_time is before its to_time, or when the times cannot be
          // parsed. buildCutoffDateTime then uses the login's own date, and otherwise the next
          // day's.
          boolean isCrossDay = isFromBeforeTo(workdayObject);
          if (workdayObject == null) return;
          String cutoffDateTimeStr = buildCutoffDateTime(loginTime, workdayObject, isCrossDay);
          // Adds the cutoff value as an "H:M" offset to that day's to_time. For example, to_time
          // 06:00 PM with value "2:00" gives 08:00 PM.
          Date cutoffDateTime = parseDateTime(cutoffDateTimeStr, cutoffValue);
          // Worked case: a 09:00 login on a 09:00 AM to 06:00 PM day with value "2:00" has its
          // cutoff at 08:00 PM that day. Once the clock passes it, a logout stamped 08:00 PM is
          // stored.
          if (loginTime.before(cutoffDateTime)) {
            if (cutoffDateTime.before(Calendar.getInstance().getTime())) {
              performAutoLogout(context, actions, accountId, uId, cutoffDateTime);
            }
          } else {
            // A login at or after the computed cutoff is measured against the next calendar day's
            // workday: that day's to_time plus the same cutoff value.
            Calendar nextDayCalendar = Calendar.getInstance();
            nextDayCalendar.setTime(loginTime);
            nextDayCalendar.add(Calendar.DATE, 1);
            Date nextDayDate = nextDayCalendar.getTime();
            SimpleDateFormat nextDayFormat = new SimpleDateFormat("EEEE", Locale.US);
            String nextDayWeekName = nextDayFormat.format(nextDayDate);
            JSONObject nextWorkday = getWorkflowForDay(workdayProfile, nextDayWeekName);
            SimpleDateFormat nextDayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String cutoffTimeStr = nextDayDateFormat.format(nextDayDate) + " " + nextWorkday.optString("to_time");
            Date cutoffTime = parseDateTime(cutoffTimeStr, cutoffValue);
            Date now = Calendar.getInstance().getTime();
            if (cutoffTime.before(now)) {
              performAutoLogout(context, actions, accountId, uId, cutoffTime);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }

  private static void performAutoLogout(Context appContext, JSONArray actionsArray, String accountId, String userId, Date cutoffDateTime) {
    // The logout is appended to the caller's array as well as saved, so the caller sees the
    // session as ended. The notification is then cleared, the trip closed, the stop broadcast sent
    // and the user notified.
    JSONObject autoLogout = buildAutoLogoutAction(appContext, cutoffDateTime, accountId, userId);
    actionsArray.put(autoLogout);
    DatabaseHelper db = DatabaseHelper.getInstance(appContext);
    db.saveAttendanceAction(autoLogout, accountId, false);
    AppHelper.cancelAttendanceNotification(appContext, accountId, userId);
    sendAutoLogoutAction(appContext, accountId, cutoffDateTime);
    broadcastAttendanceStop(appContext, accountId, "logout");
    showAutoLogoutNotification(appContext);
  }

  private static void sendAutoLogoutAction(Context appContext, String accountId, Date cutoffDateTime) {
    // Closes the trip with no location. Nothing more happens when endTrip returns null or an
    // error.
    JSONObject trip = TripMeterTracker.endTrip(null, appContext, accountId);
    if ((trip == null) || (trip.has("error"))) return;
    fillAutoLogoutLocation(trip, cutoffDateTime);
    DatabaseHelper db = DatabaseHelper.getInstance(appContext);
    db.insertTrackingAction(trip, trip.optString("temp_id"), accountId);
    TrackingHelper.handleTrackingEvent(appContext, trip, accountId);
    // Both tracking alarms are cancelled after the trip is handed to TrackingHelper.
    TrackingHelper.cancelStarterAlarm(appContext, accountId);
    TrackingHelper.cancelTrackingAlarm(appContext, accountId);
  }

  private static void fillAutoLogoutLocation(JSONObject trip, Date cutoffDateTime) {
    // The automatic stop has no real fix, so the trip gets coordinates [0, 0], is_auto_logout true
    // and the cutoff time as its "at" time.
    JSONObject location = new JSONObject();
    JSONArray coords = new JSONArray();
    coords.put(0);
    coords.put(0);
    AppHelper.putValue(location, "coordinates", coords);
    AppHelper.putValue(trip, "location", location);
    AppHelper.putValue(trip, "is_auto_logout", Boolean.valueOf(true));
    String stopTime = ServerDateUtils.format(cutoffDateTime, "dd-MM-yyyy HH:mm:ss.SSS");
    AppHelper.putValue(trip, "at", stopTime);
  }

  /**
   * Joins a date with the workday's to_time: the action's own date when isCrossDay is true,
   * otherwise the following calendar date. Calendar rolls the month and year over as needed.
   */
  public static String buildCutoffDateTime(Date actionTime, JSONObject workday, boolean isCrossDay) {
    String cutoffDateTimeStr;
    if (isCrossDay) {
      String cutoffDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(actionTime);
      cutoffDateTimeStr = cutoffDate + " " + workday.optString("to_time");
    } else {
      Calendar tomorrow = Calendar.getInstance();
      tomorrow.setTime(actionTime);
      tomorrow.add(Calendar.DATE, 1);
      String tomorrowDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(tomorrow.getTime());
      cutoffDateTimeStr = tomorrowDate + " " + workday.optString("to_time");
    }
    return cutoffDateTimeStr;
  }

  /**
   * Compares from_time and to_time as "hh:mm a" times of day. For example, 09:00 AM to 06:00 PM
   * gives true, 10:00 PM to 06:00 AM gives false, and equal times give false. Missing or
   * unparsable times give true.
   */
  public static boolean isFromBeforeTo(JSONObject workday) {
    boolean isCrossDay = true;
    try {
      SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
      Date from = timeFormatter.parse(workday.optString("from_time"));
      Date to = timeFormatter.parse(workday.optString("to_time"));
      isCrossDay = from.before(to);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return isCrossDay;
  }
  public static JSONObject getWorkflowForDay(JSONObject workdayProfile, String weekDay) {
    // The first workday whose "day" matches, ignoring case, is returned. The result is null when
    // there is no workdays array or no match.
    JSONArray workdays = workdayProfile.optJSONArray("workdays");
    if (workdays == null) return null;
    for (int i = 0; i < workdays.length(); i++) {
      if (workdays.optJSONObject(i).optString("day").equalsIgnoreCase(weekDay)) {
        return workdays.optJSONObject(i);
      }
    }
    return null;
  }

  /**
   * The workday's end time as "hh:mm a", e.g. "06:00 PM".
   */
  public static String getOutTime(JSONObject workday) {
    return workday.optString("to_time");
  }

  /**
   * The end of the work shift a session started at actionTime belongs to, as "dd-MM-yyyy hh:mm a":
   * the action's date with outTime, or the next day's date for a shift that runs past midnight.
   */
  public static String getAttendanceStopTime(Date actionTime, JSONObject workday, String outTime) {
    Calendar stopDay = Calendar.getInstance();
    stopDay.setTime(actionTime);
    // A shift from 10:00 PM to 06:00 AM started on one date stops on the next date at outTime.
    if (!isFromBeforeTo(workday)) {
      stopDay.add(Calendar.DATE, 1);
    }
    return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(stopDay.getTime()) + " " + outTime;
  }

  public static JSONObject buildAutoLogoutAction(Context appContext, Date cutoffDateTime, String accountId, String userId) {
    JSONObject autoLogout = new JSONObject();
    // The sequence number comes from the database before the save in performAutoLogout, so the
    // logout follows the actions already stored.
    int nextActionId = DatabaseHelper.getInstance(appContext).nextActionSequence(accountId);
    AppHelper.putValue(autoLogout, "action", "logout");
    // action_time is the cutoff moment, not the current time, so the recorded session ends at the
    // cutoff.
    String actionTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US).format(cutoffDateTime);
    AppHelper.putValue(autoLogout, "action_time", actionTime);
    AppHelper.putValue(autoLogout, "action_sequence", Integer.valueOf(nextActionId));
    AppHelper.putValue(autoLogout, "user", userId);
    Integer zero = 0;
    AppHelper.putValue(autoLogout, "latitude", zero);
    AppHelper.putValue(autoLogout, "longitude", zero);
    AppHelper.putValue(autoLogout, "is_auto_logout", Boolean.valueOf(true));
    return autoLogout;
  }

  static void broadcastAttendanceStop(Context context, String accountId, String action) {
    // Sends two implicit broadcasts that carry accountId: first the fixed stop action, then one
    // whose action is the given string.
    Intent stopIntent = new Intent();
    stopIntent.putExtra("accountId", accountId);
    stopIntent.setAction("attendance_stop_sticky_service_login_reminder");
    context.sendBroadcast(stopIntent);
    Intent actionIntent = new Intent();
    actionIntent.putExtra("accountId", accountId);
    actionIntent.setAction(action);
    context.sendBroadcast(actionIntent);
  }

  public static void showAutoLogoutNotification(Context appContext) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "calrono_notification_channel_id");
    builder.setSmallIcon(R.mipmap.ic_calrono);
    builder.setContentTitle(appContext.getString(R.string.attendance_auto_logout_noti_msg));
    // Tapping opens this activity on top of its declared parent stack, and auto-cancel removes the
    // notice on tap.
    Intent tapIntent = new Intent(appContext, AttendanceMainActivity.class);
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
    stackBuilder.addParentStack(AttendanceMainActivity.class);
    stackBuilder.addNextIntent(tapIntent);
    builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
    builder.setAutoCancel(true);
    NotificationManager manager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
    // A fixed notification id means a later auto-logout notice replaces an earlier one.
    manager.notify(1122, builder.build());
  }

  // Callback handed to the settings dialog.
  private class SettingsClickHandler
          extends SettingsDialogCallback
  {
  }
}
