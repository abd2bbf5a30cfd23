/*
 * Hides the activity's statusListener and schedules the activity's refreshRunnable on mHandler one
 * minute later (1000 * 60 ms); it does not post itself again.
 */
package mobi.calrono.app.systemapps.attendance;

class AttendanceTickerRunnable implements Runnable {
    final AttendanceMainActivity activity;

    AttendanceTickerRunnable(AttendanceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.statusListener.hide();
        this.activity.mHandler.postDelayed(this.activity.refreshRunnable, 1000 * 60);
    }
}
