package mobi.calrono.app.systemapps.attendance.history;

import mobi.calrono.app.systemapps.attendance.AttendanceHelper;

import org.json.JSONArray;

/**
 * The "Not at work" tab: working days without attendance, or people who have not started.
 */
public class NotAtWorkFragment extends AttendanceHistoryBaseFragment {
    @Override
    AttendanceHelper.WorkStatus getWorkStatus() {
        return AttendanceHelper.WorkStatus.NOT_AT_WORK;
    }

    public void showNotAtWorkList(JSONArray list) {
        showList(list);
    }
}
