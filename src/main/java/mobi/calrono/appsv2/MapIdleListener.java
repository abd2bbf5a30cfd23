/*
 * On every camera move, takes the map centre, shows the progress bar and starts an
 * AddressLookupTask for that point. The previous lookup is cancelled first, so an older lookup
 * still running does not post its address over the newer one.
 */
package mobi.calrono.appsv2;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapIdleListener implements GoogleMap.OnCameraMoveListener {

    final MapReadyCallback outer;

    MapIdleListener(MapReadyCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onCameraMove() {
        LatLng latLng = outer.activity.map.getCameraPosition().target;
        outer.activity.progressBar.setVisibility(View.VISIBLE);
        if (outer.activity.searchTask != null)
            outer.activity.searchTask.cancel(true);
        outer.activity.searchTask = new AddressLookupTask(this, latLng).execute();
    }
}
