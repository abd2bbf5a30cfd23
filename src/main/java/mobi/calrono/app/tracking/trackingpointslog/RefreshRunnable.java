/*
 * Reloads today's points by calling loadPointsForToday on the activity, on whichever thread runs
 * it.
 */
package mobi.calrono.app.tracking.trackingpointslog;

class RefreshRunnable implements Runnable {
    final RawTrackingPointsActivity activity;

    RefreshRunnable(RawTrackingPointsActivity rawTrackingPointsActivity) {
        this.activity = rawTrackingPointsActivity;
    }

    @Override
    public void run() {
        this.activity.loadPointsForToday();
    }
}
