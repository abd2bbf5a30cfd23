package mobi.calrono.appsv2;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

/**
 * map's callback
 */
class MapReadyCallback implements OnMapReadyCallback {
    final MapActivity activity;

    MapReadyCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        activity.map = googleMap;
        // A saved location with a non-empty latitude takes precedence over lastLocation. Both zoom
        // to level 20. With neither, the camera is not moved.
        if (activity.locationData != null && !activity.locationData.optString("latitude").equals("")) {
            activity.locationText.setText(activity.locationData.optString("address"));
            // Latitude and longitude are read as strings and parsed with Double.parseDouble.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(activity.locationData.optString("latitude")), Double.parseDouble(activity.locationData.optString("longitude"))), 20);
            activity.map.moveCamera(cameraUpdate);
        } else if (activity.lastLocation != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(activity.lastLocation.getLatitude(), activity.lastLocation.getLongitude()), 20);
            activity.map.moveCamera(cameraUpdate);
        }
        // The listener is attached whether or not the camera was moved.
        activity.map.setOnCameraMoveListener(new MapIdleListener(this));
    }
}
