/*
 * Orders tracking points in ascending order of their getTime values, using those values' own
 * compareTo. The stored activity reference is never consulted.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import java.util.Comparator;

class PointTimeComparator implements Comparator<TrackingPoint> {
    final RawTrackingPointsActivity activity;

    PointTimeComparator(RawTrackingPointsActivity rawTrackingPointsActivity) {
        this.activity = rawTrackingPointsActivity;
    }

    @Override
    public int compare(TrackingPoint first, TrackingPoint second) {
        return first.getTime().compareTo(second.getTime());
    }
}
