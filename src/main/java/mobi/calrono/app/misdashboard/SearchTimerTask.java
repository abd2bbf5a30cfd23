/*
 * Fires on the Timer's background thread and posts the debounced search to the dialog's handler,
 * so the adapter changes happen on the thread that created the handler.
 */
package mobi.calrono.app.misdashboard;

import android.text.Editable;

import java.util.TimerTask;

class SearchTimerTask extends TimerTask {
    final SearchTextWatcher watcher;
    final Editable text;
    SearchTimerTask(SearchTextWatcher searchTextWatcher, Editable editable) {
        this.watcher = searchTextWatcher;
        this.text = editable; }
    @Override
    public void run() {
        this.watcher.dialog.handler.post(new SearchRunnable(this)); } }
