/*
 * Handles the "Cancel" button of the logout confirmation dialog by only dismissing it. No session
 * is touched.
 */
package mobi.calrono.app;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
    final SessionsAdapter adapter;

    LogoutCancelListener(SessionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
