package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;

/**
 * A tap on the dimmed patch behind the open floating menu closes the menu.
 */
class PatchClickListener implements View.OnClickListener {
    final UserLeaveInboxFragment fragment;

    PatchClickListener(UserLeaveInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.actionMenu.close(true);
    }
}
