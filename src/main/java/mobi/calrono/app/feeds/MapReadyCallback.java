/*
 * Sets up FeedMapActivity's Google map once the map is ready. It checks location permission. It
 * then either shows a fixed location read-only, when the location JSON's action is "disply", or
 * prepares the picker by centring on a preset location or starting device location updates. Last,
 * it installs the click and camera listeners. All state lives on the activity, and the nested
 * listeners reach it through this object.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class MapReadyCallback implements OnMapReadyCallback {
    final FeedMapActivity activity;

    MapReadyCallback(FeedMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Locale.US sets the locale of the geocoder's results, whatever the device language is.
        activity.geocoder = new Geocoder(activity, Locale.US);
        if (map != null) {
            activity.map = map;
            if (activity.map == null) {
                activity.getSupportFragmentManager().findFragmentById(R.id.map).getView().setVisibility(View.GONE);
            }
            if (activity.map != null) {
                // Runtime checks apply only on API 23 and later. If neither fine nor coarse
                // location is granted, fine location is requested and the method returns, so on
                // this call no camera move, listener or location update is set up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && !(ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
                    return;
                }
                activity.map.setMyLocationEnabled(true);
                activity.map.setOnMyLocationButtonClickListener(new MyLocationButtonListener(this));

            }
            // "disply" is matched ignoring case. A null or empty location JSON goes to the picker
            // branch.
            if (activity.location != null && activity.location.length() != 0 && activity.location.optString("action").equalsIgnoreCase("disply")) {
                // Display mode hides the done action and the clear button, drops the address click
                // handler, and marks the spot with a drawn marker in place of the centre pointer.
                activity.showDone = false;
                activity.invalidateOptionsMenu();
                activity.searchLayout.setVisibility(View.VISIBLE);
                activity.addressView.setVisibility(View.VISIBLE);
                activity.clearButton.setVisibility(View.GONE);
                activity.locationLoader.setVisibility(View.GONE);
                activity.map.setOnMapClickListener(null);
                activity.addressView.setOnClickListener(null);
                if (activity.map != null) {
                    // The camera jumps without animation. Latitude or longitude missing from the
                    // JSON come back from optDouble as NaN.
                    final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(activity.location.optDouble("latitude"), activity.location.optDouble("longitude")), activity.zoomLevel);
                    activity.map.moveCamera(cameraUpdate);
                    activity.map.addMarker(new MarkerOptions().position(new LatLng(activity.location.optDouble("latitude"), activity.location.optDouble("longitude"))).icon(BitmapDescriptorFactory.fromBitmap(activity.drawableToBitmap(R.drawable.map_pointer_vector))));
                    activity.markerView.setVisibility(View.INVISIBLE);
                    activity.map.setOnCameraIdleListener(null);
                    activity.addressView.setText(activity.location.optString("location"));
                }
            } else {
                if (activity.map != null) {
                    // A stored location with a non-empty name is animated to and selected with an
                    // empty third argument. Otherwise location updates start only when a network
                    // is connected; if not, a toast and a hint ask for a typed address.
                    if (activity.location != null && !activity.location.optString("location").equals("")) {
                        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(activity.location.optDouble("latitude"), activity.location.optDouble("longitude")), activity.zoomLevel);
                        activity.map.animateCamera(cameraUpdate);
                        activity.setSelectedPlace(new LatLng(activity.location.optDouble("latitude"), activity.location.optDouble("longitude")), activity.location.optString("location"), "");
                    } else {
                        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
                            activity.locationLoader.setVisibility(View.VISIBLE);
                            activity.startLocationUpdates();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.check_internet_conn), Toast.LENGTH_SHORT).show();
                            activity.addressView.setHint(R.string.seach_address_hint);
                        }
                    }
                }
            }
            if (activity.map != null) {
                // Set on every ready map, whichever branch ran above.
                activity.map.setOnMapClickListener(new MapClickListener(this));
            }
            if (activity.map != null) {
                activity.map.setOnCameraChangeListener(new FeedMapCameraListener(this));
                // The move-started listener is added only when the action is "create" and
                // myLocOnly is false. This equals check is case-sensitive, unlike the "disply"
                // check.
                if (activity.action.equals("create") && !activity.myLocOnly) {
                    activity.map.setOnCameraMoveStartedListener(new MapCameraMoveListener(this));
                }
            }
        }
    }
}
