package mobi.calrono.app.systemapps.attendance.history;

import android.view.View;

/**
 * Steps forward one period (the screen stops at the current one), then dims the buttons to match.
 */
class NextClickListener implements View.OnClickListener {
    final AttendanceHistoryBaseActivity activity;

    NextClickListener(AttendanceHistoryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onMonthChanged();
        activity.checkAutoDateTime();
    }
}
