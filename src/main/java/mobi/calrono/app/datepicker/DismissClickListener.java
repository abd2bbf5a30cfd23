/*
 * Cancel handler for the range dialog: it only dismisses it, leaving any start or end date already
 * picked on the DateRangePicker unchanged.
 */
package mobi.calrono.app.datepicker;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final DateRangePicker dateRangePicker;

    DismissClickListener(DateRangePicker dateRangePicker) {
        this.dateRangePicker = dateRangePicker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
