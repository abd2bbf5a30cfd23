package mobi.calrono.app.adapters;

import android.view.View;

/**
 * Cancel handler for DateTimePickerDialog. It only dismisses, without finishing the activity as the
 * back key can.
 */
class DialogDismissListener implements View.OnClickListener {
    final DateTimePickerDialog dialog;

    DialogDismissListener(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
