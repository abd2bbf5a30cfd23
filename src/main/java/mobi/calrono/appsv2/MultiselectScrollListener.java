/*
 * Loads more items for the multiselect list when the user scrolls to its end. It uses the scroll
 * state saved by onScrollStateChanged.
 */
package mobi.calrono.appsv2;

import android.widget.AbsListView;

class MultiselectScrollListener implements AbsListView.OnScrollListener {
    final MultiselectActivity activity;

    MultiselectScrollListener(MultiselectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires only with the last item visible, no load running or finished, and the list not
        // idle, since state 0 is SCROLL_STATE_IDLE. Setting loading at once blocks repeat
        // triggers.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && !activity.loading && !activity.loadComplete && activity.scrollState != 0) {
            activity.loading = true;
            if (activity.appData.optString("source").equals("app")) {
                activity.loadMoreItems(true);
            } else if (activity.appData.optString("source").equals("system")) {
                activity.loadMoreItems(true);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }
}
