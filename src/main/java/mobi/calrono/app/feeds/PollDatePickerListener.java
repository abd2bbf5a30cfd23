/*
 * On click, asks DashboardUtils to show a date picker for NewPollActivity. It hands over a fresh
 * Calendar, the start-date text view, the current time in milliseconds and the activity's
 * endDateTimeFormat.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.misdashboard.DashboardUtils;

class PollDatePickerListener implements View.OnClickListener{

   final NewPollActivity activity;

    PollDatePickerListener(NewPollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        DashboardUtils.showDatePicker(now, activity.tvStartDate, activity, true, new Date().getTime(), -1, activity.endDateTimeFormat, null);
    }
}
