package mobi.calrono.app.core;

import android.content.DialogInterface;

/**
 * Negative button of AppHelper's auto-start dialog: it only closes the dialog.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
