/*
 * Shows one day's trip-meter timeline and drives the starting and stopping of a tracked trip.
 * Starting goes from startTrip to a location fix, then reverse geocoding, then sendLocationUpdate,
 * which hands the record to StartTripTask. Stopping goes through stopTrip and a stop-location
 * fetch, while a stop-point broadcast receiver is registered only between onResume and onPause.
 * Day data arrives either from the database through loadTrips or through processTrips; both paths
 * pass through buildChunksSummary into showChunks, which chooses between the list, the start
 * button and the empty screen. startDate is the selected day that the calendar and preference
 * listeners share, and activity.isLoaded marks a trip in progress.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.LocationAddressCallback;
import mobi.calrono.appsv2.LocationHelper;
import mobi.calrono.appsv2.TrackingCallback;
import mobi.calrono.appsv2.TrackingHelper;
import mobi.calrono.appsv2.TrackingService;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class TripMeterFragment extends TripListBaseFragment {
    RecyclerView tripList;
    TripChunksAdapter adapter;
    TextView monthText;
    TextView emptyText;
    ImageView startTripButton;
    ImageView mapView;
    ProgressBar tripStartProgress;
    /**
     * overlayOne and overlayTwo are animated only while the start button shows, and hideOverlays
     * stops and hides them whenever trips or the empty screen appear.
     */
    View overlayOne;
    View overlayTwo;
    /**
     * This dialog cannot be cancelled by the user. Only enableStartButton, resetTripState,
     * handleStopResult and onDestroy close it.
     */
    ProgressDialog progressDialog;
    /**
     * This is the start chain: location fixes go to reverse geocoding, and the results return
     * through geocodeCallback to sendLocationUpdate.
     */
    TrackingCallback trackingCallback = new GeocodingLocationCallback(this);
    LocationAddressCallback geocodeCallback = new GeocodeListener(this);
    /**
     * stopCallback is used only by the location fetch in stopTrip.
     */
    TrackingCallback stopCallback = new TripLocationCallback(this);
    BroadcastReceiver stopReceiver = new TripBroadcastReceiver(this);

    private void applyTextStyle() {
        monthText.setBackgroundResource(R.color.pure_white);
        monthText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        monthText.setTypeface(activity.theme.fonts.getTypeface());
        emptyText.setTypeface(activity.theme.fonts.getTypeface());
        emptyText.setTextColor(activity.theme.textColor);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new TripMeterRefreshListener(this));
        startTripButton.setOnClickListener(new StartTripClickListener(this));
        mapView.setOnClickListener(new NoOpClickListener(this));
        activity.weekCalendar.setOnDateClickListener(new DateSelectListener(this));
        activity.weekCalendar.setOnWeekChangeListener(new WeekChangeListener(this));
    }

    /**
     * Returns the fragment to the not-tracking state. It clears the started flag in memory and in
     * preferences, closes the dialog, and refreshes trips so the start button can reappear.
     */
    private void resetTripState() {
        setTrackingStarted(false);
        progressDialog.dismiss();
        refreshTrips();
    }

    /**
     * The pulse is staggered: overlayOne scales at once if visible, and overlayTwo follows one
     * second later through ScaleAnimationRunnable.
     */
    private void startOverlayAnimation() {
        if (overlayOne.getVisibility() == View.VISIBLE) {
            TrackingHelper.animateScaleFade(overlayOne, 0.5f, 0.5f, 1f, 1f, 2000);
        }
        overlayTwo.postDelayed(new ScaleAnimationRunnable(this), 1000);
    }

    void startTrip() {
        // A tracking service that is already running blocks a second start. The user only sees a
        // toast, and the dialog and button are left untouched.
        if (AppHelper.isServiceRunning(activity, TrackingService.class)) {
            Toast.makeText(activity, R.string.tracking_already_running, Toast.LENGTH_SHORT).show();
            return;
        }
        // When checkLocationReady returns false, this method does nothing more.
        if (TrackingHelper.checkLocationReady(activity)) {
            progressDialog.show();
            // The button stays unclickable until enableStartButton runs, so repeated taps cannot
            // start a second trip while one is pending.
            startTripButton.setClickable(false);
            Toast.makeText(activity, R.string.start_trip, Toast.LENGTH_LONG).show();
            DateTimeFormatter f = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss");
            // The trip date is the selected startDate, not necessarily the current time, printed
            // in the dd-MM-yyyy HH:mm:ss form used throughout storage.
            String tripDate = f.print(startDate);
            // The tracking details are saved before location retrieval begins, with this trip date
            // and the type trip_meter.
            TrackingHelper.saveTrackingDetails(activity.accountDetails.optString("accountId"), activity,
                    true, tripDate, "trip_meter");
            new LocationHelper(activity, trackingCallback, "trip_meter").startLocationRetrieval();
        }
    }

    final void startTrackingService() {
        // The start progress indicator is hidden before the service launches.
        tripStartProgress.setVisibility(View.GONE);
        Intent startIntent = new Intent(activity, TrackingService.class);
        startIntent.putExtra("accountId", activity.getAccountId());
        startIntent.putExtra("trackingType", "trip_meter");
        startIntent.putExtra("source", "trip_meter");
        // From Android O onward, a service started in the background has to be started as a
        // foreground service, hence the version branch.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(startIntent);
        } else {
            activity.startService(startIntent);
        }
    }

    final void enableStartButton() {
        startTripButton.setClickable(true);
        progressDialog.dismiss();
    }

    /**
     * Acts only when location is ready. With tracking active, it shows the dialog and fetches one
     * stop location through the attendance LocationHelper and stopCallback. Otherwise it warns and
     * resets the local state, which clears a stale started flag.
     */
    public void stopTrip() {
        if (TrackingHelper.checkLocationReady(activity)) {
            if (TrackingHelper.isTracking(activity, activity.getAccountId())) {
                progressDialog.show();
                Toast.makeText(activity, R.string.stopping_trip, Toast.LENGTH_LONG).show();
                new mobi.calrono.app.systemapps.attendance.LocationHelper(activity, stopCallback, "trip_meter", true).fetchLocation();
            } else {
                Toast.makeText(activity, "Tracking is not started", Toast.LENGTH_SHORT).show();
                resetTripState();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.daily_activity_fragment, container, false);
        // startDate has to be set before initViews, because initViews reads it to build the month
        // label.
        startDate = new DateTime();
        initViews(rootView);
        applyTextStyle();
        // bindListeners runs after initViews because initViews replaces activity.weekCalendar, so
        // the listeners must attach to the new calendar.
        bindListeners();
        activity.weekCalendar.setStartDate(startDate);
        activity.weekCalendar.setSelectedDate(startDate);
        // The first trip load does not happen here; it runs in the onPostExecute of LoadPrefsTask.
        new LoadPrefsTask(this).execute();
        return rootView;
    }

    private void hideOverlays() {
        overlayOne.clearAnimation();
        overlayTwo.clearAnimation();
        overlayOne.setVisibility(View.INVISIBLE);
        overlayTwo.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the fragment.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering pairs with the registration in onResume. Unregistering a receiver that is
        // not registered throws, so the two must stay symmetrical.
        activity.unregisterReceiver(stopReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter stopFilter = new IntentFilter("tripMeterStopPointBroadcastFilter");
        activity.registerReceiver(stopReceiver, stopFilter);
    }

    /**
     * Stored trips are reversed before summarizing, the same reversal processTrips applies. As a
     * result, index 0, which buildChunksSummary inspects, is the last entry in stored order.
     */
    final void displayTrips(JSONArray trips) {
        trips = (JSONArray) AppHelper.reverseJsonArray(trips);
        showChunks(buildChunksSummary(trips));
    }

    /**
     * Builds a one-chunk array from a stop-point JSON and stores it under its date. The input
     * needs a location object with coordinates and location_provider, an address, and an "at" time
     * in dd-MM-yyyy HH:mm:ss.SSS, whose milliseconds are dropped. A tripType of "start" yields a
     * start chunk with start_date and start_point; any other value yields a stop chunk with
     * end_date and end_point.
     */
    void recordTripEvent(JSONObject stopPoint, String tripType) {
        JSONArray chunksArray = new JSONArray();
        JSONObject chunk = new JSONObject();
        JSONObject point = new JSONObject();
        JSONObject locationObject = new JSONObject();
        JSONArray coordinates = stopPoint.optJSONObject("location").optJSONArray("coordinates");
        AppHelper.putJsonValue(locationObject, "coordinates", coordinates);
        String locationProvider = stopPoint.optJSONObject("location").optString("location_provider");
        AppHelper.putJsonValue(locationObject, "location_provider", locationProvider);
        String address = stopPoint.optString("address");
        AppHelper.putJsonValue(point, "address", address);
        AppHelper.putJsonValue(point, "location", locationObject);
        String tripDate;
        if (tripType.equals("start")) {
            String startDate = stopPoint.optString("at");
            tripDate = AppHelper.reformatDate(startDate, "dd-MM-yyyy HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss");
            AppHelper.putJsonValue(chunk, "start_date", tripDate);
            AppHelper.putJsonValue(chunk, "type", "start");
            AppHelper.putJsonValue(chunk, "start_point", point);
        } else {
            String endDate = stopPoint.optString("at");
            tripDate = AppHelper.reformatDate(endDate, "dd-MM-yyyy HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss");
            AppHelper.putJsonValue(chunk, "end_date", tripDate);
            AppHelper.putJsonValue(chunk, "type", "stop");
            AppHelper.putJsonValue(chunk, "end_point", point);
        }
        // trip_date repeats the start or end time, so the stored chunk carries its own date as
        // well.
        AppHelper.putJsonValue(chunk, "trip_date", tripDate);
        chunksArray.put(chunk);
        // When reformatDate yields null, nothing is saved and the trip state is reset instead.
        if (tripDate != null) {
            saveTrips(chunksArray, tripDate);
        } else {
            resetTripState();
        }
    }

    private void initViews(View rootView) {
        activity.weekCalendar = rootView.findViewById(R.id.weekCalendar);
        monthText = rootView.findViewById(R.id.monthTxt);
        refreshLayout = rootView.findViewById(R.id.swipeRefresh);
        tripList = rootView.findViewById(R.id.activityList);
        emptyText = rootView.findViewById(R.id.emptyScreenTxt);
        startTripButton = rootView.findViewById(R.id.startTripBtn);
        mapView = rootView.findViewById(R.id.mapView);
        tripStartProgress = rootView.findViewById(R.id.tripStartProgress);
        emptyView = rootView.findViewById(R.id.emptyLayout);
        overlayOne = rootView.findViewById(R.id.view1);
        overlayTwo = rootView.findViewById(R.id.view2);
        // The dialog cannot be closed by touch or back, so only the code paths that dismiss it can
        // end it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // The adapter starts empty and is filled later through setSummary in showChunks.
        adapter = new TripChunksAdapter(this, new JSONArray());
        tripList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tripList.setAdapter(adapter);
        String monthTxt = startDate.monthOfYear().getAsText() + " " + startDate.year().get();
        monthText.setText(monthTxt);
    }

    /**
     * date must be in dd-MM-yyyy HH:mm:ss. A null date makes LoadDayTripsTask return null, which
     * shows the empty state.
     */
    void loadTrips(String date) {
        new LoadDayTripsTask(this).execute(date);
    }

    /**
     * The flag goes both to activity.isLoaded and to the trip_meter_pref preferences. apply()
     * writes asynchronously.
     */
    void setTrackingStarted(boolean isTrackingStarted) {
        activity.isLoaded = isTrackingStarted;
        activity.getSharedPreferences("trip_meter_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("tracking.started", isTrackingStarted).apply();
    }

    /**
     * Turns a geocoded fix into a tracking record marked tracking.started and stationary, and
     * passes it to StartTripTask.
     */
    void sendLocationUpdate(Location location, List<Address> addresses) {
        JSONObject locationObject = TrackingHelper.buildTrackingData(location, "tracking.started", false, "stationary",
                "trip_meter", addresses, false, activity.getApplicationContext());
        new StartTripTask(this).execute(locationObject);
    }

    @Override
    protected void processTrips(JSONArray result, boolean isFilter) {
        JSONObject chunksObj = new JSONObject();
        if (result.length() > 0 && result.optJSONObject(0).has("trips") && result.optJSONObject(0).optJSONArray("trips").length() > 0) {
            JSONObject dayRecord = result.optJSONObject(0);
            JSONArray trips = dayRecord.optJSONArray("trips");
            DateTimeFormatter f = DateTimeFormat.forPattern("dd-MM-yyyy");
            DateTime tripDate = f.parseDateTime(dayRecord.optString("trip_date"));
            List<Integer> indexesToRemove = new ArrayList<>();
            // Drop untracked entries and fold a following logout/stop entry into the preceding trip
            for (int i = 0; i < trips.length(); i++) {
                if (trips.optJSONObject(i).optString("type").equals("untracked")) {
                    indexesToRemove.add(i);
                }
                // Example: [trip, stop, untracked] marks indices 1 and 2 for removal. The trip
                // gets isLoggedOut set and the stop's end_point as logout_address, which leaves
                // [trip].
                if (trips.optJSONObject(i).optString("type").equals("trip") || trips.optJSONObject(i).optString("type").equals("stationary")) {
                    // optJSONObject returns null past the end, so the last entry never looks for a
                    // follower.
                    if (trips.optJSONObject(i + 1) != null && (trips.optJSONObject(i + 1).optString("type").equals("logout")
                            || trips.optJSONObject(i + 1).optString("type").equals("stop"))) {
                        JSONObject logoutObj = trips.optJSONObject(i + 1);
                        AppHelper.putJsonValue(trips.optJSONObject(i), "isLoggedOut", true);
                        AppHelper.putJsonValue(trips.optJSONObject(i), "logout_address",
                                logoutObj.optJSONObject("end_point"));
                        // Indices are collected and removed together after the loop, so the
                        // positions still being scanned don't shift.
                        indexesToRemove.add(i + 1);
                    }
                }
            }
            trips = AppHelper.removeJsonIndices(indexesToRemove, trips);
            // The day was parsed without a time, so the printed string always ends in 00:00:00.
            String tripDateString = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss").print(tripDate);
            if (tripDateString != null) {
                // The cleaned list is stored before it is reversed; the reversal affects display
                // only.
                new InsertChunksTask(activity, activity.getAccountId()).execute(trips, tripDateString);
            }
            trips = (JSONArray) AppHelper.reverseJsonArray(trips);
            chunksObj = buildChunksSummary(trips);
        } else {
            AppHelper.putJsonValue(chunksObj, "chunks", new JSONArray());
        }
        showChunks(chunksObj);
    }

    /**
     * Sums total_distance and duration, and counts entries, only for type trip; stationary and
     * marker entries add nothing. optInt turns missing fields into 0. Example: two trips with
     * distances 1200 and 800 give total_distance 2000 and trips_count 2.
     */
    private JSONObject buildChunksSummary(JSONArray trips) {
        int duration = 0, tripsCount = 0, distance = 0;
        String onTheMoveType = "on the move";
        String tripEndedType = "Trip Ended";
        for (int i = 0; i < trips.length(); i++) {
            JSONObject trip = trips.optJSONObject(i);
            if (trip.optString("type").equals("trip")) {
                distance += trip.optInt("total_distance");
                duration += trip.optInt("duration");
                tripsCount++;
            }
        }
        // With tracking off, index 0 is read only when trips is non-empty.
        if (!AppHelper.isTrackingEnabled(activity.getAccountId(), activity) && trips.length() > 0) {
            // processTrips folds a trip's closing logout/stop into that trip as isLoggedOut.
            if (!trips.optJSONObject(0).optString("type").equals("logout") &&
                    !trips.optJSONObject(0).optString("type").equals("stop") &&
                    !trips.optJSONObject(0).optBoolean("isLoggedOut")) {
                // With tracking off and a first entry not closed by a logout, a stop or an
                // isLoggedOut flag, an "on the move" marker is placed in front.
                JSONObject tripObj = new JSONObject();
                AppHelper.putJsonValue(tripObj, "type", onTheMoveType);
                trips = AppHelper.insertJsonAt(trips, tripObj, 0);
            } else if (DateUtils.getRelativeTimeSpanString(startDate.getMillis(),
                    (new DateTime()).getMillis(), 24 * 60 * 60 * 1000L).equals(AppConstants.labelToday)) {
                // Otherwise the "Trip Ended" marker is added only when the selected day is today;
                // earlier days get no marker.
                JSONObject tripObj = new JSONObject();
                AppHelper.putJsonValue(tripObj, "type", tripEndedType);
                trips = AppHelper.insertJsonAt(trips, tripObj, 0);
            }
        }
        // trips_count leaves out any inserted marker, because counting happened before the
        // insertion.
        JSONObject chunksObj = new JSONObject();
        AppHelper.putJsonValue(chunksObj, "chunks", trips);
        AppHelper.putJsonValue(chunksObj, "trips_count", tripsCount);
        AppHelper.putJsonValue(chunksObj, "total_distance", distance);
        AppHelper.putJsonValue(chunksObj, "duration", duration);
        return chunksObj;
    }

    /**
     * Has three outcomes. A non-empty chunks list shows the list. An empty list shows the animated
     * start button only when the day is today, tracking is off and no trip is in progress. Any
     * other empty case shows the empty screen.
     */
    public void showChunks(JSONObject chunksObj) {
        if (chunksObj.has("chunks") && chunksObj.optJSONArray("chunks").length() > 0) {
            tripList.setVisibility(View.VISIBLE);
            startTripButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            hideOverlays();
            adapter.setSummary(chunksObj);
            adapter.notifyDataSetChanged();
        } else {
            // With day resolution, the relative time string equals the today label only when
            // startDate falls on the current day.
            if (DateUtils.getRelativeTimeSpanString(startDate.getMillis(), (new DateTime()).getMillis(),
                    24 * 60 * 60 * 1000L).equals(AppConstants.labelToday) && !AppHelper.isTrackingEnabled(activity.getAccountId(), activity) &&
                    !activity.isLoaded) {
                startTripButton.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                startOverlayAnimation();
            } else {
                startTripButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                hideOverlays();
            }
            // The list is hidden in both empty branches.
            tripList.setVisibility(View.GONE);
        }
    }

    void handleStopResult(Intent intent) {
        // Expects the stop point as a JSON string in the data extra. Without it, the state is only
        // reset and no stop chunk is recorded.
        if (intent != null && intent.hasExtra("data")) {
            JSONObject stopPoint = AppHelper.parseJsonObject(intent.getStringExtra("data"));
            // The flag is cleared before recordTripEvent, so the reload after saving sees no trip
            // in progress.
            setTrackingStarted(false);
            progressDialog.dismiss();
            recordTripEvent(stopPoint, "stop");
        } else {
            resetTripState();
        }
    }

    private void saveTrips(JSONArray trips, String tripDate) {
        // InsertTripRowsTask finishes by reloading trips for this same tripDate.
        new InsertTripRowsTask(this).execute(trips, tripDate);
    }

}
