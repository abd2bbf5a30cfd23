package mobi.calrono.app.misdashboard;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that always brings the target item to the top edge of the list, whichever way it
 * scrolls.
 */
public final class NoSnapSmoothScroller extends LinearSmoothScroller {
   // -1 aligns the target item with the start of the list.
   @Override
   protected int getVerticalSnapPreference() {
      return -1;
   }

   final DashboardFragment fragment;

   NoSnapSmoothScroller(DashboardFragment fragment, Context context) {
      super(context);
      this.fragment = fragment;
   }
}
