/*
 * Opens a 12-hour time picker for either the from view or the to view of the activity. The picker
 * starts at the matching startDate or endDate, or at the current time when that date is unset.
 * TimeSetListener handles the chosen time and reaches textView through this object.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.svasa.R;

class TimePickClickListener implements View.OnClickListener {
    final RawTrackingPointsActivity activity;
    final TextView textView;

    TimePickClickListener(RawTrackingPointsActivity rawTrackingPointsActivity, TextView textView) {
        this.activity = rawTrackingPointsActivity;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // Views are compared with equals, so any text view other than fromView is treated as the
        // to view.
        if (this.textView.equals(this.activity.fromView)) {
            if (this.activity.startDate != null) {
                calendar.setTime(this.activity.startDate);
            } else {
                calendar.setTime(new Date());
            }
        } else if (this.activity.endDate != null) {
            calendar.setTime(this.activity.endDate);
        } else {
            calendar.setTime(new Date());
        }
        new TimePickerDialog(this.activity, R.style.PickerDialogTheme, new TimeSetListener(this), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }
}
