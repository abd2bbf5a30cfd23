/*
 * Finds the next attendance reminder for one account and sets a single wake-up alarm that
 * broadcasts to NotifierReceiver. runAttendanceCheck is the entry point: it clears the old alarm
 * and, if attendance data is cached, reads the workday profile and builds lookup maps of workdays,
 * special cases, approved leaves and holidays. It then walks forward a day at a time from now
 * until a day still has a reminder ahead. The check methods write shared fields (currentSession,
 * remindFor, sessionStr, isNightShift, isOff) as side effects, and scheduleAlarm reads them, so
 * the order of calls decides the result.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceScheduler {
    private int requestCode;
    private AlarmManager alarmManager;
    private Context context;
    private DateTime currentDate;
    private JSONObject currentSession;
    private JSONArray workdays;
    private String accountId;
    /**
     * Key of the current session's time that the alarm targets: "from_time", "half_time" or
     * "to_time".
     */
    private String remindFor = "from_time";
    private String sessionStr;
    /**
     * Joda's getDayOfWeek returns 1 for Monday through 7 for Sunday, so index 0 is never read;
     * Wednesday gives 3 and maps to "wednesday".
     */
    private String[] dayNames = new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    private HashMap<String, JSONObject> workdayMap = new HashMap<>();
    private boolean isNightShift = false;

    private int currentMonth;
    private boolean isOff = false;

    /**
     * Both maps are keyed by "dd-MM-yyyy" date and hold every session value recorded for that
     * date, in the order the entries were read.
     */
    private HashMap<String, ArrayList<String>> leaveMap = new HashMap<>();
    private HashMap<String, ArrayList<String>> holidayMap = new HashMap<>();
    private JSONArray specialCases;
    private HashMap<String, JSONObject> specialCaseMap = new HashMap<>();

    public AttendanceScheduler(Context context, String accountId) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.accountId = accountId;
        // One request code per account means that setting a new alarm with the same PendingIntent
        // replaces the account's previous alarm.
        this.requestCode = accountId.hashCode() + 101;
    }

    /**
     * loadWorkdays must run before resolveSessionTimes, which looks sessions up in workdayMap;
     * workdays and specialCases must already be set by scheduleAttendance.
     */
    private void initSchedule(DateTime dateTime) {
        loadWorkdays();
        resolveSessionTimes(dateTime);
        loadSpecialCases();
        loadLeaves();
        loadHolidays();
    }

    /**
     * Only the first holiday profile is read, and its "holidays" value is a JSON array stored as a
     * string.
     */
    private void loadHolidays() {
        JSONArray jsonArray = DataCache.getJsonArray(context, "holidayProfiles_" + accountId);
        if (jsonArray.length() > 0) {
            JSONArray holidayData = AppHelper.parseJsonArray(jsonArray.optJSONObject(0).optString("holidays"));
            addDateRanges(holidayData, holidayMap);
        }
    }

    private void loadLeaves() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        JSONArray approvedLeaves = dbHelper.getApprovedLeaves(accountId);
        addDateRanges(approvedLeaves, leaveMap);
    }

    /**
     * Entries are keyed by their "day" value, so when two special cases share a weekday the later
     * one wins.
     */
    private void loadSpecialCases() {
        if (specialCases != null) {
            for (int i = 0; i < specialCases.length(); i++) {
                specialCaseMap.put(specialCases.optJSONObject(i).optString("day"), specialCases.optJSONObject(i));
            }
        }
    }

    /**
     * As with special cases, a repeated weekday keeps the last entry.
     */
    private void loadWorkdays() {
        for (int i = 0; i < workdays.length(); i++) {
            String day = workdays.optJSONObject(i).optString("day");
            workdayMap.put(day, workdays.optJSONObject(i));
        }
    }

    /**
     * Returns true only when a non-"off" special case applies to the current weekday and week of
     * the month, switching currentSession to it. An "off" case sets isOff and returns false so
     * shouldSkipDay skips the day; every other path clears isOff. Week example: day of month 15
     * gives (15 - 1) / 7 + 1 = 3.
     */
    private boolean matchesSpecialCase() {
        String day = dayNames[currentDate.getDayOfWeek()];
        if (specialCaseMap != null && specialCaseMap.size() > 0 && specialCaseMap.containsKey(day)) {
            JSONObject specialDay = specialCaseMap.get(day);
            int week = (currentDate.getDayOfMonth() - 1) / 7 + 1;
            if (specialDay.optInt("week") == week) {
                String session = specialDay.optString("session");
                switch (session) {
                    case "off":
                        isOff = true;
                        return false;
                    default:
                        currentSession = specialDay;
                        return true;
                }
            }
        }

        isOff = false;

        return false;
    }

    private void scheduleAttendance() {
        JSONArray result = DataCache.getJsonArray(context, "workdayProfiles_" + accountId);
        // A missing or empty profile schedules nothing; the cancel in runAttendanceCheck has
        // already removed any old alarm.
        if (result != null && result.length() != 0) {
            workdays = result.optJSONObject(0).optJSONArray("workdays");
            if (workdays != null && workdays.length() != 0) {
                specialCases = result.optJSONObject(0).optJSONArray("special_cases");
                cancelAlarm();
                currentDate = new DateTime();
                currentMonth = currentDate.getMonthOfYear();

                initSchedule(currentDate);

                // The loop condition calls matchesSpecialCase first, so a day with a matching
                // special session is taken at once without the leave, holiday or time checks.
                String day = dayNames[currentDate.getDayOfWeek()];
                String date = AppHelper.formatDateTime(currentDate, "dd-MM-yyyy");

                // advance day by day until a day with a session still to remind about is found
                while (!matchesSpecialCase() && shouldSkipDay(date, day)) {
                    currentDate = currentDate.plusDays(1);

                    if (currentDate.getMonthOfYear() != currentMonth) {
                        currentMonth = currentDate.getMonthOfYear();
                        resolveSessionTimes(currentDate);
                    }

                    date = AppHelper.formatDateTime(currentDate, "dd-MM-yyyy");
                    day = dayNames[currentDate.getDayOfWeek()];
                    // A weekday with no workday entry leaves this null, and shouldSkipDay then
                    // reports the day as not working unless the special-case map has the date as a
                    // key.
                    currentSession = workdayMap.get(day);

                    // Re-derives remindFor, sessionStr and isNightShift for the new day so the
                    // next skip check and the final alarm use that day's times.
                    resolveSessionTimes(currentDate);
                }

                scheduleAlarm(date);
            }
        }
    }

    /**
     * Cancels first so that an account with no cached attendance data ends up with no alarm at
     * all.
     */
    public void runAttendanceCheck() {
        cancelAlarm();

        boolean isCached = AppUtils.isCached(accountId, context, "attendance");

        if (!isCached) {
            return;
        }

        try {
            scheduleAttendance();
        } catch (Exception ex) {
            ex.printStackTrace();

            JSONObject extraInfo = AppHelper.buildJsonObject(
                "workdayProfiles", workdays,
                "currentDaySession", currentSession,
                "remindFor", remindFor,
                "currentDate", currentDate,
                "sessionStr", sessionStr,
                "is_night_shift", isNightShift
            );

            JSONObject bugReport = CalronoApplication.buildErrorReport(ex, context);
            AppHelper.putJsonValue(bugReport, "extra_info", extraInfo);
            AppHelper.putJsonValue(bugReport, "type", "anomaly");

            DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
            dbHelper.saveBugReport(bugReport, true);
        }
    }

    /**
     * Returns true only when the special-case map lacks the date key and workdayMap lacks the
     * weekday.
     */
    private boolean isNotWorkingDay(String date, String day) {
        if (specialCaseMap.containsKey(date)) {
            return false;
        } else if (workdayMap.containsKey(day)) {
            return false;
        }

        return true;
    }

    /**
     * Compares now with the remindFor time on the given date. On a night shift, the to_time falls
     * the next morning: from 10:00 PM to 06:00 AM, to_time parses to 06:00 AM on the same date and
     * is moved one day on.
     */
    private boolean isAfterSessionEnd(String date) {
        DateTime sessionEndTime = sessionTime(date, remindFor);
        if (isNightShift && remindFor.equals("to_time")) {
            sessionEndTime = sessionEndTime.plusDays(1);
        }
        DateTime currentTime = new DateTime();
        return currentTime.isAfter(sessionEndTime);
    }

    private void scheduleAlarm(String date) {
        DateTime sessionTime = sessionTime(date, remindFor);

        if (isNightShift && remindFor.equals("to_time")) {
            sessionTime = sessionTime.plusDays(1);
        }

        String action;
        String title;

        // A half-time reminder is a stop notice with action "to_time" in the first session and a
        // start notice with action "from_time" otherwise.
        if (remindFor.equals("half_time")) {
            if (sessionStr.equals("first")) {
                title = context.getString(R.string.stop_attendance_noti_txt);
                action = "to_time";
            } else {
                title = context.getString(R.string.start_attendance_noti_txt);
                action = "from_time";
            }
        } else {
            action = remindFor;
            title = action.equals("from_time") ? context.getString(R.string.start_attendance_noti_txt) : context.getString(R.string.stop_attendance_noti_txt);
        }

        Log.v( "calrono", "Alarm is set at - " + sessionTime.toString() + " accountId - " + "{" + " " + accountId + " " + "}" + " (NEW)");

        Intent alarmReceiverIntent = new Intent(context, NotifierReceiver.class);
        alarmReceiverIntent.putExtra("attendance_notification_action_key", action);
        alarmReceiverIntent.putExtra("attendance_notification_string_key", title);
        alarmReceiverIntent.putExtra("accountId", accountId);
        // FLAG_UPDATE_CURRENT swaps in the new extras if a PendingIntent with this request code
        // already exists.
        PendingIntent alarmReceiverPendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, sessionTime.getMillis(), alarmReceiverPendingIntent);
    }

    /**
     * Returns true when both from_time and half_time have passed, leaving nothing in the first
     * half. Otherwise it sets remindFor to whichever comes next and returns false; either way
     * sessionStr becomes "first".
     */
    private boolean resolveFirstSession(String date) {
        sessionStr = "first";

        if (new DateTime().isBefore(sessionTime(date, "from_time"))) {
            remindFor = "from_time";
        } else if (new DateTime().isBefore(sessionTime(date, "half_time"))) {
            remindFor = "half_time";
        } else {
            return true;
        }

        return false;
    }

    /**
     * Same as resolveFirstSession for the second half, using half_time and to_time and setting
     * sessionStr to "second".
     */
    private boolean resolveSecondSession(String date) {
        sessionStr = "second";

        if (new DateTime().isBefore(sessionTime(date, "half_time"))) {
            remindFor = "half_time";
        } else if (new DateTime().isBefore(sessionTime(date, "to_time"))) {
            remindFor = "to_time";
        } else {
            return true;
        }

        return false;
    }

    /**
     * Expands each leave or holiday entry into per-date session lists. For a range over three
     * dates, the first gets from_session, the last gets to_session and the middle gets "full"; a
     * range yielding one date records only from_session, because index 0 is checked first.
     */
    private void addDateRanges(JSONArray jsonArray, HashMap<String, ArrayList<String>> map) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            String fromDate = obj.optString("from_date", null);
            String toDate = obj.optString("to_date", null);

            if (toDate != null) {
                ArrayList<String> datesInRange = AppHelper.getDatesInRange(fromDate, toDate, "dd-MM-yyyy");

                for (int j = 0; j < datesInRange.size(); j++) {
                    JSONObject session = new JSONObject();
                    String date = datesInRange.get(j);
                    String section;

                    if (j == 0) {
                        section = obj.optString("from_session", null);
                    } else if (j == datesInRange.size() - 1) {
                        section = obj.optString("to_session", null);
                    } else {
                        section = "full";
                    }

                    AppHelper.putJsonValue(session, "session", section);
                    AppHelper.putJsonValue(session, "date", date);

                    if (map.containsKey(date)) {
                        ArrayList<String> sessions = map.get(date);
                        sessions.add(section);
                        map.put(date, sessions);
                    } else {
                        ArrayList<String> sessions = new ArrayList<>();
                        sessions.add(section);
                        map.put(date, sessions);
                    }
                }
            } else {
                // An entry without a to_date counts as the single from_date with its from_session.
                ArrayList<String> sessions = map.containsKey(obj.optString("from_date")) ? map.get(obj.optString("from_date")) : new ArrayList<String>();
                sessions.add(obj.optString("from_session"));

                map.put(obj.optString("from_date"), sessions);
            }
        }
    }

    /**
     * Returns true when leave covers the session or the whole date. Otherwise it falls through to
     * resolving that session's times, which returns true once they have passed and may change
     * remindFor and sessionStr.
     */
    private boolean isOnLeaveSession(String session, String date) {
        boolean isOnLeave;

        if (leaveMap.containsKey(date)) {
            ArrayList<String> dateLeaves = leaveMap.get(date);

            isOnLeave = dateLeaves.contains(session) || dateLeaves.contains("full");

            if (isOnLeave) {
                return true;
            }
        }

        return session.equals("second") ? resolveSecondSession(date) : resolveFirstSession(date);
    }

    /**
     * Uses the workday entry for the date's weekday and returns without any change when there is
     * none. A second session reminds at half_time until it passes, then at to_time; other sessions
     * remind at from_time until it passes, then at half_time for "first" and at to_time otherwise.
     */
    private void resolveSessionTimes(DateTime date) {
        DateTime now = new DateTime();
        String day = dayNames[date.getDayOfWeek()];
        JSONObject currentSession = workdayMap.get(day);

        if (currentSession == null) { return; }

        this.currentSession = currentSession;
        sessionStr = currentSession.optString("session");

        DateTime fromTime = sessionTime(AppHelper.formatDateTime(date, "dd-MM-yyyy"), "from_time");
        DateTime halfTime = sessionTime(AppHelper.formatDateTime(date, "dd-MM-yyyy"), "half_time");
        DateTime toTime = sessionTime(AppHelper.formatDateTime(date, "dd-MM-yyyy"), "to_time");

        // detect night shift
        isNightShift = fromTime.isAfter(toTime);

        if (currentSession.optString("session").equals("second")) {
            if (now.isBefore(halfTime)) {
                remindFor = "half_time";
            } else {
                remindFor = "to_time";
            }
        } else {
            if (fromTime.isAfter(toTime)) {
                isNightShift = true;
            }

            if (now.isBefore(fromTime)) {
                remindFor = "from_time";
            } else if (currentSession.optString("session").equals("first")) {
                remindFor = "half_time";
            } else {
                remindFor = "to_time";
            }
        }


        // When the entry's value under the key named by sessionStr equals its from_time or to_time
        // string, the half-time reminder becomes that reminder instead.
        if (remindFor.equals("half_time")) {
            if (currentSession.optString(sessionStr).equals(currentSession.optString("from_time"))) {
                remindFor = "from_time";
            } else if (currentSession.optString(sessionStr).equals(currentSession.optString("to_time"))) {
                remindFor = "to_time";
            }
        }
    }

    /**
     * A "full" entry skips the day. Otherwise only the first recorded session is read: a half-day
     * holiday skips the day when the other half is also a holiday, on leave, or already over. Any
     * other value skips the day, and the leave check may change remindFor.
     */
    private boolean hasHolidaySession(String date) {
        if (holidayMap.containsKey(date)) {
            ArrayList<String> sessions = holidayMap.get(date);

            if (sessions == null || sessions.size() == 0) {
                return false;
            }

            if (sessions.contains("full")) {
                return true;
            }

            String session = sessions.get(0);

            switch (session) {
                case "second":
                    return sessions.contains("first") || isOnLeaveSession("first", date);
                case "first":
                    return sessions.contains("second") || isOnLeaveSession("second", date);
                default:
                    return true;
            }
        }

        return false;
    }

    /**
     * Appends the current session's time string to the date and parses with "dd-MM-yyyy hh:mm a",
     * so times must be 12-hour with an AM/PM marker, such as "09:30 AM"; currentSession must be
     * set.
     */
    private DateTime sessionTime(String date, String session) {
        return AppHelper.parseDateTime(date + " " + currentSession.optString(session), "dd-MM-yyyy hh:mm a");
    }

    /**
     * Clears the account's alarm by cancelling both the PendingIntent and any alarm set with it;
     * unlike AttendanceAlarmCanceller, it does not touch request code 0.
     */
    public void cancelAlarm() {
        Intent intent = new Intent(context, NotifierReceiver.class);
        intent.putExtra("attendance_notification_action_key", "from_time");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pendingIntent != null) {
            pendingIntent.cancel();
        }
        alarmManager.cancel(pendingIntent);
    }

    /**
     * The checks stop at the first true result, so isAfterSessionEnd is reached only after the
     * holiday and leave checks, which may have moved remindFor, and it reads that updated target.
     */
    private boolean shouldSkipDay(String date, String day) {
        return isNotWorkingDay(date, day) ||
            hasHolidaySession(date) ||
            hasLeaveSession(date) ||
            isOff ||
            isAfterSessionEnd(date);
    }

    /**
     * Mirrors hasHolidaySession, but for a half-day leave it checks only whether the other half is
     * also on leave or its times have passed.
     */
    private boolean hasLeaveSession(String date) {
        if (leaveMap.containsKey(date)) {
            ArrayList<String> sessions = leaveMap.get(date);

            if (sessions == null || sessions.size() == 0) {
                return false;
            }

            if (sessions.contains("full")) {
                return true;
            }

            String session = sessions.get(0);

            switch (session) {
                case "second":
                    return sessions.contains("first") || resolveFirstSession(date);
                case "first":
                    return sessions.contains("second") || resolveSecondSession(date);
                default:
                    return true;
            }
        }

        return false;
    }
}
