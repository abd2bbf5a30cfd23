/*
 * Runs once on a java.util.Timer thread after the debounce delay. It cancels any search still
 * pending or running, posts a clear of the suggestion list to the view's handler, and starts a new
 * TagSearchTask whose results go to a SearchResultHandler.
 */
package mobi.calrono.app.feeds.tagview;

import android.os.AsyncTask;

import java.util.TimerTask;

/**
 * TimerTask to process the timing of the search terms from the EditText to the WebServer
 */
class SearchTimerTask extends TimerTask {
    final TaggableEditText editText;

    SearchTimerTask(TaggableEditText taggableEditText) {
        super();
        this.editText = taggableEditText;
    }

    @Override
    public void run() {

        if (editText.searchTask != null && (editText.searchTask.getStatus() == AsyncTask.Status.RUNNING || editText.searchTask.getStatus() == AsyncTask.Status.PENDING)) {
            editText.searchTask.cancel(true);
        }
        // The Timer thread is not the UI thread, so the adapter is cleared by posting a runnable
        // instead of touching it directly.
        editText.getHandler().post(new ClearSuggestionsRunnable(this));
        editText.searchTask = new TagSearchTask(editText.getContext(),editText.feedName, editText.feedId, new SearchResultHandler
                (this));
        // searchParams is serialized only now, so it carries the "name" value that scheduleSearch
        // stored just before this task was scheduled.
        editText.searchTask.execute(editText.searchParams.toString());
    }

}
