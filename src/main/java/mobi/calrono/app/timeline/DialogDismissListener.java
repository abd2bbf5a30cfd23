package mobi.calrono.app.timeline;

import android.app.AlertDialog;
import android.view.View;

/**
 * Calls dismiss() so the dialog window is released when closed.
 */
class DialogDismissListener implements View.OnClickListener {
    final CommentHolder holder;
    final AlertDialog dialog;

    DialogDismissListener(CommentHolder holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
