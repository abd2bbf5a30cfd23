/*
 * On the date range dialog's confirm button, copies the picked start and end into the trip list
 * fragment, fetches trips for that range and closes the dialog.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.DialogInterface;

import mobi.calrono.app.datepicker.DateRangePicker;

import org.joda.time.DateTime;

class DateRangeDialogListener implements DialogInterface.OnClickListener {
    final TripListFragment owner;
    final DateRangePicker dateRangeDialog;

    DateRangeDialogListener(TripListFragment fragment, DateRangePicker dateRangePicker) {
        owner = fragment;
        dateRangeDialog = dateRangePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both bounds must be set before refreshTrips runs, because it reads them to build the
        // request; getTime() milliseconds become Joda DateTime values.
        owner.startDate = new DateTime(dateRangeDialog.getStartDate().getTime());
        owner.endDate = new DateTime(dateRangeDialog.getEndDate().getTime());
        owner.refreshTrips();
        dialog.dismiss();
    }
}
