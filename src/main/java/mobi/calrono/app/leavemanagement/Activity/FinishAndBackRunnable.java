/*
 * Runnable posted by FinishClickListener; it hides the landing activity's keyboard first and then
 * triggers the activity's back press.
 */
package mobi.calrono.app.leavemanagement.Activity;

final class FinishAndBackRunnable implements Runnable {
    final FinishClickListener listener;

    FinishAndBackRunnable(FinishClickListener finishClickListener) {
        this.listener = finishClickListener;
    }

    @Override
    public final void run() {
        this.listener.activity.hideKeyboard();
        this.listener.activity.onBackPressed();
    }
}
