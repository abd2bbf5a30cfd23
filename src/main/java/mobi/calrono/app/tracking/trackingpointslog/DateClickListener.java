package mobi.calrono.app.tracking.trackingpointslog;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Opens a date picker at the day shown; DateSetListener then loads that day's points.
 */
class DateClickListener implements View.OnClickListener {
    final RawTrackingPointsActivity activity;

    DateClickListener(RawTrackingPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = activity.calendar;
        new DatePickerDialog(activity, new DateSetListener(this), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
