/*
 * Finishes a ManagerLeaveAction, then replaces its exit transition with the two back animations;
 * overridePendingTransition has to follow finish to affect that exit.
 */
package mobi.calrono.app.leavemanagement;

import mobi.calrono.app.svasa.R;

class ManagerLeaveExitRunnable implements Runnable {
    final ManagerLeaveAction activity;

    ManagerLeaveExitRunnable(ManagerLeaveAction activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        activity.overridePendingTransition(R.anim.activti_going_backanmi3, R.anim.activity_going_backanmi4);
    }
}
