/*
 * Shows tracking points that arrive as a JSON array string in the "data" intent extra, both as
 * text in a detail panel and as markers on a map. onCreate parses the array and fills the panel,
 * then requests the map. onMapReady later walks the same parsed array to place markers, so
 * dataArray must already be set when it runs. The static activityColor mapping is also used by the
 * points list to color its activity text.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Maps2Activity extends FragmentActivity implements OnMapReadyCallback {

	private GoogleMap map;
	private RelativeLayout detailLayout;
	private JSONArray dataArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maps2);
		detailLayout = (RelativeLayout) findViewById(R.id.detailLayout);
		// The extra holds a JSON array of point objects with keys such as latitude, longitude,
		// date, serial and event, which is the shape PointClickListener builds.
		String dataStr = getIntent().getStringExtra("data");
		try {
			dataArray = new JSONArray(dataStr);
			// A one-element array shows that point's details; a longer array shows the first and
			// last elements as start and end.
			if (dataArray.length() == 1) {
				showPointDetails(dataArray.optJSONObject(0));
			} else if (dataArray.length() > 1)
				showRangeDetails(dataArray.optJSONObject(0),
						dataArray.optJSONObject(dataArray.length() - 1));
		} catch (JSONException e) {
			// A malformed string leaves an empty array. The detail panel then stays as laid out,
			// and onMapReady adds no markers.
			dataArray = new JSONArray();
			e.printStackTrace();
		}

		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// onMapReady runs later, after dataArray has been set above, whether parsing succeeded or
		// not.
		supportMapFragment.getMapAsync(this);
	}

	private void showPointDetails(JSONObject jsonObject) {
		detailLayout.setVisibility(View.VISIBLE);
		// Builds text such as "3. 12.5,77.6" from the serial and the two coordinates, each read
		// back as a string.
		String latlong = jsonObject.optString("serial") + ". "
				+ jsonObject.optString("latitude") + ","
				+ jsonObject.optString("longitude");
		TextView view = (TextView) detailLayout.findViewById(R.id.latlong);
		view.setText(latlong);
		view = (TextView) detailLayout.findViewById(R.id.time);
		view.setText(jsonObject.optString("date"));
		view = (TextView) detailLayout.findViewById(R.id.activity);
		String activityStr = "Activity- " + jsonObject.optString("activity")
				+ "," + jsonObject.optString("event");
		view.setText(activityStr);
		// Because "NA" is passed as the event, the low-confidence check in activityColor never
		// matches here, and only the activity chooses the color.
		view.setTextColor(activityColor(jsonObject.optString("activity"), "NA"));
		view = (TextView) detailLayout.findViewById(R.id.accuracy);
		view.setText("Acc.-" + jsonObject.optString("accuracy"));
		view = (TextView) detailLayout.findViewById(R.id.distance);
		view.setText(jsonObject.optString("distance") + " m");
		view = (TextView) detailLayout.findViewById(R.id.address);
		String addStr = "Address- " + jsonObject.optString("address");
		view.setText(addStr);

	}

	private void showRangeDetails(JSONObject startPoint, JSONObject endPoint) {
		detailLayout.setVisibility(View.VISIBLE);
		TextView view = (TextView) detailLayout.findViewById(R.id.startAddress);
		String startDetail = startPoint.optString("date") + "-"
				+ startPoint.optString("address");
		view.setText("Start- " + startDetail);
		view = (TextView) detailLayout.findViewById(R.id.endAddress);
		String endDetail = endPoint.optString("date") + "-"
				+ endPoint.optString("address");
		view.setText("End- " + endDetail);
	}

	/**
	 * The case-insensitive low-confidence event check comes before every activity and forces
	 * black. After that, each listed activity maps to a fixed color, with running and cycling
	 * sharing one. Any activity not listed yields black.
	 */
	public static int activityColor(String activity, String event) {
		if (event.equalsIgnoreCase("*LOW confidence activity detection")) {
			return Color.parseColor("#000000");
		}
		switch (activity) {
		case "stationary":
			return Color.parseColor("#FFF11093");
		case "walking":
			return Color.parseColor("#10b1f1");
		case "running":
			return Color.parseColor("#FF47AE0B");
		case "cycling":
			return Color.parseColor("#FF47AE0B");
		case "automotive":
			return Color.parseColor("#FFF19F10");
		case "login":
			return Color.parseColor("#FF10B1F1");
		case "logout":
			return Color.parseColor("#FF103DF1");
		}
		return Color.parseColor("#000000");
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject jsonObject = dataArray.optJSONObject(i);
			// Entries without a latitude key get no marker.
			if (!jsonObject.has("latitude"))
				continue;
			// optString returns numeric values in their string form, which parseDouble then reads
			// back.
			LatLng latLng = new LatLng(Double.parseDouble(jsonObject
					.optString("latitude")), Double.parseDouble(jsonObject
					.optString("longitude")));
			// The camera re-centers on each marked point in turn, so it ends on the last entry
			// that has coordinates. Zoom 13 is requested again for every such entry.
			map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
			map.animateCamera(CameraUpdateFactory.zoomTo(13));

			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(latLng);
			markerOptions.title(jsonObject.optString("serial") + " - "
					+ jsonObject.optString("activity"));
			// The snippet joins the event, a localized accuracy label and the accuracy value.
			markerOptions.snippet(jsonObject.optString("event") + " "
					+ getString(R.string.and_accuracy_)
					+ jsonObject.optString("accuracy"));

			map.addMarker(markerOptions);
		}
	}

}
