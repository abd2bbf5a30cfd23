/*
 * Handles the server's monthly attendance history. It stops the current page's refresh, and on a
 * 200 reply with success true and a result it saves that result locally under the first day of its
 * month and applies it to the pages.
 */
package mobi.calrono.app.systemapps.attendance.history.daybreakup;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.systemapps.attendance.history.AttendanceHistoryBaseFragment;

import org.json.JSONObject;

class MonthlyHistoryResponseListener implements ResponseCallback {
    final DayBreakup screen;
    MonthlyHistoryResponseListener(DayBreakup screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        AttendanceHistoryBaseFragment fragment = (AttendanceHistoryBaseFragment)
                screen.pageFragments.get(screen.viewPager.getCurrentItem());
        fragment.stopRefresh();
        if (statusCode == 200) {
            JSONObject jsonResponse = AppHelper.parseJsonObject(response);
            boolean success = jsonResponse.optBoolean("success");
            if (success) {
                JSONObject result = jsonResponse.optJSONObject("result");
                if (result != null) {
                    // Pads the month to two digits, so month 3 gives "03" and the key
                    // "<year>-03-01"; months 10 to 12 are used as they are.
                    String month = result.optInt("month") < 10 ? "0" + result.optString("month") :
                            result.optString("month");
                    String date = result.optString("year") + "-" + month + "-01";
                    screen.sessionData.saveAttendanceHistory(screen.getApplicationContext(),
                            result, jsonResponse.optString("accountId"),
                            result.optString("attendanceUserId"), date, 0);
                    screen.applyWorkingDays(result, true);
                }
            }
        }
        // All three pages stop refreshing whatever the status, so none stays refreshing after a
        // failed request.
        screen.workingDaysFragment.stopRefresh();
        screen.notWorkingDaysFragment.stopRefresh();
        screen.onLeaveFragment.stopRefresh();
    }
}
