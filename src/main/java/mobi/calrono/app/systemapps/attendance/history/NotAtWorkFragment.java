package mobi.calrono.app.systemapps.attendance.history;

import android.widget.TextView;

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

    @Override
    TextView getCountView() {
        return activity.notAtWorkCount;
    }

    public void showNotAtWorkList(JSONArray list) {
        showList(list);
    }
}
