/*
 * Wraps the landing activity's loadLandingData call in a Runnable, so it can be handed to any code
 * that accepts one.
 */
package mobi.calrono.app.leavemanagement.Activity;

final class ReloadLeavesRunnable implements Runnable {
    final LeaveLandingActivity activity;

    ReloadLeavesRunnable(LeaveLandingActivity leaveLandingActivity) {
        this.activity = leaveLandingActivity;
    }

    /**
     * Reloads the landing data.
     */
    @Override
    public final void run() {
        this.activity.loadLandingData();
    }
}
