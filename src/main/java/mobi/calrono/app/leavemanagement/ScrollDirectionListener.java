/*
 * Records the leave card row's last horizontal scroll direction in the holder's scrollDirection,
 * which LeaveSectionCallbacks returns as its header count.
 */
package mobi.calrono.app.leavemanagement;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

class ScrollDirectionListener extends RecyclerView.OnScrollListener {
    final LeaveCardHolder holder;

    ScrollDirectionListener(LeaveCardHolder leaveCardHolder) {
        this.holder = leaveCardHolder;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only a dx above 0 gives 1. A dx of 0 or below, including vertical-only scrolls, gives
        // -1.
        if (dx > 0) {
            this.holder.scrollDirection = 1;
        } else {
            this.holder.scrollDirection = -1;
        }
        Log.i("scrolldirection ", "onScrolled: " + this.holder.scrollDirection);
    }
}
