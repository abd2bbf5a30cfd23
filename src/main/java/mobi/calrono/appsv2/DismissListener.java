/*
 * Dialog button handler that closes the dialog whatever button was pressed.
 */
package mobi.calrono.appsv2;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final MediaFieldActivity activity;

    DismissListener(MediaFieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
