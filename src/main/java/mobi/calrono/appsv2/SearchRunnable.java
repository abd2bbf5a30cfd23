/*
 * Runs the activity's search with the trimmed gstSection text, or an empty query when that view is
 * null, and logs any exception instead of letting it escape.
 */
package mobi.calrono.appsv2;

import android.util.Log;

import mobi.calrono.app.core.AppConstants;

class SearchRunnable implements Runnable {
    final ContactSearchWatcher watcher;

    SearchRunnable(ContactSearchWatcher watcher){
        this.watcher=watcher;
    }


    @Override
    public void run() {
        try {
            watcher.activity.performSearch(watcher.activity.gstSection == null ? "" : watcher.activity.gstSection.getText().toString().trim());
        } catch (Exception e) {
            Log.e(AppConstants.ioExceptionName, e.getMessage());
        }
    }
}
