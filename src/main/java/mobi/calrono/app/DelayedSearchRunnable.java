/*
 * Runs the watcher's activity search with loadReports(false) when posted, and logs any exception
 * it throws instead of letting it propagate.
 */
package mobi.calrono.app;

import android.util.Log;

class DelayedSearchRunnable implements Runnable {
    final ReportSearchTextWatcher watcher;

    DelayedSearchRunnable(ReportSearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        try {
            watcher.activity.loadReports(false);
        } catch (Exception e) {
            Log.e("IOException", String.valueOf(e.getMessage()), e);
        }
    }
}
