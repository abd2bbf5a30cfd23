/*
 * Writes the date picked for a NewEventActivity field back to both the screen and the event draft.
 * The owning DateFieldClickListener's isStart picks the from or to views. Each view gets US-locale
 * text: a day with a short month name, and a 12-hour time with AM or PM. The date is stored on
 * eventPost as a UTC string through ServerDateUtils.
 */
package mobi.calrono.app.feedsV2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.util.DateSelectionListener;
import mobi.calrono.app.util.ServerDateUtils;

class DatePickedListener implements DateSelectionListener {
    final DateFieldClickListener owner;

    DatePickedListener(DateFieldClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSelected(Date date) {
        if (owner.isStart) {
            // SimpleDateFormat uses the device's default time zone for the shown text, while the
            // stored value is formatted as UTC.
            owner.activity.fromDateView.setText(new SimpleDateFormat("dd MMM", Locale.US).format(date));
            owner.activity.fromTimeView.setText(new SimpleDateFormat("hh:mm a", Locale.US).format(date));
            owner.activity.eventPost.setStart_date(ServerDateUtils.formatDefaultUtc(date));
        } else {
            owner.activity.toDateView.setText(new SimpleDateFormat("dd MMM", Locale.US).format(date));
            owner.activity.toTimeView.setText(new SimpleDateFormat("hh:mm a", Locale.US).format(date));
            owner.activity.eventPost.setEnd_date(ServerDateUtils.formatDefaultUtc(date));
        }
    }
}
