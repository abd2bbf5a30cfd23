/*
 * Tracks the inbox list's scroll offset and flags the host activity's toolbar as hidden or shown.
 * pendingCount holds the offset from the previous callback. scrollOffset holds the last offset
 * reached while moving down. A downward move past 350 sets toolbarHidden, and a move back up of
 * more than 8 clears it.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;
import android.widget.AbsListView;

import mobi.calrono.app.leavemanagement.HeightAnimation;
import mobi.calrono.app.leavemanagement.LeaveActivity;

class ScrollHideListener implements AbsListView.OnScrollListener {
    final UserLeaveInboxFragment fragment;

    ScrollHideListener(UserLeaveInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {

        if (fragment.listView.getChildCount() > 0) {

            View v = fragment.listView.getChildAt(0);
            // Estimates the scroll offset assuming rows of equal height: with first visible
            // position 3, row height 100 and a top of -20, the offset is 20 + 300 = 320.
            int offset = -v.getTop() + fragment.listView.getFirstVisiblePosition() * v.getHeight();


            if (offset > fragment.pendingCount) {
                fragment.scrollOffset = offset;
            }

            LeaveActivity activity = fragment.activity;
            if (offset > fragment.pendingCount && offset > 350 && !activity.toolbarHidden) {
                HeightAnimation toTop = new HeightAnimation(activity.toolbarView, 0, 240, false);
                toTop.setDuration(500);
                fragment.activity.toolbarHidden = true;
            } else if (offset < fragment.scrollOffset - 8) {
                if (fragment.activity.toolbarHidden) {
                    HeightAnimation toDown = new HeightAnimation(fragment.activity.toolbarView, 0, 240, true);
                    toDown.setDuration(500);

                    fragment.activity.toolbarHidden = false;

                }
            }

            fragment.pendingCount = offset;
        }

    }

    //invoked when the scroll status changes
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {



    }
}
