package mobi.calrono.app.systemapps.attendance.history;

import android.view.View;

/**
 * The toolbar's back arrow acts as the back key.
 */
class BackClickListener implements View.OnClickListener {
    final AttendanceHistoryBaseActivity activity;

    BackClickListener(AttendanceHistoryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
