/*
 * Receives the member list from a finished TagSearchTask, moves the popup to the caret when the
 * edit text uses its own popup, and shows the results from the top.
 */
package mobi.calrono.app.feeds.tagview;

import java.util.ArrayList;

import mobi.calrono.app.feeds.GroupMember;

/**
 * Handles the Results from Searching the WebServer
 */
class SearchResultHandler implements TagSearchTask.SearchListener {
    final SearchTimerTask timerTask;

    SearchResultHandler(SearchTimerTask task) {
        this.timerTask = task;
    }

    @Override
    public void onResults(ArrayList<GroupMember> results) {
        // popupParams and popupView exist only in popup mode, so repositioning is skipped when the
        // caller supplied its own RecyclerView.
        if (!timerTask.editText.usesExternalList) {
            timerTask.editText.positionPopup();
        }

        timerTask.editText.suggestionAdapter.items = results;
        timerTask.editText.suggestionAdapter.notifyItemsChanged();
        // The list object was replaced, so the view is scrolled back to the first result instead
        // of keeping the previous scroll offset.
        timerTask.editText.suggestionList.scrollToPosition(0);
    }
}
