/*
 * Cancelling the location prompt, by back press or a tap outside it, dismisses the prompt and
 * finishes the helper's activity.
 */
package mobi.calrono.app.location;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final LocationSettingsHelper owner;

    DialogCancelListener(LocationSettingsHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.activity.finish();
    }
}
