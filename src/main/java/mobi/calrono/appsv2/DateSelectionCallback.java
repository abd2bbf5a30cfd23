/*
 * Receives the date chosen for a workflow trail card and asks the card's adapter to update the due
 * date, passing the holder's due date view and the item that was clicked.
 */
package mobi.calrono.appsv2;

import java.util.Date;

import mobi.calrono.app.util.DateSelectionListener;

class DateSelectionCallback implements DateSelectionListener {
    final TrailDueDateClickListener pending;

    DateSelectionCallback(TrailDueDateClickListener clickListener) {
        this.pending = clickListener;
    }

    @Override
    public void onDateSelected(Date date) {
        this.pending.holder.adapter.updateDueDate(date, this.pending.holder.dueDate, this.pending.item);
    }
}
