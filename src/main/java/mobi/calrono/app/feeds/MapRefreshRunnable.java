/*
 * Posted one second after the map camera goes idle; it reads the camera target when it runs and
 * asks the activity for that location's address.
 */
package mobi.calrono.app.feeds;

class MapRefreshRunnable implements Runnable {
    final MapCameraIdleListener listener;

    MapRefreshRunnable(MapCameraIdleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.moveListener.owner.activity.fetchAddressAt(
                listener.moveListener.owner.activity.map.getCameraPosition().target);
    }
}
