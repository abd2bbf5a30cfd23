/*
 * Click handler that only asks the owning fragment's leave activity to close the floating action
 * menu; it does not reload anything itself.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;

final class ListRefreshClickListener implements View.OnClickListener {
  final LeaveLandingFragment fragment;

  ListRefreshClickListener(LeaveLandingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    this.fragment.getLeaveActivity().closeFabMenu();
  }
}
