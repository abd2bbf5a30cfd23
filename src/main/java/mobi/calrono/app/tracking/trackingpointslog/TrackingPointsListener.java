/*
 * Declares no methods; RawTrackingPointsActivity implements it as a marker type.
 */
package mobi.calrono.app.tracking.trackingpointslog;

public interface TrackingPointsListener  {
}
