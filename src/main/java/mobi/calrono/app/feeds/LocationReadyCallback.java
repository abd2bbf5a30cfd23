/*
 * Receives the Google map for the new-event screen once it is ready. It stores the map on the
 * activity, turns on the my-location layer and starts a LastLocationTask.
 */
package mobi.calrono.app.feeds;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class LocationReadyCallback implements OnMapReadyCallback {


    final NewEventActivity activity;
    LocationReadyCallback(NewEventActivity activity){
        this.activity = activity;
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            // Returns without touching the map when neither fine nor coarse location is granted,
            // because the map's my-location layer needs one of them.
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            activity.map = googleMap;
            activity.map.setMyLocationEnabled(true);

            new LastLocationTask(this).execute();
        }
    }
}
