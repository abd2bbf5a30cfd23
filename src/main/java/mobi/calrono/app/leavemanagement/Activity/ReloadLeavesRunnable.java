package mobi.calrono.app.leavemanagement.Activity;

final class ReloadLeavesRunnable implements Runnable {
    final LeaveLandingActivity activity;

    ReloadLeavesRunnable(LeaveLandingActivity leaveLandingActivity) {
        this.activity = leaveLandingActivity;
    }

    /**
     * The mask 1 makes the first argument take its default, so the false passed here is not used.
     */
    @Override
    public final void run() {
        LeaveLandingActivity.fetchDashboardDetails$default(this.activity, false, 1, null);
    }
}
