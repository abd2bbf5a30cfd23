package mobi.calrono.app.leavemanagement.Activity;

/**
 * Opens the apply-leave screen once the floating menu has closed (posted by closeFabMenu).
 */
final class LeaveApplyCallbackHelper implements Runnable {
    final LeaveLandingActivity activity;

    LeaveApplyCallbackHelper(LeaveLandingActivity leaveLandingActivity) {
        this.activity = leaveLandingActivity;
    }

    @Override
    public final void run() {
        this.activity.openApplyLeave(false);
    }
}
