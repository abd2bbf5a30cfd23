/*
 * A Runnable that sets the activity's tab layout to tab mode 0 each time it runs.
 */
package mobi.calrono.app.leavemanagement;

class TabModeResetTask implements Runnable {


    final LeaveActivity activity;

    TabModeResetTask(LeaveActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.tabLayout.setTabMode(0);
    }
}
