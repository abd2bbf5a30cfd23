/*
 * LiveData observer that passes a new dashboard list to the fragment only when it differs from the
 * tuples the fragment's slide pager adapter already holds. With no adapter, or an adapter with no
 * tuples, every emission is forwarded. Otherwise a change in size, or any position where the
 * tuples differ by DashboardNameTuple.equals, triggers onDashboardsChanged.
 */
package mobi.calrono.app.misdashboard;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class DashboardListObserver<T> implements Observer {
   @Override
   public void onChanged(Object value) {
      this.updateDashboards((List)value);
   }

   public final void updateDashboards(List<DashboardNameTuple> dashboards) {
      DashboardMisFragment.SlidePagerAdapter pagerAdapter = this.fragment.getSlidePagerAdapter();
      List<DashboardNameTuple> current;
      if(pagerAdapter != null) {
         current = pagerAdapter.getTuples();
      } else {
         current = null;
      }

      // A null list throws NullPointerException here, before anything is forwarded.
      if(current == null) {
         if(dashboards == null) {
            throw new NullPointerException();
         }

         DashboardMisFragment.onDashboardsChanged(this.fragment, dashboards);
      }

      if(current != null) {
         int currentSize = current.size();
         if(dashboards == null) {
            throw new NullPointerException();
         }

         // This check handles a change in count; the check below handles lists of equal length
         // element by element.
         if(currentSize != dashboards.size()) {
            DashboardMisFragment.onDashboardsChanged(this.fragment, dashboards);
         }

         if(current.size() == dashboards.size()) {
            boolean unchanged = true;
            int size = current.size();

            // Example: current [(a,X),(b,Y)] and new [(a,X),(b,Z)] are the same size, but index 1
            // differs by name, so the loop stops there and the fragment is told once.
            for(int index = 0; index < size; ++index) {
               if(!Intrinsics.areEqual(current.get(index), dashboards.get(index))) {
                  unchanged = false;
                  break;
               }
            }

            if(!unchanged) {
               DashboardMisFragment.onDashboardsChanged(this.fragment, dashboards);
            }
         }
      }

   }

   final DashboardMisFragment fragment;

   DashboardListObserver(DashboardMisFragment fragment) {
      this.fragment = fragment;
   }
}
