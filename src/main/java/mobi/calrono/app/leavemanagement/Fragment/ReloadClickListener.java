/*
 * Click listener that calls setVisible(true) on the inbox fragment's reloadHelper on every click.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final UserLeaveInboxFragment fragment;

    ReloadClickListener(UserLeaveInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reloadHelper.setVisible(true);
    }
}
