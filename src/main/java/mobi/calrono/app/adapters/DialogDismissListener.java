package mobi.calrono.app.adapters;

import android.view.View;

/**
 * Cancel handler for DatePickerDialog2. It only dismisses, without finishing the activity as the
 * back key can.
 */
class DialogDismissListener implements View.OnClickListener {
    final DatePickerDialog2 dialog;

    DialogDismissListener(DatePickerDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
