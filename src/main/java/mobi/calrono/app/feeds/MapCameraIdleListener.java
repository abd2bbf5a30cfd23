package mobi.calrono.app.feeds;

import com.google.android.gms.maps.GoogleMap;

class MapCameraIdleListener implements GoogleMap.OnCameraIdleListener {
    final MapCameraMoveListener mapHolder;

    MapCameraIdleListener(MapCameraMoveListener mapHolder) {
        this.mapHolder = mapHolder;
    }

    /**
     * Copies the camera's current zoom into zoomLevel, then posts MapRefreshRunnable on the handler
     * after 1000 ms.
     */
    @Override
    public void onCameraIdle() {
        mapHolder.owner.activity.zoomLevel = mapHolder.owner.activity.map.getCameraPosition().zoom;
        mapHolder.owner.activity.handler.postDelayed(new MapRefreshRunnable(this), 1000);
    }
}
