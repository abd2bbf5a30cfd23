/*
 * Runs on the dialog's handler once the debounce ends. It replaces the shown rows with local
 * matches for the typed text, and when at least three characters are typed and remote search
 * exists, it also queries the server.
 */
package mobi.calrono.app.misdashboard;

class SearchRunnable implements Runnable {
    final SearchTimerTask task;
    SearchRunnable(SearchTimerTask searchTimerTask) {
        this.task = searchTimerTask; }
    @Override
    public void run() {
        this.task.watcher.dialog.adapter.items = this.task.watcher.dialog.filterOptions(this.task.text.toString());
        this.task.watcher.dialog.adapter.notifyDataSetChanged();
        if (this.task.text.length() >= 3 && this.task.watcher.dialog.searchTask != null) {
            this.task.watcher.dialog.searchTask.search(this.task.text.toString()); } } }
