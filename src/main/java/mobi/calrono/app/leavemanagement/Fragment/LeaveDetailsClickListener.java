/*
 * Click handler that calls openCompOffRequest on the owning fragment's leave activity, whatever
 * view was clicked.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;

final class LeaveDetailsClickListener implements View.OnClickListener {
  final LeaveLandingFragment fragment;

  LeaveDetailsClickListener(LeaveLandingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    this.fragment.getLeaveActivity().openCompOffRequest();
  }
}
