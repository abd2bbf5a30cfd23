package mobi.calrono.app.tracking.trackingpointslog;

public interface RefreshListener {
	/**
	 * Reloads the screen's data. TrackingPointsMapFragment calls it once its map is ready.
	 */
	public void refresh();
}
