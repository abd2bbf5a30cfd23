/*
 * Closes the dialog it is attached to when a button is tapped, whatever the button index.
 * LoginFragment uses it for the OK button of the invalid-number dialog.
 */
package mobi.calrono.app.landing;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;

    DismissDialogListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
