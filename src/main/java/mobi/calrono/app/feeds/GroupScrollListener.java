/*
 * Loads more members into NewGroupActivity's list when the end of the list comes into view during
 * a scroll. It stores the latest scroll state on the activity.
 */
package mobi.calrono.app.feeds;

import android.widget.AbsListView;

class GroupScrollListener implements AbsListView.OnScrollListener {
    final NewGroupActivity activity;

    GroupScrollListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (activity.membersAdapter != null && activity.membersAdapter.items.length() > 0) {     // load more members once the end of the list is visible
            int lastInScreen = firstVisibleItem + visibleItemCount;
            // listPosition holds the last scroll state, and 0 is SCROLL_STATE_IDLE, so a load
            // starts only while the list is moving. loadingMembers prevents a second load from
            // starting.
            if ((lastInScreen == totalItemCount) && !(activity.loadingMembers) && activity.listPosition != 0) {
                activity.loadMembers(true);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int listPosn) {
        activity.listPosition = listPosn;
    }

}
