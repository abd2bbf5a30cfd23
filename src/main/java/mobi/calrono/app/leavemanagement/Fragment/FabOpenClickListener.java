/*
 * Click handler that closes the floating action menu found under ViewIds.fab_parent, with
 * animation, whatever view was clicked.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

import mobi.calrono.app.ViewIds;

final class FabOpenClickListener implements View.OnClickListener {
  final LeaveLandingFragment fragment;

  FabOpenClickListener(LeaveLandingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    ((FloatingActionMenu) this.fragment.findCachedViewById(ViewIds.fab_parent)).close(true);
  }
}
