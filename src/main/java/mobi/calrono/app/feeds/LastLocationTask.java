/*
 * Reads the device's last known location off the main thread and, back on the UI thread, moves the
 * owner activity's map to it. doInBackground picks the best enabled provider and returns null when
 * either location permission is missing or no provider is enabled. onPostExecute does nothing on
 * null.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class LastLocationTask extends AsyncTask<Void, Void, Location> {


    final LocationReadyCallback owner;


    LastLocationTask(LocationReadyCallback owner) {
        this.owner = owner;
    }

    @Override
    protected Location doInBackground(Void... voids) {

        LocationManager lm = (LocationManager) owner.activity.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Passing true limits the choice to enabled providers, and an empty Criteria puts no limit
        // on accuracy or power.
        String bestProvider = lm.getBestProvider(criteria, true);

        if (ContextCompat.checkSelfPermission(owner.activity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(owner.activity.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && bestProvider != null) {
            return lm.getLastKnownLocation(bestProvider);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Location location) {

        if (location != null) {
            try {
                // The map is centred on the fix at zoom level 15.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15);
                // When the activity has no map yet, the location is dropped rather than kept for
                // later.
                if (owner.activity.map != null) {
                    if (cameraUpdate != null) {
                        owner.activity.map.animateCamera(cameraUpdate);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
