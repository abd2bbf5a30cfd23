package mobi.calrono.app.leavemanagement;

/**
 * Triggers the back press of the listener's activity. DelayedBackClickListener posts it.
 */
final class DelayedBackPressRunnable implements Runnable {

    @Override
    public final void run() {
        DelayedBackClickListener delayedBackClickListener = this.listener;
        delayedBackClickListener.activity.onBackPressed();
    }

    DelayedBackPressRunnable(DelayedBackClickListener delayedBackListener) {
        this.listener = delayedBackListener;
    }

    private final DelayedBackClickListener listener;
}
