package mobi.calrono.app.systemapps.attendance.history;

import android.view.View;

/**
 * Steps back one period (the screen stops at its lower bound), then dims the buttons to match.
 */
class PrevClickListener implements View.OnClickListener {
    final AttendanceHistoryBaseActivity activity;

    PrevClickListener(AttendanceHistoryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTabReselected();
        activity.checkAutoDateTime();
    }
}
