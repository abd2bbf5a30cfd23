/*
 * Handles the "Yes" button of the logout confirmation dialog. It logs out the session at the list
 * position that was captured when the dialog was built.
 */
package mobi.calrono.app;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SessionsAdapter adapter;
    final int position;

    LogoutConfirmListener(SessionsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is the one fixed at construction, not re-read from the list at click time.
        adapter.logoutSession(position);
    }
}
