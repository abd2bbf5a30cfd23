/*
 * Negative-button handler for the clear confirmation dialog built by ClearClickListener; it only
 * dismisses the dialog and leaves the stored points alone.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {
    final ClearClickListener parent;

    ClearCancelListener(ClearClickListener clearClickListener) {
        this.parent = clearClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
