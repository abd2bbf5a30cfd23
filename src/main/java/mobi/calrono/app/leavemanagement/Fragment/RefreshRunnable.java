/*
 * Runs the inbox fragment's refreshLeaves when executed, so the call can be scheduled as a
 * Runnable.
 */
package mobi.calrono.app.leavemanagement.Fragment;

class RefreshRunnable implements Runnable {
    final UserLeaveInboxFragment fragment;

    RefreshRunnable(UserLeaveInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLeaves();
    }
}
