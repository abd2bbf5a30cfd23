/*
 * A LinearLayoutManager for the leave card row that turns horizontal scrolling on and vertical
 * scrolling off, whatever orientation is passed in.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class LeaveLayoutManager extends LinearLayoutManager {
    final LeaveCardHolder holder;

    LeaveLayoutManager(LeaveCardHolder leaveCardHolder, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.holder = leaveCardHolder;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
