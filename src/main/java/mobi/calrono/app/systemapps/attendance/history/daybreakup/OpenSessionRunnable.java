/*
 * Opens the session breakup screen for one row of a loaded attendance list, posted with a short
 * delay by DayBreakup.onAttendanceLoaded.
 */
package mobi.calrono.app.systemapps.attendance.history.daybreakup;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.systemapps.attendance.history.SharedValueHolder;
import mobi.calrono.app.systemapps.attendance.history.sessionbreakup.SessionBreakup;
import mobi.calrono.app.util.ActivityTransitions;

import org.json.JSONArray;

class OpenSessionRunnable implements Runnable {
    final View view;
    final DayBreakup activity;
    final JSONArray array;

    OpenSessionRunnable(DayBreakup activity, View view, JSONArray array) {
        this.view = view;
        this.activity = activity;
        this.array = array;
    }

    @Override
    public void run() {
        // open the activity on this tag
        int tag = (Integer) view.getTag();
        Intent intent = new Intent(activity.context, SessionBreakup.class);
        intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        intent.putExtra("date", array.optJSONObject(tag).optString("date", null));
        intent.putExtra("viewType", activity.viewType);
        intent.putExtra("author", activity.attendanceData.toString());
        // The whole list goes through SharedValueHolder instead of the intent, so the next screen
        // gets every row, not only the chosen one.
        SharedValueHolder.getInstance().setValue(array);
        intent.putExtra("list_position", tag);
        activity.startActivity(intent);
        ActivityTransitions.pushFromRight(activity.activity);
    }
}
