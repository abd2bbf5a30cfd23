/*
 * Dialog button handler that starts the all-devices logout on the fragment it was built with, once
 * the user presses the confirming button.
 */
package mobi.calrono.app;

import android.content.DialogInterface;

class ConfirmLogoutListener implements DialogInterface.OnClickListener {
    final WebLoginSessionsFragment fragment;

    ConfirmLogoutListener(WebLoginSessionsFragment webLoginSessionsFragment) {
        this.fragment = webLoginSessionsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.logoutAllDevices();
    }
}
