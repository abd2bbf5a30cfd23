/*
 * A Runnable for the leave activity whose run does nothing.
 */
package mobi.calrono.app.leavemanagement;

class NoOpTask implements Runnable {
    final LeaveActivity activity;

    NoOpTask(LeaveActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {

    }
}
