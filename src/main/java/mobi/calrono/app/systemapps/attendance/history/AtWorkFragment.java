package mobi.calrono.app.systemapps.attendance.history;

import android.widget.TextView;

import mobi.calrono.app.systemapps.attendance.AttendanceHelper;

import org.json.JSONArray;

/**
 * The "At work" tab: days worked (month views) or people at work (team view).
 */
public class AtWorkFragment extends AttendanceHistoryBaseFragment {
    /** Whether the list shown is for the current month (or today in the team view). */
    public boolean isCurrent;

    @Override
    AttendanceHelper.WorkStatus getWorkStatus() {
        return AttendanceHelper.WorkStatus.AT_WORK;
    }

    @Override
    TextView getCountView() {
        return activity.atWorkCount;
    }

    /**
     * The list comes from local data when loadedLocally is true; the spinner then stops, as no
     * server reply is awaited for it.
     */
    public void showAtWorkList(JSONArray list, boolean isCurrent, boolean loadedLocally) {
        this.isCurrent = isCurrent;
        showList(list);
        if (loadedLocally) {
            stopRefresh();
        }
    }

    /** Empties the list before another month is loaded. */
    public void resetAtWorkList() {
        showList(new JSONArray());
    }
}
