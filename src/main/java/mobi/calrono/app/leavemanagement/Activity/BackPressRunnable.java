/*
 * Runnable posted by BackPressClickListener; it reaches the preview activity through the
 * listener's field and triggers that activity's back-press handling.
 */
package mobi.calrono.app.leavemanagement.Activity;

final class BackPressRunnable implements Runnable {
    final BackPressClickListener listener;

    BackPressRunnable(BackPressClickListener backPressClickListener) {
        this.listener = backPressClickListener;
    }

    @Override
    public final void run() {
        this.listener.activity.onBackPressed();
    }
}
