/*
 * Click handler that opens DashboardActivity from the fragment's host activity, with no extras,
 * through the fragment's startActivity.
 */
package mobi.calrono.app.myday;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.misdashboard.DashboardActivity;

final class OpenDashboardClickListener implements View.OnClickListener {
   final MoreFragment fragment;

   OpenDashboardClickListener(MoreFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.fragment.getActivity(), DashboardActivity.class);
      this.fragment.startActivity(intent);
   }
}
