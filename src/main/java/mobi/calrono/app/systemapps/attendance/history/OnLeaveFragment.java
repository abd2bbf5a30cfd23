/*
 * Fills the on-leave tab. The base fragment reads its ON_LEAVE status and the activity's
 * onLeaveCount view from the overrides, and showOnLeaveList passes the list to showList.
 */
package mobi.calrono.app.systemapps.attendance.history;

import android.widget.TextView;

import mobi.calrono.app.systemapps.attendance.AttendanceHelper;

import org.json.JSONArray;

/**
 * The "On leave" tab: leave days, or people on leave.
 */
public class OnLeaveFragment extends AttendanceHistoryBaseFragment {
    @Override
    AttendanceHelper.WorkStatus getWorkStatus() {
        return AttendanceHelper.WorkStatus.ON_LEAVE;
    }

    @Override
    TextView getCountView() {
        return activity.onLeaveCount;
    }

    public void showOnLeaveList(JSONArray list) {
        showList(list);
    }
}
