/*
 * Delayed runnable posted by ExitClickListener that finishes that listener's activity when the
 * view runs it.
 */
package mobi.calrono.app;

class FinishActivityTask implements Runnable {
    final ExitClickListener listener;

    FinishActivityTask(ExitClickListener exitClickListener) {
        this.listener = exitClickListener;
    }

    @Override
    public void run() {
        this.listener.activity.finish();
    }
}
