/*
 * Shows or hides the fragment's dashboard section from an observed list of dashboards. A null list
 * leaves visibility unchanged, an empty list sets the section to GONE, and a list with any entry
 * sets it to VISIBLE.
 */
package mobi.calrono.app.myday;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.List;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.misdashboard.DashboardNameTuple;

final class DashboardObserver<T> implements Observer {
   final MoreFragment fragment;

   DashboardObserver(MoreFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onChanged(Object o) {
      updateDashboardVisibility((List) o);
   }

   public final void updateDashboardVisibility(@Nullable List<DashboardNameTuple> dashboards) {
      if (dashboards != null && dashboards.isEmpty()) {
         RelativeLayout hiddenSection = (RelativeLayout)this.fragment.findCachedView(ViewIds.dashboardSection);
         hiddenSection.setVisibility(View.GONE);
      } else if (dashboards != null) {
         RelativeLayout shownSection = (RelativeLayout)this.fragment.findCachedView(ViewIds.dashboardSection);
         shownSection.setVisibility(View.VISIBLE);
      }

   }
}
