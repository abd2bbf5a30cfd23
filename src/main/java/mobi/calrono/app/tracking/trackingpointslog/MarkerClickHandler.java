/*
 * Opens the tapped marker's info window and returns true, which tells the map the tap is handled
 * so its default marker-click behavior does not run.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickHandler implements GoogleMap.OnMarkerClickListener {


    final TrackingPointsMapFragment owner;

    MarkerClickHandler(TrackingPointsMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return true;
    }
}
