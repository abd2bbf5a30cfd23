/*
 * Posted by DelayedBackClickListener; when it runs, it calls onBackPressed on that listener's
 * activity.
 */
package mobi.calrono.app.leavemanagement;

final class DelayedBackPressRunnable implements Runnable {

    @Override
    public final void run() {
        this.listener.activity.onBackPressed();
    }

    DelayedBackPressRunnable(DelayedBackClickListener listener) {
        this.listener = listener;
    }

    private final DelayedBackClickListener listener;
}
