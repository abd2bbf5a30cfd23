/*
 * Click handler that asks the owning fragment's leave activity to close the floating action menu,
 * whatever view was clicked.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;

final class LeaveListClickListener implements View.OnClickListener {
  final LeaveLandingFragment fragment;

  LeaveListClickListener(LeaveLandingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    this.fragment.getLeaveActivity().closeFabMenu();
  }
}
