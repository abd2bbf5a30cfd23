// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps), made by the stand-in
// CameraUpdateFactory for the stand-in GoogleMap (see GoogleMap.java): a change of the camera's
// target and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;

    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    /** The camera after this change. */
    CameraPosition apply(CameraPosition from) {
        LatLng newTarget = target != null ? target : from.target;
        float newZoom = zoom != null ? zoom : from.zoom + zoomBy;
        return new CameraPosition(newTarget, newZoom, from.tilt, from.bearing);
    }
}
