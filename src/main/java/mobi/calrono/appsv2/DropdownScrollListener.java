package mobi.calrono.appsv2;

import android.widget.AbsListView;

class DropdownScrollListener implements AbsListView.OnScrollListener {
    private final DropdownActivity activity;

    DropdownScrollListener(DropdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Triggers once the last item is on screen. For example, first visible 10 plus 5 visible
        // equals a total of 15.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // loadingMore is set before requesting, so repeated onScroll calls don't fetch twice.
            // A non-idle scroll state means only active scrolling loads more.
            if (!activity.loadingMore && !activity.reachedEnd && activity.scrollState != SCROLL_STATE_IDLE) {
                activity.loadingMore = true;
                if (activity.accountJson.optString("source").equals("app")) {
                    activity.LoadServerData(true);
                } else if (activity.accountJson.optString("source").equals("system")) {
                    activity.LoadSystemData(true);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }
}
