// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// the attendance part's endpoints: attendance actions (start, pause, resume, stop of the day), their
// history, the attendance reminder settings, and the check-in and geofence visit uploads.
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The server keeps each attendance action the app posts as a record of "attendanceActions": the
 * action as posted ("action" login/pause/resume/logout, "action_time" dd-MM-yyyy HH:mm:ss.SSS,
 * "action_sequence", location, "office", "display_location", ...) plus "userId" and "accountId".
 * <ul>
 * <li>attendance/store-attendance-details/ (AttendanceHelper.storeAttendanceDetails): bulkData
 * {"user", "accountId", "data": [actions]}; each action is stored once per user, account and
 * action_sequence. Answer {"success", "accountId", "result": [{"action_sequence", "exist": whether it
 * was held already, "attendance": the stored action}]}.</li>
 * <li>attendance//last-session/ (AttendanceMainActivity.sendLastSessionRequest, AttndMapView): bulkData
 * {"user", "accountId"}: "result" is that user's last session, i.e. the held actions from the latest
 * login on, in sequence order (empty when none).</li>
 * <li>attendance/get-attendance-history/ (DayBreakup, UserBreakup): bulkData {"type": "monthly", "user",
 * "month", "year", "accountId"} gives {"month", "year", "attendanceUserId", "working_days": that
 * month's actions of the user (of someone else: grouped into day rows, see daySummaries),
 * "not_working_days": the past workdays of the month (by the account's workday profile, holidays left
 * out) without any action or leave, each with the session worked that day, "on_leave": the user's
 * approved "leaves" days {"date", "type": the leave type's name, "session"}}; {"type": "daily", "date"
 * dd-MM-yyyy, "accountId"} (a manager's team view) gives {"attendance_date", "at_work": a row per member
 * (the manager's team: the account's others; the team view opens a row's month as day rows, the own
 * month comes as actions) with actions that day (last action, its time, worked time, place; a pause as "paused" for how long),
 * "not_at_work", "on_leave"}; each row's "author" has the member's "joining_date" {"month", "year"} (of
 * the first held action), where their month starts.
 * Someone else's history is only given to a manager of the same account.</li>
 * <li>calrono/settings/ (AttendanceSettingsDialog): bulkData {"attendance": {...}, "userId",
 * "accountId"}: kept as the user's "attendanceSettings" record, whose values the sign-in's "settings"
 * carry over the account's (settingsOf).</li>
 * <li>checks/store-checkin-checkout-data/ and tracking/store-visit-location/ (TrackingHelper
 * sendCheckIns, sendVisitLocations): the posted "checked_data" and "visit_locations" are kept in
 * "checkins" and "visits", tagged with the signed-in user.</li>
 * </ul>
 * Every call needs a signed-in user (Authorization header); the account is the user's own.
 */
public final class AttendanceEndpoints implements Endpoints {
    static final DateTimeFormatter ACTION_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss.SSS", Locale.US);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);
    static final DateTimeFormatter LIST_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    @Override
    public void register(Server server) {
        server.route("attendance/store-attendance-details", AttendanceEndpoints::storeDetails);
        server.route("attendance//last-session", AttendanceEndpoints::lastSession);
        server.route("attendance/last-session", AttendanceEndpoints::lastSession);
        server.route("attendance/get-attendance-history", AttendanceEndpoints::history);
        server.route("calrono/settings", AttendanceEndpoints::settings);
        server.route("checks/store-checkin-checkout-data", request -> keepUploads(request, "checked_data", "checkins"));
        server.route("tracking/store-visit-location", request -> keepUploads(request, "visit_locations", "visits"));
    }

    static Reply storeDetails(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        String accountId = user.optString("account");
        String userId = user.optString("_id");
        JSONArray actions = data.optJSONArray("data");
        JSONArray result = new JSONArray();
        Store store = request.store();
        synchronized (store) {
            for (int i = 0; actions != null && i < actions.length(); i++) {
                JSONObject action = actions.optJSONObject(i);
                if (action == null) {
                    continue;
                }
                JSONObject held = findAction(store, userId, accountId, action.optInt("action_sequence"));
                boolean exist = held != null;
                if (!exist) {
                    held = copy(action);
                    Reply.put(held, "userId", userId);
                    Reply.put(held, "accountId", accountId);
                    store.add("attendanceActions", held);
                }
                JSONObject entry = new JSONObject();
                Reply.put(entry, "action_sequence", action.optInt("action_sequence"));
                Reply.put(entry, "exist", exist);
                Reply.put(entry, "attendance", publicAction(held));
                result.put(entry);
            }
        }
        request.server().log("attendance: " + userId + " sent " + result.length() + " action(s)");
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "status", "ok");
        Reply.put(body, "accountId", accountId);
        Reply.put(body, "result", result);
        return Reply.json(200, body);
    }

    static Reply lastSession(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        String accountId = user.optString("account");
        Store store = request.store();
        JSONArray session = new JSONArray();
        synchronized (store) {
            JSONObject target = visibleUser(store, user, request.data().optString("user", user.optString("_id")));
            if (target == null) {
                return Reply.error(403, "Not allowed");
            }
            List<JSONObject> actions = actionsOf(store, target.optString("_id"), accountId);
            int start = -1;
            for (int i = actions.size() - 1; i >= 0 && start < 0; i--) {
                if ("login".equals(actions.get(i).optString("action"))) {
                    start = i;
                }
            }
            for (int i = Math.max(start, 0); start >= 0 && i < actions.size(); i++) {
                session.put(publicAction(actions.get(i)));
            }
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "status", "ok");
        Reply.put(body, "accountId", accountId);
        Reply.put(body, "result", session);
        return Reply.json(200, body);
    }

    static Reply history(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        String accountId = user.optString("account");
        Store store = request.store();
        JSONObject result;
        synchronized (store) {
            if ("daily".equals(data.optString("type"))) {
                if (!user.optBoolean("isManager")) {
                    return Reply.error(403, "Not allowed");
                }
                LocalDate day = parseDay(data.optString("date"));
                if (day == null) {
                    return Reply.error(400, "Bad date");
                }
                result = daily(store, accountId, day, user.optString("_id"));
            } else {
                JSONObject target = visibleUser(store, user, data.optString("user", user.optString("_id")));
                if (target == null) {
                    return Reply.error(403, "Not allowed");
                }
                int month = data.optInt("month", LocalDate.now().getMonthValue());
                int year = data.optInt("year", LocalDate.now().getYear());
                if (month < 1 || month > 12) {
                    return Reply.error(400, "Bad month");
                }
                result = monthly(store, target, accountId, YearMonth.of(year, month));
                if (target != user) {
                    Reply.put(result, "working_days", daySummaries(result.optJSONArray("working_days")));
                }
            }
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "status", "ok");
        Reply.put(body, "accountId", accountId);
        Reply.put(body, "result", result);
        return Reply.json(200, body);
    }

    static JSONObject monthly(Store store, JSONObject target, String accountId, YearMonth month) {
        String userId = target.optString("_id");
        JSONArray workingDays = new JSONArray();
        List<LocalDate> worked = new ArrayList<>();
        for (JSONObject action : actionsOf(store, userId, accountId)) {
            LocalDateTime time = parseTime(action.optString("action_time"));
            if (time != null && YearMonth.from(time).equals(month)) {
                workingDays.put(publicAction(action));
                worked.add(time.toLocalDate());
            }
        }
        JSONArray onLeave = new JSONArray();
        List<LocalDate> leaveDays = new ArrayList<>();
        for (JSONObject leave : store.findAll("leaves", "account", accountId)) {
            JSONObject applicant = leave.optJSONObject("user");
            if (applicant == null || !userId.equals(applicant.optString("_id")) || !leave.optString("status").startsWith("approved")) {
                continue;
            }
            for (LocalDate day : leaveDays(leave)) {
                if (YearMonth.from(day).equals(month)) {
                    JSONObject entry = new JSONObject();
                    Reply.put(entry, "date", LIST_DATE.format(day));
                    JSONObject type = leave.optJSONObject("type");
                    Reply.put(entry, "type", type == null ? "" : type.optString("type"));
                    Reply.put(entry, "session", LeaveEndpoints.sessionOn(leave, day));
                    onLeave.put(entry);
                    leaveDays.add(day);
                }
            }
        }
        JSONArray notWorking = new JSONArray();
        LocalDate today = LocalDate.now();
        JSONObject workdays = store.find("workdayProfiles", "account", accountId);
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && day.isBefore(today); day = day.plusDays(1)) {
            String session = workdaySession(workdays, day);
            if (session != null && !isHoliday(store, accountId, day) && !worked.contains(day) && !leaveDays.contains(day)) {
                JSONObject entry = new JSONObject();
                Reply.put(entry, "date", LIST_DATE.format(day));
                Reply.put(entry, "session", session);
                notWorking.put(entry);
            }
        }
        JSONObject result = new JSONObject();
        Reply.put(result, "month", month.getMonthValue());
        Reply.put(result, "year", month.getYear());
        Reply.put(result, "attendanceUserId", userId);
        Reply.put(result, "working_days", workingDays);
        Reply.put(result, "not_working_days", notWorking);
        Reply.put(result, "on_leave", onLeave);
        return result;
    }

    /**
     * Someone else's month (a manager's view of a team member, shown as sent): the actions grouped
     * into one row per day, newest first, a day starting at a login on another day than the last.
     */
    static JSONArray daySummaries(JSONArray actions) {
        List<List<JSONObject>> days = new ArrayList<>();
        LocalDate loginDay = null;
        for (int i = 0; i < actions.length(); i++) {
            JSONObject action = actions.optJSONObject(i);
            LocalDateTime time = parseTime(action.optString("action_time"));
            if (days.isEmpty() || ("login".equals(action.optString("action")) && time != null && loginDay != null && !time.toLocalDate().equals(loginDay))) {
                days.add(new ArrayList<>());
            }
            if ("login".equals(action.optString("action")) && time != null) {
                loginDay = time.toLocalDate();
            }
            days.get(days.size() - 1).add(action);
        }
        JSONArray summaries = new JSONArray();
        for (int d = days.size() - 1; d >= 0; d--) {
            List<JSONObject> day = days.get(d);
            JSONObject last = day.get(day.size() - 1);
            LocalDateTime first = parseTime(day.get(0).optString("action_time"));
            LocalDateTime lastTime = parseTime(last.optString("action_time"));
            long minutes = workedMinutes(day);
            JSONObject summary = new JSONObject();
            Reply.put(summary, "date", first == null ? "" : LIST_DATE.format(first));
            Reply.put(summary, "display_action", last.optString("action"));
            Reply.put(summary, "display_time", lastTime == null ? "" : "pause".equals(last.optString("action")) ? sincePause(last) : CLOCK.format(lastTime));
            Reply.put(summary, "working_time", minutes);
            Reply.put(summary, "total_time", formatMinutes(minutes));
            Reply.put(summary, "display_location", last.optString("display_location"));
            Reply.put(summary, "latitude", last.opt("latitude"));
            Reply.put(summary, "longitude", last.opt("longitude"));
            Reply.put(summary, "break_ups", new JSONArray(day));
            summaries.put(summary);
        }
        return summaries;
    }

    static JSONObject daily(Store store, String accountId, LocalDate day, String managerId) {
        JSONArray atWork = new JSONArray();
        JSONArray notAtWork = new JSONArray();
        JSONArray onLeave = new JSONArray();
        for (JSONObject member : HomeEndpoints.accountUsers(store, accountId)) {
            if (managerId.equals(member.optString("_id"))) {
                continue;
            }
            JSONObject author = HomeEndpoints.profile(member);
            List<JSONObject> held = actionsOf(store, member.optString("_id"), accountId);
            LocalDateTime first = held.isEmpty() ? null : parseTime(held.get(0).optString("action_time"));
            if (first != null) {
                JSONObject joining = new JSONObject();
                Reply.put(joining, "month", first.getMonthValue());
                Reply.put(joining, "year", first.getYear());
                Reply.put(author, "joining_date", joining);
            }
            List<JSONObject> actions = new ArrayList<>();
            for (JSONObject action : held) {
                LocalDateTime time = parseTime(action.optString("action_time"));
                if (time != null && time.toLocalDate().equals(day)) {
                    actions.add(action);
                }
            }
            JSONObject leave = leaveOn(store, accountId, member.optString("_id"), day);
            JSONObject entry = new JSONObject();
            Reply.put(entry, "author", author);
            if (!actions.isEmpty()) {
                JSONObject last = actions.get(actions.size() - 1);
                boolean paused = "pause".equals(last.optString("action"));
                Reply.put(entry, "display_action", paused ? "paused" : last.optString("action"));
                Reply.put(entry, "display_time", paused ? sincePause(last) : CLOCK.format(parseTime(last.optString("action_time"))));
                Reply.put(entry, "total_time", formatMinutes(workedMinutes(actions)));
                Reply.put(entry, "action_sequence", last.optInt("action_sequence"));
                Reply.put(entry, "is_auto_logout", last.optBoolean("is_auto_logout"));
                if (last.has("office")) {
                    Reply.put(entry, "office", last.opt("office"));
                }
                if (last.has("display_location")) {
                    Reply.put(entry, "display_location", last.optString("display_location"));
                }
                if (last.has("latitude")) {
                    Reply.put(entry, "latitude", last.opt("latitude"));
                    Reply.put(entry, "longitude", last.opt("longitude"));
                }
                atWork.put(entry);
            } else if (leave != null) {
                JSONObject leaveEntry = new JSONObject();
                Reply.put(leaveEntry, "session", LeaveEndpoints.sessionOn(leave, day));
                Reply.put(entry, "leave", leaveEntry);
                onLeave.put(entry);
            } else {
                notAtWork.put(entry);
            }
        }
        JSONObject result = new JSONObject();
        Reply.put(result, "attendance_date", DAY.format(day));
        Reply.put(result, "at_work", atWork);
        Reply.put(result, "not_at_work", notAtWork);
        Reply.put(result, "on_leave", onLeave);
        return result;
    }

    static Reply settings(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        JSONObject record;
        synchronized (store) {
            record = store.find("attendanceSettings", "userId", user.optString("_id"));
            if (record == null) {
                record = new JSONObject();
                Reply.put(record, "userId", user.optString("_id"));
                Reply.put(record, "accountId", user.optString("account"));
                store.add("attendanceSettings", record);
            }
            JSONObject attendance = data.optJSONObject("attendance");
            Reply.put(record, "attendance", attendance == null ? new JSONObject() : attendance);
        }
        return Reply.ok(record);
    }

    /** The account's settings for a sign-in, with the user's kept attendance settings over the account's own. */
    static JSONObject settingsOf(Store store, JSONObject account, JSONObject user) {
        JSONObject settings = account.has("settings") ? copy(account.optJSONObject("settings")) : new JSONObject();
        JSONObject kept = store.find("attendanceSettings", "userId", user.optString("_id"));
        if (kept != null && kept.optJSONObject("attendance") != null) {
            JSONObject attendance = settings.has("attendance") ? settings.optJSONObject("attendance") : new JSONObject();
            for (Iterator<String> keys = kept.optJSONObject("attendance").keys(); keys.hasNext(); ) {
                String key = keys.next();
                Reply.put(attendance, key, kept.optJSONObject("attendance").opt(key));
            }
            Reply.put(settings, "attendance", attendance);
        }
        return settings;
    }

    static Reply keepUploads(Request request, String key, String list) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONArray items = request.data().optJSONArray(key);
        if (items == null) {
            return Reply.error(400, "Nothing to store");
        }
        Store store = request.store();
        synchronized (store) {
            for (int i = 0; i < items.length(); i++) {
                Object raw = items.opt(i);
                Object parsed = raw instanceof String ? Request.parseJson((String) raw) : raw;
                JSONObject item = parsed instanceof JSONObject ? (JSONObject) parsed : null;
                if (item != null) {
                    JSONObject kept = copy(item);
                    Reply.put(kept, "userId", user.optString("_id"));
                    Reply.put(kept, "accountId", user.optString("account"));
                    store.add(list, kept);
                }
            }
        }
        request.server().log("kept " + items.length() + " " + list);
        return Reply.ok(items.length());
    }

    /** The user whose attendance is asked for: oneself, or (for a manager) a member of the account. */
    static JSONObject visibleUser(Store store, JSONObject user, String targetId) {
        if (targetId == null || targetId.isEmpty() || targetId.equals(user.optString("_id"))) {
            return user;
        }
        JSONObject target = store.find("users", "_id", targetId);
        if (target == null || !user.optBoolean("isManager") || !target.optString("account").equals(user.optString("account"))) {
            return null;
        }
        return target;
    }

    static JSONObject findAction(Store store, String userId, String accountId, int sequence) {
        for (JSONObject action : actionsOf(store, userId, accountId)) {
            if (action.optInt("action_sequence") == sequence) {
                return action;
            }
        }
        return null;
    }

    /** The held actions of the user in the account, in action order. */
    static List<JSONObject> actionsOf(Store store, String userId, String accountId) {
        List<JSONObject> actions = new ArrayList<>();
        for (JSONObject action : store.findAll("attendanceActions", "userId", userId)) {
            if (accountId.equals(action.optString("accountId"))) {
                actions.add(action);
            }
        }
        actions.sort(Comparator.comparingInt(a -> a.optInt("action_sequence")));
        return actions;
    }

    /** The action as the app stores it, without the server's own keys. */
    static JSONObject publicAction(JSONObject held) {
        JSONObject action = copy(held);
        action.remove("userId");
        action.remove("accountId");
        action.remove("_id");
        return action;
    }

    /** Minutes between each login or resume and the pause or logout after it; an open span runs to now. */
    static long workedMinutes(List<JSONObject> actions) {
        long minutes = 0;
        LocalDateTime since = null;
        for (JSONObject action : actions) {
            LocalDateTime time = parseTime(action.optString("action_time"));
            String name = action.optString("action");
            if (time == null) {
                continue;
            }
            if (("login".equals(name) || "resume".equals(name)) && since == null) {
                since = time;
            } else if (("pause".equals(name) || "logout".equals(name)) && since != null) {
                minutes += Duration.between(since, time).toMinutes();
                since = null;
            }
        }
        if (since != null) {
            minutes += Math.max(0, Duration.between(since, LocalDateTime.now()).toMinutes());
        }
        return minutes;
    }

    /** How long a pause has lasted until now, as the app shows a paused day's time. */
    static String sincePause(JSONObject pause) {
        return formatMinutes(Math.max(0, Duration.between(parseTime(pause.optString("action_time")), LocalDateTime.now()).toMinutes()));
    }

    /** "7h 40m", or "45m" under an hour, as the app writes worked time. */
    static String formatMinutes(long minutes) {
        return minutes / 60 == 0 ? (minutes % 60) + "m" : (minutes / 60) + "h " + (minutes % 60) + "m";
    }

    /** The part of the day worked on that weekday by the account's workday profile ("workdays" [{day, session}]; none: Monday to Friday, full), or null. */
    static String workdaySession(JSONObject profile, LocalDate day) {
        if (profile == null) {
            return day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY ? null : "full";
        }
        JSONArray workdays = profile.optJSONArray("workdays");
        for (int i = 0; workdays != null && i < workdays.length(); i++) {
            JSONObject workday = workdays.optJSONObject(i);
            if (workday != null && day.getDayOfWeek().name().equalsIgnoreCase(workday.optString("day"))) {
                return workday.optString("session", "full");
            }
        }
        return null;
    }

    /** Whether the day is one of the account's holidays (its "holidayProfiles"). */
    static boolean isHoliday(Store store, String accountId, LocalDate day) {
        for (JSONObject profile : store.findAll("holidayProfiles", "account", accountId)) {
            JSONArray holidays = profile.optJSONArray("holidays");
            for (int i = 0; holidays != null && i < holidays.length(); i++) {
                JSONObject holiday = holidays.optJSONObject(i);
                LocalDate from = LeaveEndpoints.parse(holiday.optString("from_date"));
                LocalDate to = LeaveEndpoints.parse(holiday.optString("to_date", holiday.optString("from_date")));
                if (from != null && !day.isBefore(from) && !day.isAfter(to == null ? from : to)) {
                    return true;
                }
            }
        }
        return false;
    }

    static JSONObject leaveOn(Store store, String accountId, String userId, LocalDate day) {
        for (JSONObject leave : store.findAll("leaves", "account", accountId)) {
            JSONObject applicant = leave.optJSONObject("user");
            if (applicant != null && userId.equals(applicant.optString("_id"))
                    && leave.optString("status").startsWith("approved") && leaveDays(leave).contains(day)) {
                return leave;
            }
        }
        return null;
    }

    /** The days a leave record covers: "applied_from" to "applied_to" ({"date" dd-MM-yyyy, "half"}). */
    static List<LocalDate> leaveDays(JSONObject leave) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate from = LeaveEndpoints.date(leave.optJSONObject("applied_from"));
        LocalDate to = LeaveEndpoints.date(leave.optJSONObject("applied_to"));
        if (from == null) {
            return days;
        }
        if (to == null || to.isBefore(from)) {
            to = from;
        }
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            days.add(day);
        }
        return days;
    }

    static JSONObject copy(JSONObject record) {
        return (JSONObject) Request.parseJson(record.toString());
    }

    static LocalDateTime parseTime(String text) {
        try {
            return LocalDateTime.parse(text, ACTION_TIME);
        } catch (Exception e) {
            return null;
        }
    }

    static LocalDate parseDay(String text) {
        try {
            return LocalDate.parse(text, DAY);
        } catch (Exception e) {
            return null;
        }
    }
}
