/*
 * Hosts a child map and draws tracking points on it as markers. The map is requested once in
 * onCreateView. When it is ready, onMapReady stores it, calls the listener's refresh to load data,
 * and installs CameraChangeHandler to track zoom. drawPoints is then called with each filtered
 * list and clears and redraws the markers; calls made before the map is ready are ignored.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import mobi.calrono.app.svasa.R;

public class TrackingPointsMapFragment extends Fragment implements OnMapReadyCallback {

	private SupportMapFragment mapFragment;
	/**
	 * Null until onMapReady, and drawPoints returns early while it is null.
	 */
	GoogleMap map;
	/**
	 * Must be set before the map is ready, because onMapReady calls it right away.
	 */
	public RefreshListener listener;
	/**
	 * -1 means no zoom has been seen yet, which selects the default of 13; CameraChangeHandler
	 * overwrites it.
	 */
	float zoom;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.fragment_map, container,
				false);
		// The lookup, the map request and the zoom reset happen only on the first view creation;
		// later ones keep the stored reference.
		if (mapFragment == null) {
			mapFragment = (SupportMapFragment)
				getChildFragmentManager().findFragmentById(
						R.id.map);
			mapFragment.getMapAsync(this);
			zoom = -1;
		}
		return view;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		// refresh runs before the camera listener is installed, so zoom stays -1 unless the camera
		// moves.
		listener.refresh();
		map.setOnCameraMoveListener(new CameraChangeHandler(this));
	}


	public void drawPoints(
			ArrayList<TrackingPoint> allPoints,
			boolean keepMapOffset) {
		try {
			if (map == null)  return;
			// Removes earlier markers, so each call shows only the given list.
			map.clear();
			SimpleDateFormat format = new SimpleDateFormat(
					"dd-MMM | HH:mm:ss", Locale.getDefault());
			boolean offset = false;
			for (int i = 0; i < allPoints.size(); i++) {
				// Points at exactly 0,0 are skipped; parsePoints leaves "extras" entries there.
				if ((allPoints.get(i).getLatitude() == 0.0)
						&& (allPoints.get(i).getLongitude() == 0.0))
					continue;
				TrackingPoint point = allPoints.get(i);
				LatLng latLng = new LatLng(point.getLatitude(),
						point.getLongitude());
				// The camera centers on the first drawable point in list order, even when
				// keepMapOffset is true.
				if (!offset) {
					map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
					offset = true;
				}
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(latLng);
				// Gives titles such as "4.walking".
				markerOptions.title(point.getSerial() + "."
						+ point.getActivity());
				markerOptions.snippet(
						format.format(point.getTime()) + ", "
								+ point.getEvent() + ", "
								+ getString(R.string.and_accuracy_)
								+ point.getAccuracy());

				map.addMarker(markerOptions);
				map.setOnMarkerClickListener(new MarkerClickHandler(this));
			}
			// keepMapOffset true leaves the zoom alone. Otherwise the zoom goes to 13 before any
			// camera move has been seen, or to the last zoom the camera moved to.
			if (!keepMapOffset) {
				if (zoom == -1) {
					map.animateCamera(CameraUpdateFactory.zoomTo(13));
				}
				else {
					map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
				}
			}
		} catch (Exception e) {
			// Any failure is logged, and the markers drawn so far stay on the map.
			e.printStackTrace();
		}

	}



}
