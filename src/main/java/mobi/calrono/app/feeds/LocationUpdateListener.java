/*
 * Takes location fixes for the map screen and acts on the first one it can handle. It stops
 * further updates, looks up an address and, if one is found, selects that place and moves the
 * camera there. A null fix shows a failure toast, and disabling the provider shows a notice.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import mobi.calrono.app.svasa.R;

class LocationUpdateListener implements LocationListener {
    private final FeedMapActivity activity;

    LocationUpdateListener(FeedMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Hidden on every callback, even when the permission check below fails.
        activity.locationLoader.setVisibility(View.GONE);
        // Either fine or coarse permission is enough; without both, updates are not removed and
        // further fixes keep arriving here.
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            // Removing updates first makes this a one-shot listener, so later fixes do not move
            // the map again.
            activity.locationManager.removeUpdates(LocationUpdateListener.this);
            if (location != null) {
                String address = activity.getAddressFromLocation(location);
                // An empty address leaves the place and camera unchanged, with no message.
                if (!address.equals("")) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    activity.setSelectedPlace(latLng, address, "");
                    CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(latLng, activity.zoomLevel);
                    activity.map.moveCamera(zoom);
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.location_fetch_fail_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.provider_disabled), Toast.LENGTH_SHORT).show();
    }
}
