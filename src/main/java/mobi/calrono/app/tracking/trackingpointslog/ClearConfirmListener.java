/*
 * Positive-button handler for the clear confirmation: it deletes trip meter data for the
 * activity's account through the DatabaseHelper singleton, then dismisses the dialog.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.content.DialogInterface;

import mobi.calrono.app.database.DatabaseHelper;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final ClearClickListener parent;

    ClearConfirmListener(ClearClickListener clearClickListener) {
        this.parent = clearClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dialog clicks are delivered on the main thread, so this delete runs there, unlike the
        // loads, which use AsyncTask.
        DatabaseHelper.getInstance(this.parent.activity.getApplicationContext()).deleteOldTripMeterData(this.parent.activity.accountId);
        dialogInterface.dismiss();
    }
}
