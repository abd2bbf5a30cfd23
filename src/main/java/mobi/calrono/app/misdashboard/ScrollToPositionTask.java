/*
 * Runnable that points the given smooth scroller at a position and starts it on the fragment's
 * layout manager. If the fragment has no layout manager, the target is still set but no scroll
 * starts.
 */
package mobi.calrono.app.misdashboard;

import androidx.recyclerview.widget.RecyclerView;

final class ScrollToPositionTask implements Runnable {
   ScrollToPositionTask(DashboardFragment fragment, RecyclerView.SmoothScroller scroller, int position) {
      this.fragment = fragment;
      this.scroller = scroller;
      this.position = position;
   }

   @Override
   public final void run() {
      this.scroller.setTargetPosition(this.position);
      RecyclerView.LayoutManager layoutManager = DashboardFragment.getLayoutManager(this.fragment);
      if(layoutManager != null) {
         layoutManager.startSmoothScroll(this.scroller);
      }

   }

   final DashboardFragment fragment;
   final RecyclerView.SmoothScroller scroller;
   final int position;
}
