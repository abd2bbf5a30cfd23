/*
 * Dismisses the error dialog when its OK button is tapped. It also keeps a reference to the task
 * that built the dialog.
 */
package mobi.calrono.app.login;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ErrorDialogTask owner;
    final AlertDialog dialog;

    DialogDismissListener(ErrorDialogTask errorDialogTask, AlertDialog dlg) {
        owner = errorDialogTask;
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
