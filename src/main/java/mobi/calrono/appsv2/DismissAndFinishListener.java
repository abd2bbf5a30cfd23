/*
 * Handles a dialog button tap by dismissing the dialog and then finishing the NewPostActivity it
 * was built with; which button was tapped is ignored.
 */
package mobi.calrono.appsv2;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {

    final NewPostActivity activity;

    DismissAndFinishListener(NewPostActivity newPostActivity) {
        activity = newPostActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed before the activity finishes, so it is not left attached to a
        // closing window.
        dialogInterface.dismiss();
        activity.finish();
    }
}
