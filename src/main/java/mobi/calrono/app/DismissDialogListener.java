/*
 * Dialog button handler that only closes the dialog it is attached to, so no logout request is
 * sent.
 */
package mobi.calrono.app;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final WebLoginSessionsFragment fragment;

    DismissDialogListener(WebLoginSessionsFragment webLoginSessionsFragment) {
        this.fragment = webLoginSessionsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
