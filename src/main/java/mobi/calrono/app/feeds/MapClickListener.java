/*
 * Map tap listener tied to MapReadyCallback; a tap does nothing with the tapped point.
 */
package mobi.calrono.app.feeds;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements GoogleMap.OnMapClickListener {

    final MapReadyCallback holder;

    MapClickListener(MapReadyCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
