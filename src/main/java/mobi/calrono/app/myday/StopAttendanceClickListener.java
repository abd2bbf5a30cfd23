/*
 * Click handler that refreshes app data through AppHelper, closes the shared FeedUtils dialog,
 * then stops the PendingActionsNotifier service.
 */
package mobi.calrono.app.myday;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.systemapps.attendance.PendingActionsNotifier;

final class StopAttendanceClickListener implements View.OnClickListener {
   final MoreFragment fragment;

   StopAttendanceClickListener(MoreFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      AppHelper.refreshData(this.fragment.getActivity());
      FeedUtils.currentDialog.dismiss();
      Activity activity = this.fragment.getActivity();
      // getActivity returns null once the fragment is detached; stopService is then skipped.
      if (activity != null) {
         activity.stopService(new Intent(this.fragment.getActivity(), PendingActionsNotifier.class));
      }

   }
}
