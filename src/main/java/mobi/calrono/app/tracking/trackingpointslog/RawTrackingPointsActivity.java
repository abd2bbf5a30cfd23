/*
 * Shows a day's tracking points in two tabs, a map and a list, together with a point count, a
 * from-to time range and an activity or accuracy filter. Loading starts when the map fragment's
 * map is ready and it calls refresh. parsePoints turns a JSON array into TrackingPoint objects.
 * setPoints sorts them and sets the range bounds. applyFilter then keeps the points that are
 * inside the range and match the filter, and hands one list to the map, the list tab and the
 * count. The full list lives in points and the last result in filteredPoints, and helper listeners
 * that receive this activity share both.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RawTrackingPointsActivity extends FragmentActivity implements
		RefreshListener, Runnable, TrackingPointsListener {

	private TrackingPointsMapFragment mapFragment;
	public TrackingPointsFragment pointsFragment;

	TextView fromView;
	TextView toView;
	TextView dateView;
	private TextView pointCountView;
	/**
	 * Inclusive bounds used by addIfInRange. setPoints sets them from the first and last sorted
	 * points.
	 */
	Date startDate;
	Date endDate;
	String accountId;

	/**
	 * Keeps run looping; onDestroy clears it so the loop ends.
	 */
	boolean polling;

	private Handler handler;
	private Spinner activitySpinner;
	private Spinner modeSpinner;
	String[] activities;
	/**
	 * activities[0] means no activity filter, and "accuracy" filters by accuracyLimit. Any other
	 * value must equal a point's activity exactly.
	 */
	String selectedActivity;
	/**
	 * Null until the first load, so applyFilter does nothing before then. Once loaded, it holds
	 * the full sorted list whatever the filter.
	 */
	ArrayList<TrackingPoint> points;
	float accuracyLimit;

	public TextView avgAccuracyView;
	public TextView deleteView;
    public Calendar calendar= Calendar.getInstance();
    /**
     * The last filter result; it is also set to the empty list when a load returns no data.
     */
    public ArrayList<TrackingPoint> filteredPoints;
	/**
	 * Replaced only when setPoints runs with keepMapOffset false. parsePoints passes an empty
	 * array there.
	 */
	JSONArray loadedJson;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raw_tracking_points);
		mapFragment = new TrackingPointsMapFragment();

		accountId = getIntent().getStringExtra("accountId");

		fromView = (TextView) findViewById(R.id.from);
		fromView.setOnClickListener(createPickerListener(fromView));
		toView = (TextView) findViewById(R.id.to);
		toView.setOnClickListener(createPickerListener(toView));
		dateView = (TextView) findViewById(R.id.date);
		dateView.setOnClickListener(createDateClickListener());
		pointCountView = (TextView) findViewById(R.id.pointCount);

		ImageButton fullScreenButton = (ImageButton) findViewById(R.id.staticMap);
		fullScreenButton.setOnClickListener(new OpenMapListener(this));


		// TrackingPointsMapFragment.onMapReady calls listener.refresh(), which loads today's points, so this
		// must be set before the map becomes ready.
		mapFragment.listener = this;

		pointsFragment = new TrackingPointsFragment();

		TabsPagerAdapter adapter = new TabsPagerAdapter(
				getSupportFragmentManager());
		avgAccuracyView = (TextView) findViewById(R.id.avgAccuracy);
		avgAccuracyView.setOnClickListener(new AverageAccuracyListener(this));
		deleteView = (TextView) findViewById(R.id.deleteTrackingLogs);
		deleteView.setOnClickListener(new ClearClickListener(this));
		ViewPager viewPager = (ViewPager) findViewById(R.id.container);
		viewPager.setAdapter(adapter);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setTabTextColors(ContextCompat.getColor(getApplicationContext(), R.color.tab_text_color),ContextCompat.getColor(getApplicationContext(), R.color.pure_white));
		tabLayout.setupWithViewPager(viewPager);


        // This format is for display only; loads use yyyy-MM-dd.
        String DATE_FORMAT_NOW = "dd-MM-yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.getDefault());
        String todayDateStr = sdf.format(new Date());

        dateView.setText(todayDateStr);

		polling = false;
		activities = getResources().getStringArray(R.array.activity_array);
		// Starts on the entry that means no activity filter.
		selectedActivity = activities[0];
		handler = new Handler();
		points = null;
		activitySpinner = (Spinner) findViewById(R.id.spinner);
		modeSpinner = (Spinner) findViewById(R.id.mode);
		activitySpinner.setSelected(false);
		modeSpinner.setSelected(false);
		modeSpinner.setSelection(0);
		activitySpinner.setOnItemSelectedListener(new FilterSpinnerListener(this));
		modeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		polling = false;
	}


	// Posts a refresh every 20 seconds while polling is on
	@Override
	public void run() {
		// The loop blocks until polling is false, so run must execute on a separate thread.
		// Refreshes are posted to the handler created in onCreate, so they run on that thread
		// instead.
		long t1 = System.currentTimeMillis();
		long t2 = t1;
		while (polling) {
			// Strictly more than 20000 ms must pass. t1 resets after each post, so posts come
			// roughly every 20 seconds.
			if ((t2 - t1) > 20000L) {
				handler.post(new RefreshRunnable(this));
				t1 = System.currentTimeMillis();
			}
			t2 = System.currentTimeMillis();
		}
	}


	void loadPointsById(int accountId) {
		new LoadPointsTask(this, accountId).execute();
	}

	final void loadPointsForToday() {
		// The loader takes the date as yyyy-MM-dd, unlike the dd-MM-yyyy shown in dateView.
		SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		loadPointsByDate(fileDateFormat.format(new Date()));
	}

	private View.OnClickListener createDateClickListener() {
		return new DateClickListener(this);
	}

	@Override
	public void refresh() {
		loadPointsForToday();
	}

	public void setEndDate(String timeStr, Date time) {
		toView.setText(timeStr);
		endDate = time;
	}

	void loadPointsByDate(String date) {
		new LoadPointsByDateTask(this).execute(date);
	}

	public void applyFilter(boolean keepMapOffset) {
		// Does nothing until points are loaded.
		if (points != null) {
			ArrayList<TrackingPoint> selectedList = new ArrayList<TrackingPoint>();
			// A point passes when its accuracy is at most accuracyLimit. With a limit of 20,
			// "15.0" passes and "25.5" fails. A stored "NaN" never passes, because any comparison
			// with NaN is false.
			if (selectedActivity.equals("accuracy")) {
				for (int i = 0; i < points.size(); i++) {
					TrackingPoint point = points.get(i);
					float accuracyValue = Float.parseFloat(point.getAccuracy());
					boolean select = accuracyValue <= accuracyLimit;
					addIfInRange(selectedList, point, select);
				}
			} else if (selectedActivity.equals(activities[0])) {
				// Keeps every point within the time range.
				for (int i = 0; i < points.size(); i++) {
					TrackingPoint point = points.get(i);
					addIfInRange(selectedList, point, true);
				}
			} else {
				for (int i = 0; i < points.size(); i++) {
					TrackingPoint point = points.get(i);
					boolean select = point.getActivity().equals(selectedActivity);
					addIfInRange(selectedList, point, select);
				}
			}
			// The same list goes to the map, the list tab and the count, so all three match.
			filteredPoints = selectedList;
			mapFragment.drawPoints(selectedList, keepMapOffset);
			pointsFragment.setPoints(selectedList);
			pointCountView.setText(String.valueOf(selectedList.size()));
		}
	}


	/**
	 * A non-empty result goes through setPoints. An empty or null array skips it and clears the
	 * views directly.
	 */
	void parsePoints(JSONArray pointsData) {
		try {
			ArrayList<TrackingPoint> combinedList = new ArrayList<TrackingPoint>();
			if (pointsData != null && pointsData.length() > 0) {
				for (int i = 0; i < pointsData.length(); i++) {
					JSONObject jsonObject = pointsData.optJSONObject(i);
					TrackingPoint point = new TrackingPoint();
					point.setAddress(jsonObject.optString("address"));
					point.setTimestamp(jsonObject.optString("timestamp"));
					point.setCreatedAt(jsonObject.optString("created_at"));
					point.setInterval(jsonObject.optInt("interval"));
					point.setActivity(jsonObject.optString("activity"));
					// A positive "relevant" value marks the point hidden. A missing value gives 0,
					// so the point stays visible.
					point.setHidden(jsonObject.optInt("relevant") > 0);
					// Narrowing to float and then to text gives strings such as "12.5". A missing
					// accuracy is NaN and becomes "NaN", which applyFilter later parses back.
					String accuracy = String.valueOf((float) jsonObject.optDouble("accuracy"));
					point.setAccuracy(accuracy);
					point.setDistance(jsonObject.optDouble("distance"));
					point.setSpeed(jsonObject.optDouble("speed"));
					// Only longitude is checked. Objects without it become "extras" and keep 0,0
					// coordinates, which drawPoints skips.
					if (jsonObject.has("longitude")) {
						point.setLongitude(jsonObject.optDouble("longitude"));
						point.setLatitude(jsonObject.optDouble("latitude"));
						point.setKind("point");
					} else {
						point.setKind("extras");
					}
					// Serials are 1-based positions in the received order. They are set before
					// setPoints sorts, so after sorting they need not run consecutively.
					point.setSerial(i + 1);
					point.setEvent(jsonObject.optString("event"));
					combinedList.add(point);
				}
			} else {
				// An empty list does not reach setPoints, which needs at least one point; the
				// views are cleared here instead.
				Toast.makeText(getApplicationContext(),
						getString(R.string.no_data_available),
						Toast.LENGTH_LONG).show();
				points = combinedList;
				filteredPoints = combinedList;
				mapFragment.drawPoints(combinedList, false);
				pointsFragment.setPoints(combinedList);
				pointCountView.setText(String.valueOf(combinedList.size()));
				return;
			}
			// Passes a new empty array, so on this path loadedJson never holds the received data.
			setPoints(combinedList, false, new JSONArray());
		} catch (Exception e) {
			// A failure while building the list is only logged, and the partial list is dropped.
			e.printStackTrace();
		}
	}

	private View.OnClickListener createPickerListener(TextView textView) {
		return new TimePickClickListener(this, textView);
	}

	/**
	 * Requires a non-empty list, since it reads the first and last elements, and it sorts the
	 * caller's list in place. With keepMapOffset false it resets the start bound, the filter and
	 * loadedJson. With true it keeps those, moves only the end bound to the new last point, and
	 * then refilters.
	 */
	public void setPoints(ArrayList<TrackingPoint> receivedPoints,
			boolean keepMapOffset, JSONArray jsonArray) {
		Collections.sort(receivedPoints, new PointTimeComparator(this));
		points = null;
		points = receivedPoints;
		if (!keepMapOffset) {
			// The start bound takes the first point's parsed time, and the from view shows its
			// timestamp text.
			setStartDate(points.get(0).getTimestamp(), points.get(0).getTime());
			selectedActivity = activities[0];
			loadedJson = jsonArray;
		}
		setEndDate(points.get(points.size() - 1).getTimestamp(),
				points.get(points.size() - 1).getTime());
		applyFilter(keepMapOffset);
	}

	public void setStartDate(String fromTimeStr, Date fromTime) {
		fromView.setText(fromTimeStr);
		this.startDate = fromTime;
	}

	/**
	 * Adds the point when select is true and its time lies between startDate and endDate, with
	 * both ends included, so a point exactly at endDate is kept. Both bounds must already be set,
	 * which setPoints does before filtering.
	 */
	private void addIfInRange(ArrayList<TrackingPoint> pointsSelected,
			TrackingPoint point, boolean select) {

		boolean offset = (point.getTime().after(startDate) || point.getTime()
				.equals(startDate))
				&& (point.getTime().before(endDate) || point.getTime().equals(
						endDate));
		if (offset && select)
			pointsSelected.add(point);

	}


	/**
	 * Serves the two fragments made in onCreate rather than creating new ones. Position 0 is the
	 * map, and every other position is the list.
	 */
	private class TabsPagerAdapter extends FragmentPagerAdapter {

		TabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return mapFragment;
			} else
				return pointsFragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return "MAP";
			case 1:
				return "POINTS";
			}
			return null;
		}
	}
}
