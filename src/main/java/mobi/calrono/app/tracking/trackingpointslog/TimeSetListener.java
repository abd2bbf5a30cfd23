/*
 * Writes a picked time into the target view, prefixed by the date view's text. It then parses that
 * text back into startDate or endDate and filters the activity again.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimePickClickListener parent;

    TimeSetListener(TimePickClickListener timePickClickListener) {
        this.parent = timePickClickListener;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        try {
            // Hours 12 to 23 are PM, and 13 to 23 lose 12; for example, 15 and 7 give 3:7 PM. Hour
            // 0 stays 0 AM, and minutes are not zero-padded.
            if (hourOfDay > 12 || hourOfDay == 12) {
                if (hourOfDay != 12) {
                    hourOfDay -= 12;
                }
                this.parent.textView.setText(this.parent.activity.dateView.getText() + " " + hourOfDay + ":" + minute + " PM");
            } else {
                this.parent.textView.setText(this.parent.activity.dateView.getText() + " " + hourOfDay + ":" + minute + " AM");
            }
            // The pattern reads the date view's day-month-year text plus the time; the AM and PM
            // markers come from the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
            if (this.parent.textView.equals(this.parent.activity.fromView)) {
                this.parent.activity.startDate = simpleDateFormat.parse(this.parent.activity.fromView.getText().toString());
                this.parent.activity.applyFilter(false);
                // The return keeps endDate untouched when the from view was the one set.
                return;
            }
            this.parent.activity.endDate = simpleDateFormat.parse(this.parent.activity.toView.getText().toString());
            this.parent.activity.applyFilter(false);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
