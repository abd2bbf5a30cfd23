/*
 * Runs on the edit text's handler to empty the suggestion adapter's list and notify it, so old
 * suggestions disappear before a new search's results arrive.
 */
package mobi.calrono.app.feeds.tagview;

import java.util.ArrayList;

/**
 * Clears the Suggestions
 */
class ClearSuggestionsRunnable implements Runnable {
    final SearchTimerTask task;

    ClearSuggestionsRunnable(SearchTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.editText.suggestionAdapter.items = new ArrayList<>();
        task.editText.suggestionAdapter.notifyItemsChanged();
    }
}
