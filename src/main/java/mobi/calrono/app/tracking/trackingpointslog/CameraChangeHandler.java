/*
 * Copies the map's current zoom into the owning fragment on every camera move, so that drawPoints
 * can reuse that zoom instead of its default.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import com.google.android.gms.maps.GoogleMap;

class CameraChangeHandler implements GoogleMap.OnCameraMoveListener {


    final TrackingPointsMapFragment owner;

    CameraChangeHandler(TrackingPointsMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraMove() {
        owner.zoom = owner.map.getCameraPosition().zoom;
    }
}
