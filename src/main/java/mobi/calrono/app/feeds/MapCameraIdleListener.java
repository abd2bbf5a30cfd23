package mobi.calrono.app.feeds;

import com.google.android.gms.maps.GoogleMap;

class MapCameraIdleListener implements GoogleMap.OnCameraIdleListener {
    final MapCameraMoveListener moveListener;

    MapCameraIdleListener(MapCameraMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Copies the camera's current zoom into zoomLevel, then posts MapRefreshRunnable on the handler
     * after 1000 ms.
     */
    @Override
    public void onCameraIdle() {
        moveListener.owner.activity.zoomLevel = moveListener.owner.activity.map.getCameraPosition().zoom;
        moveListener.owner.activity.handler.postDelayed(new MapRefreshRunnable(this), 1000);
    }
}
