// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// the leave screens' endpoints (K-leave): leave types and balances, leave and comp-off requests,
// approvals, cancellations, holidays, who is on leave and the team lists.
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store keeps, per account: "leaveTypes" {_id, account, type, sub_type, days, no_balance,
 * carry_fwd, gender}; "leaveProfiles", "holidayProfiles" (with "holidays" [{_id, name, from_date,
 * to_date}]) and "workdayProfiles" (with "workdays" [{day, special_cases}]), each {_id, account,
 * version}; "leaveDateRanges" {account, from, to}. Per user: "leaveBalances" {user_id, type_id,
 * days, carried, taken} (made from the type on first use), "compOffWorkDays" {user_id, date,
 * session, working_time_display} and the requests in "leaves" {_id, account, user_id, user {_id,
 * name}, type {_id, type}, applied_from / applied_to {date dd-MM-yyyy, half first|second|full},
 * duration, leave_reason, status, version, applied_on, last_updated_on, reject_reason, temp_id,
 * compensatory, compensatory_dates}.
 * A type with "custom_date_allowed" lets a comp-off request name worked days of its own.
 * <p>
 * Statuses: "pending" (applied; its days are taken off the balance at once), "approved",
 * "rejected" and "canceled" (days given back), "approved-canceled" (the requester asks to withdraw
 * an approved leave; the manager's "canceled" gives the days back, "approved" keeps the leave).
 * An approved comp-off request adds its days to the user's compensatory leave type.
 * <p>
 * Every call needs the signed-in user (Authorization); a manager ("isManager") acts on the other
 * members of the same account, who are the manager's team. Leave requests answer with the rows
 * the app stores in its leave tables (LeaveObj / DatabaseHelper.insertLeaveData shape), balances
 * with LeaveBalanceObj's keys and people with UserProfile's keys.
 */
public final class LeaveEndpoints implements Endpoints {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    static final int ON_LEAVE_DAYS = 7;
    static final int TOP_TAKERS = 5;
    static final int PAGE_SIZE = 20;

    @Override
    public void register(Server server) {
        server.route("leave/landing", LeaveEndpoints::landing);
        server.route("leave/balance", LeaveEndpoints::balance);
        server.route("leave/apply-leaves", LeaveEndpoints::apply);
        server.route("leave/get-applied-leaves", LeaveEndpoints::appliedLeaves);
        server.route("leave/reportee/get-applied-leaves", LeaveEndpoints::reporteeLeaves);
        server.route("leave/manager/get-applied-leaves", LeaveEndpoints::managerLeaves);
        server.route("leave/get-leave", LeaveEndpoints::getLeave);
        server.route("leave/update-leave", LeaveEndpoints::updateLeave);
        server.route("leave/cancel-leave", LeaveEndpoints::cancelLeave);
        server.route("leave/compensatory-dates", LeaveEndpoints::compensatoryDates);
        server.route("leave/team-users", LeaveEndpoints::teamUsers);
        server.route("leave/user-profiles", LeaveEndpoints::userProfiles);
    }

    /**
     * The account's leave, holiday and workday profiles and the business year, under the keys the
     * app's account sync stores (AccountSyncManager.saveProfiles); for the sign-in's "sync" object.
     */
    public static void putProfiles(Store store, String accountId, JSONObject sync) {
        synchronized (store) {
            Reply.put(sync, "leaveProfiles", new JSONArray(store.findAll("leaveProfiles", "account", accountId)));
            Reply.put(sync, "holidayProfiles", new JSONArray(store.findAll("holidayProfiles", "account", accountId)));
            Reply.put(sync, "workdayProfiles", new JSONArray(store.findAll("workdayProfiles", "account", accountId)));
            JSONObject range = store.find("leaveDateRanges", "account", accountId);
            if (range != null) {
                Reply.put(sync, "leaves_date_range", range);
            }
        }
    }

    // ---- landing ----

    /**
     * bulkData {user_id, accountId, is_user_leave_approved}: the leave home screen. Who is on leave
     * over the next days (approved leaves, and pending ones too unless is_user_leave_approved),
     * the user's balances, the account's top leave takers of the year, the request cards and the
     * upcoming holidays.
     */
    static Reply landing(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        boolean approvedOnly = request.data().optBoolean("is_user_leave_approved");
        Store store = request.store();
        String accountId = user.optString("account");
        JSONObject result = new JSONObject();
        synchronized (store) {
            LocalDate today = LocalDate.now();
            JSONObject onLeaveUsers = new JSONObject();
            JSONObject onLeaveUserData = new JSONObject();
            JSONArray leaveByDate = new JSONArray();
            for (int d = 0; d < ON_LEAVE_DAYS; d++) {
                LocalDate day = today.plusDays(d);
                JSONArray first = new JSONArray(), second = new JSONArray(), full = new JSONArray();
                for (JSONObject leave : store.findAll("leaves", "account", accountId)) {
                    String status = leave.optString("status");
                    boolean counts = "approved".equals(status) || "approved-canceled".equals(status)
                            || (!approvedOnly && "pending".equals(status));
                    String session = counts && !leave.optBoolean("compensatory") ? sessionOn(leave, day) : null;
                    if (session == null) {
                        continue;
                    }
                    JSONObject slot = new JSONObject();
                    Reply.put(slot, "leave_id", leave.optString("_id"));
                    Reply.put(slot, "user_id", leave.optString("user_id"));
                    Reply.put(slot, "session_type", session);
                    ("first".equals(session) ? first : "second".equals(session) ? second : full).put(slot);
                    Reply.put(onLeaveUsers, leave.optString("_id"), leaveView(store, leave, user));
                    JSONObject person = store.find("users", "_id", leave.optString("user_id"));
                    if (person != null) {
                        Reply.put(onLeaveUserData, person.optString("_id"), profile(person, 0));
                    }
                }
                if (first.length() + second.length() + full.length() == 0) {
                    continue;
                }
                JSONObject halves = new JSONObject();
                Reply.put(halves, "first", first.toString());
                Reply.put(halves, "second", second.toString());
                Reply.put(halves, "full", full.toString());
                JSONObject entry = new JSONObject();
                Reply.put(entry, day.toString(), halves);
                leaveByDate.put(entry);
            }
            Reply.put(result, "on_leave_users", onLeaveUsers);
            Reply.put(result, "on_leave_user_data", onLeaveUserData);
            Reply.put(result, "leave_by_date", leaveByDate);
            Reply.put(result, "leaves", balances(store, user));
            Reply.put(result, "top_leave_takers", topLeaveTakers(store, accountId, today.getYear()));
            Reply.put(result, "leave_count_data", requestCards(store, user));
            Reply.put(result, "holidays", upcomingHolidays(store, accountId, today));
        }
        return Reply.ok(result);
    }

    /** The part of the day the leave takes ("first", "second", "full"), or null when it is not on that day. */
    static String sessionOn(JSONObject leave, LocalDate day) {
        LocalDate from = date(leave.optJSONObject("applied_from"));
        LocalDate to = date(leave.optJSONObject("applied_to"));
        if (from == null || to == null || day.isBefore(from) || day.isAfter(to)) {
            return null;
        }
        String fromHalf = leave.optJSONObject("applied_from").optString("half");
        String toHalf = leave.optJSONObject("applied_to").optString("half");
        if (from.equals(to)) {
            if ("first".equals(fromHalf) && "first".equals(toHalf)) {
                return "first";
            }
            if ("second".equals(fromHalf) && "second".equals(toHalf)) {
                return "second";
            }
            return "full";
        }
        if (day.equals(from) && "second".equals(fromHalf)) {
            return "second";
        }
        if (day.equals(to) && "first".equals(toHalf)) {
            return "first";
        }
        return "full";
    }

    static JSONArray topLeaveTakers(Store store, String accountId, int year) {
        Map<String, Double> totals = new LinkedHashMap<>();
        for (JSONObject leave : store.findAll("leaves", "account", accountId)) {
            LocalDate from = date(leave.optJSONObject("applied_from"));
            if (!"approved".equals(leave.optString("status")) || leave.optBoolean("compensatory") || from == null || from.getYear() != year) {
                continue;
            }
            totals.merge(leave.optString("user_id"), leave.optDouble("duration", 0), Double::sum);
        }
        List<Map.Entry<String, Double>> ranked = new ArrayList<>(totals.entrySet());
        ranked.sort(Map.Entry.<String, Double>comparingByValue().reversed());
        JSONArray takers = new JSONArray();
        for (Map.Entry<String, Double> entry : ranked.subList(0, Math.min(TOP_TAKERS, ranked.size()))) {
            JSONObject person = store.find("users", "_id", entry.getKey());
            if (person == null) {
                continue;
            }
            JSONObject taker = new JSONObject();
            Reply.put(taker, "user", profile(person, 0));
            Reply.put(taker, "total_leave", entry.getValue());
            takers.put(taker);
        }
        return takers;
    }

    /** The request cards: the user's open requests, and for a manager the team's open requests and the team; the organisation. */
    static JSONArray requestCards(Store store, JSONObject user) {
        String userId = user.optString("_id");
        String accountId = user.optString("account");
        int mine = 0, team = 0;
        for (JSONObject leave : store.findAll("leaves", "account", accountId)) {
            if (!isOpen(leave)) {
                continue;
            }
            if (userId.equals(leave.optString("user_id"))) {
                mine++;
            } else {
                team++;
            }
        }
        int members = store.findAll("users", "account", accountId).size();
        JSONArray cards = new JSONArray();
        cards.put(card("my_request", "My Request", mine));
        if (user.optBoolean("isManager")) {
            cards.put(card("teams_request", "Team's Request", team));
            cards.put(card("my_team", "My Team", members - 1));
        }
        cards.put(card("organization", "Organization", members));
        return cards;
    }

    static JSONObject card(String id, String type, int value) {
        JSONObject card = new JSONObject();
        Reply.put(card, "_id", id);
        Reply.put(card, "type", type);
        Reply.put(card, "value", value);
        return card;
    }

    static JSONArray upcomingHolidays(Store store, String accountId, LocalDate today) {
        List<JSONObject> upcoming = new ArrayList<>();
        for (JSONObject profile : store.findAll("holidayProfiles", "account", accountId)) {
            JSONArray holidays = profile.optJSONArray("holidays");
            for (int i = 0; holidays != null && i < holidays.length(); i++) {
                JSONObject holiday = holidays.optJSONObject(i);
                LocalDate to = parse(holiday.optString("to_date", holiday.optString("from_date")));
                if (to != null && !to.isBefore(today)) {
                    JSONObject view = new JSONObject();
                    Reply.put(view, "_id", holiday.optString("_id"));
                    Reply.put(view, "name", holiday.optString("name"));
                    Reply.put(view, "from_date", holiday.optString("from_date"));
                    Reply.put(view, "to_date", holiday.optString("to_date", holiday.optString("from_date")));
                    upcoming.add(view);
                }
            }
        }
        upcoming.sort(Comparator.comparing(h -> parse(h.optString("from_date")), Comparator.nullsLast(Comparator.naturalOrder())));
        return new JSONArray(upcoming);
    }

    // ---- balances ----

    /** bulkData {user_id, accountId}: {"leave_profiles": [{"leaves": the user's balances}]}. */
    static Reply balance(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        JSONObject body = new JSONObject();
        synchronized (store) {
            JSONObject profile = new JSONObject();
            JSONObject leaveProfile = store.find("leaveProfiles", "account", user.optString("account"));
            Reply.put(profile, "_id", leaveProfile == null ? "" : leaveProfile.optString("_id"));
            Reply.put(profile, "leaves", balances(store, user));
            Reply.put(body, "success", true);
            Reply.put(body, "leave_profiles", new JSONArray().put(profile));
        }
        return Reply.json(200, body);
    }

    /** The user's balance of each leave type of the account (LeaveBalanceObj keys). */
    static JSONArray balances(Store store, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject type : store.findAll("leaveTypes", "account", user.optString("account"))) {
            String gender = type.optString("gender");
            if (!gender.isEmpty() && !gender.equalsIgnoreCase(user.optString("gender"))) {
                continue;
            }
            list.put(balanceView(store, user, type));
        }
        return list;
    }

    /** The user's balance record of the type, made from the type's yearly days on first use. */
    static JSONObject balanceRecord(Store store, String userId, JSONObject type) {
        for (JSONObject record : store.findAll("leaveBalances", "user_id", userId)) {
            if (type.optString("_id").equals(record.optString("type_id"))) {
                return record;
            }
        }
        JSONObject record = new JSONObject();
        Reply.put(record, "user_id", userId);
        Reply.put(record, "type_id", type.optString("_id"));
        Reply.put(record, "days", type.optDouble("days", 0));
        Reply.put(record, "carried", 0.0);
        Reply.put(record, "taken", 0.0);
        Reply.put(record, "created_at", LocalDateTime.now().format(STAMP));
        return store.add("leaveBalances", record);
    }

    static JSONObject balanceView(Store store, JSONObject user, JSONObject type) {
        JSONObject record = balanceRecord(store, user.optString("_id"), type);
        JSONObject profile = store.find("leaveProfiles", "account", user.optString("account"));
        double days = record.optDouble("days", 0);
        double carried = record.optDouble("carried", 0);
        double taken = record.optDouble("taken", 0);
        int year = LocalDate.now().getYear();
        JSONObject view = new JSONObject();
        Reply.put(view, "_id", type.optString("_id"));
        Reply.put(view, "type", type.optString("type"));
        Reply.put(view, "sub_type", type.optString("sub_type"));
        Reply.put(view, "no_balance", type.optBoolean("no_balance"));
        Reply.put(view, "gender", type.optString("gender"));
        Reply.put(view, "carry_fwd", type.optString("carry_fwd", "0"));
        if (type.optBoolean("custom_date_allowed")) {
            Reply.put(view, "custom_date_allowed", true);
        }
        Reply.put(view, "days", days);
        Reply.put(view, "leave_fix", days);
        Reply.put(view, "carried", carried);
        Reply.put(view, "available", days + carried);
        Reply.put(view, "taken", taken);
        Reply.put(view, "balance", days + carried - taken);
        Reply.put(view, "display_days", format(days + carried - taken) + " / " + format(days + carried));
        Reply.put(view, "user_id", user.optString("_id"));
        Reply.put(view, "profile_id", profile == null ? "" : profile.optString("_id"));
        Reply.put(view, "profile_version_id", profile == null ? "" : profile.optString("version"));
        Reply.put(view, "added_on", record.optString("created_at"));
        Reply.put(view, "created_at", record.optString("created_at"));
        Reply.put(view, "active_from", "01-01-" + year);
        Reply.put(view, "active_till", "31-12-" + year);
        return view;
    }

    /** Adds days (negative: takes them) to the user's "taken" of the type. */
    static void changeTaken(Store store, JSONObject leave, double days) {
        JSONObject type = store.find("leaveTypes", "_id", leave.optJSONObject("type") == null ? "" : leave.optJSONObject("type").optString("_id"));
        if (type == null) {
            return;
        }
        JSONObject record = balanceRecord(store, leave.optString("user_id"), type);
        Reply.put(record, "taken", record.optDouble("taken", 0) + days);
    }

    // ---- requests ----

    /**
     * bulkData: a leave request {type {_id, ...}, applied_from, applied_to, duration, leave_reason,
     * _id / temp_id (the app's own id for it), applied_on} or a comp-off request {compensatory: 1,
     * compensatory_dates [{date, session}], type, duration, leave_reason}. A leave is refused
     * without both dates, with the to date before the from date, without a positive duration,
     * past the type's balance (unless the type has no_balance) or when it meets a standing request
     * of the user (the answer then carries "applied_leave"). A comp-off is refused without dates.
     * Leave: {success, _id, id, temp_id, version, result: {leave, leave_type: the new balance}};
     * comp-off: {success, result: [{leave_id, status, version}]}.
     */
    static Reply apply(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            if (data.optInt("compensatory") == 1 || data.has("compensatory_dates")) {
                return applyCompOff(store, user, data);
            }
            JSONObject from = data.optJSONObject("applied_from");
            JSONObject to = data.optJSONObject("applied_to");
            LocalDate fromDate = date(from), toDate = date(to);
            if (fromDate == null || toDate == null) {
                return refusal("Please set the from and to dates", null);
            }
            if (toDate.isBefore(fromDate)) {
                return refusal("The to date is before the from date", null);
            }
            double duration = data.optDouble("duration", 0);
            if (!(duration > 0)) {
                return refusal("The request has no working days", null);
            }
            String typeId = data.optJSONObject("type") == null ? "" : data.optJSONObject("type").optString("_id");
            JSONObject type = store.find("leaveTypes", "_id", typeId);
            if (type == null || !type.optString("account").equals(user.optString("account"))) {
                return refusal("Please set the leave type", null);
            }
            for (JSONObject other : store.findAll("leaves", "user_id", user.optString("_id"))) {
                LocalDate otherFrom = date(other.optJSONObject("applied_from"));
                LocalDate otherTo = date(other.optJSONObject("applied_to"));
                if (isStanding(other) && !other.optBoolean("compensatory") && otherFrom != null && otherTo != null
                        && !toDate.isBefore(otherFrom) && !fromDate.isAfter(otherTo)) {
                    return refusal("A leave is already applied for these dates", leaveView(store, other, user));
                }
            }
            JSONObject balance = balanceView(store, user, type);
            if (!type.optBoolean("no_balance") && duration > balance.optDouble("balance")) {
                return refusal("Only " + format(balance.optDouble("balance")) + " days of " + type.optString("type") + " left", null);
            }
            String tempId = data.optString("temp_id", data.optString("_id"));
            JSONObject leave = newLeave(store, user, type, data);
            Reply.put(leave, "applied_from", half(from));
            Reply.put(leave, "applied_to", half(to));
            Reply.put(leave, "duration", duration);
            Reply.put(leave, "temp_id", tempId);
            store.add("leaves", leave);
            changeTaken(store, leave, duration);
            notifyManagers(store, user, leave, "applied");

            JSONObject result = new JSONObject();
            Reply.put(result, "leave", leaveView(store, leave, user));
            Reply.put(result, "leave_type", balanceView(store, user, type));
            JSONObject body = new JSONObject();
            Reply.put(body, "success", true);
            Reply.put(body, "status", "ok");
            Reply.put(body, "_id", leave.optString("_id"));
            Reply.put(body, "id", leave.optString("_id"));
            Reply.put(body, "temp_id", tempId);
            Reply.put(body, "version", leave.optInt("version"));
            Reply.put(body, "result", result);
            return Reply.json(200, body);
        }
    }

    static Reply applyCompOff(Store store, JSONObject user, JSONObject data) {
        JSONArray dates = data.optJSONArray("compensatory_dates");
        if (dates == null || dates.length() == 0) {
            return refusal("Please select the dates you worked", null);
        }
        String typeId = data.optJSONObject("type") == null ? "" : data.optJSONObject("type").optString("_id");
        JSONObject type = store.find("leaveTypes", "_id", typeId);
        if (type == null) {
            type = compOffType(store, user.optString("account"));
        }
        if (type == null) {
            return refusal("This account has no comp-off leave", null);
        }
        LocalDate first = null, last = null;
        double duration = 0;
        for (int i = 0; i < dates.length(); i++) {
            JSONObject worked = dates.optJSONObject(i);
            LocalDate day = worked == null ? null : parse(worked.optString("date"));
            if (day == null) {
                continue;
            }
            first = first == null || day.isBefore(first) ? day : first;
            last = last == null || day.isAfter(last) ? day : last;
            duration += "full".equals(worked.optString("session")) ? 1.0 : 0.5;
        }
        if (first == null) {
            return refusal("Please select the dates you worked", null);
        }
        JSONObject leave = newLeave(store, user, type, data);
        Reply.put(leave, "compensatory", true);
        Reply.put(leave, "compensatory_dates", dates);
        Reply.put(leave, "applied_from", dayHalf(first, "full"));
        Reply.put(leave, "applied_to", dayHalf(last, "full"));
        Reply.put(leave, "duration", duration);
        store.add("leaves", leave);
        notifyManagers(store, user, leave, "applied");
        JSONObject row = new JSONObject();
        Reply.put(row, "leave_id", leave.optString("_id"));
        Reply.put(row, "status", leave.optString("status"));
        Reply.put(row, "version", leave.optInt("version"));
        return Reply.ok(new JSONArray().put(row));
    }

    static JSONObject newLeave(Store store, JSONObject user, JSONObject type, JSONObject data) {
        String now = LocalDateTime.now().format(STAMP);
        JSONObject leave = new JSONObject();
        Reply.put(leave, "_id", store.newId("leave"));
        Reply.put(leave, "account", user.optString("account"));
        Reply.put(leave, "user_id", user.optString("_id"));
        JSONObject applicant = new JSONObject();
        Reply.put(applicant, "_id", user.optString("_id"));
        Reply.put(applicant, "name", name(user));
        Reply.put(leave, "user", applicant);
        JSONObject typeRef = new JSONObject();
        Reply.put(typeRef, "_id", type.optString("_id"));
        Reply.put(typeRef, "type", type.optString("type"));
        Reply.put(leave, "type", typeRef);
        Reply.put(leave, "leave_reason", data.optString("leave_reason"));
        Reply.put(leave, "status", "pending");
        Reply.put(leave, "version", 1);
        Reply.put(leave, "applied_on", data.optString("applied_on", now));
        Reply.put(leave, "last_updated_on", now);
        Reply.put(leave, "reject_reason", "");
        return leave;
    }

    /** bulkData {leaveProfiles, ..., user_id, accountId}: {result: the user's requests, leaves: the user's balances}. */
    static Reply appliedLeaves(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        JSONObject body = new JSONObject();
        synchronized (store) {
            Reply.put(body, "success", true);
            Reply.put(body, "accountId", user.optString("account"));
            Reply.put(body, "result", leavesOf(store, user, user, null));
            Reply.put(body, "leaves", balances(store, user));
        }
        return Reply.json(200, body);
    }

    /**
     * bulkData {userId, filters {status [], type []}}: a team member's requests and balances, for
     * a manager of the member's account (or the member themself).
     */
    static Reply reporteeLeaves(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        JSONObject body = new JSONObject();
        synchronized (store) {
            JSONObject member = store.find("users", "_id", data.optString("userId", data.optString("user_id")));
            if (member == null || !canSee(user, member)) {
                return Reply.refuse("not_allowed");
            }
            Reply.put(body, "success", true);
            Reply.put(body, "result", leavesOf(store, member, user, data.optJSONObject("filters")));
            Reply.put(body, "leaves", balances(store, member));
        }
        return Reply.json(200, body);
    }

    /** bulkData {user_id, accountId}: a manager's team requests (every other member's), newest first. */
    static Reply managerLeaves(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        JSONArray rows = new JSONArray();
        synchronized (store) {
            if (user.optBoolean("isManager")) {
                List<JSONObject> team = new ArrayList<>();
                for (JSONObject leave : store.findAll("leaves", "account", user.optString("account"))) {
                    if (!user.optString("_id").equals(leave.optString("user_id"))) {
                        team.add(leave);
                    }
                }
                team.sort(NEWEST_FIRST);
                for (JSONObject leave : team) {
                    rows.put(leaveView(store, leave, user));
                }
            }
        }
        return Reply.ok(rows);
    }

    /** bulkData {leave_id, user_id, accountId}: one request, for its requester or a manager of the account. */
    static Reply getLeave(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        synchronized (store) {
            JSONObject leave = store.find("leaves", "_id", request.data().optString("leave_id"));
            JSONObject owner = leave == null ? null : store.find("users", "_id", leave.optString("user_id"));
            if (owner == null || !canSee(user, owner)) {
                return Reply.refuse("not_found");
            }
            return Reply.ok(leaveView(store, leave, user));
        }
    }

    /**
     * bulkData {leaves [{leave_id, version, status, reject_reason}], user_id, accountId}: a
     * manager's decisions on team requests. A pending request becomes "approved" or "rejected"; a
     * withdrawal ("approved-canceled") becomes "canceled" or stays "approved". Rejected and
     * canceled requests give their days back; an approved comp-off adds its days to the
     * compensatory type. result: [{leave_id, status, version, last_updated_on, leave_type}] for the
     * requests that changed.
     */
    static Reply updateLeave(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONArray decisions = request.data().optJSONArray("leaves");
        Store store = request.store();
        JSONArray result = new JSONArray();
        synchronized (store) {
            if (!user.optBoolean("isManager")) {
                return Reply.refuse("not_allowed");
            }
            for (int i = 0; decisions != null && i < decisions.length(); i++) {
                JSONObject decision = decisions.optJSONObject(i);
                JSONObject leave = decision == null ? null : store.find("leaves", "_id", decision.optString("leave_id"));
                if (leave == null || !leave.optString("account").equals(user.optString("account"))
                        || user.optString("_id").equals(leave.optString("user_id"))) {
                    continue;
                }
                String from = leave.optString("status");
                String to = decision.optString("status");
                boolean comp = leave.optBoolean("compensatory");
                if ("pending".equals(from) && ("approved".equals(to) || "rejected".equals(to))) {
                    if ("rejected".equals(to) && !comp) {
                        changeTaken(store, leave, -leave.optDouble("duration", 0));
                    }
                    if ("approved".equals(to) && comp) {
                        changeTaken(store, leave, -leave.optDouble("duration", 0));
                    }
                } else if ("approved-canceled".equals(from) && ("canceled".equals(to) || "approved".equals(to))) {
                    if ("canceled".equals(to)) {
                        changeTaken(store, leave, -leave.optDouble("duration", 0));
                    }
                } else {
                    continue;
                }
                Reply.put(leave, "status", to);
                Reply.put(leave, "reject_reason", decision.optString("reject_reason"));
                result.put(changed(store, leave));
                notifyUser(store, user, leave, to);
            }
        }
        return Reply.ok(result);
    }

    /**
     * bulkData {leave_id, version, user_id, accountId, date}: the requester cancels a pending
     * request ("canceled", days given back) or asks to withdraw an approved one
     * ("approved-canceled", for the manager to decide). result {leave_id, status, version,
     * last_updated_on, leave_type, leave: the request as it now stands}.
     */
    static Reply cancelLeave(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        synchronized (store) {
            JSONObject leave = store.find("leaves", "_id", request.data().optString("leave_id"));
            if (leave == null || !user.optString("_id").equals(leave.optString("user_id"))) {
                return Reply.refuse("not_found");
            }
            String status = leave.optString("status");
            if ("pending".equals(status)) {
                if (!leave.optBoolean("compensatory")) {
                    changeTaken(store, leave, -leave.optDouble("duration", 0));
                }
                Reply.put(leave, "status", "canceled");
            } else if ("approved".equals(status) && !leave.optBoolean("compensatory")) {
                Reply.put(leave, "status", "approved-canceled");
                notifyManagers(store, user, leave, "approved-canceled");
            } else {
                return Reply.refuse("not_cancelable");
            }
            JSONObject row = changed(store, leave);
            Reply.put(row, "leave", leaveView(store, leave, user));
            return Reply.ok(row);
        }
    }

    /** Bumps the request's version and time; the change as the app applies it to its rows. */
    static JSONObject changed(Store store, JSONObject leave) {
        Reply.put(leave, "version", leave.optInt("version") + 1);
        Reply.put(leave, "last_updated_on", LocalDateTime.now().format(STAMP));
        JSONObject row = new JSONObject();
        Reply.put(row, "leave_id", leave.optString("_id"));
        Reply.put(row, "status", leave.optString("status"));
        Reply.put(row, "version", leave.optInt("version"));
        Reply.put(row, "last_updated_on", leave.optString("last_updated_on"));
        Reply.put(row, "reject_reason", leave.optString("reject_reason"));
        JSONObject owner = store.find("users", "_id", leave.optString("user_id"));
        JSONObject type = store.find("leaveTypes", "_id", leave.optJSONObject("type") == null ? "" : leave.optJSONObject("type").optString("_id"));
        if (owner != null && type != null) {
            Reply.put(row, "leave_type", balanceView(store, owner, type));
        }
        return row;
    }

    /**
     * bulkData {accountId, userId, leaveId}: the days the user worked off the working week (seeded
     * in "compOffWorkDays") that no standing comp-off request of theirs already claims:
     * [{date, session, working_time_display}].
     */
    static Reply compensatoryDates(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        JSONArray free = new JSONArray();
        synchronized (store) {
            List<String> claimed = new ArrayList<>();
            for (JSONObject leave : store.findAll("leaves", "user_id", user.optString("_id"))) {
                JSONArray dates = leave.optJSONArray("compensatory_dates");
                if (dates == null || "rejected".equals(leave.optString("status")) || "canceled".equals(leave.optString("status"))) {
                    continue;
                }
                for (int i = 0; i < dates.length(); i++) {
                    claimed.add(dates.optJSONObject(i) == null ? "" : dates.optJSONObject(i).optString("date"));
                }
            }
            for (JSONObject worked : store.findAll("compOffWorkDays", "user_id", user.optString("_id"))) {
                if (!claimed.contains(worked.optString("date"))) {
                    JSONObject day = new JSONObject();
                    Reply.put(day, "date", worked.optString("date"));
                    Reply.put(day, "session", worked.optString("session", "full"));
                    Reply.put(day, "working_time_display", worked.optString("working_time_display"));
                    free.put(day);
                }
            }
        }
        return Reply.ok(free);
    }

    // ---- people ----

    /** bulkData {user_id, accountId, type "my_team" | "organization"}: the people of the list. */
    static Reply teamUsers(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        synchronized (store) {
            List<JSONObject> people = people(store, user, request.data().optString("type"), "");
            JSONArray result = new JSONArray();
            for (int i = 0; i < people.size(); i++) {
                result.put(profile(people.get(i), i + 1));
            }
            return Reply.ok(result);
        }
    }

    /**
     * bulkData {type, seq_id, search_key} (paged team lists): the next page of the list after the
     * person whose "sequence" is seq_id, by name, narrowed by the search text;
     * {success, result, total_count}.
     */
    static Reply userProfiles(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        JSONObject body = new JSONObject();
        synchronized (store) {
            List<JSONObject> people = people(store, user, data.optString("type"), data.optString("search_key"));
            int start = 0;
            if (!data.optString("seq_id").isEmpty()) {
                try {
                    start = Integer.parseInt(data.optString("seq_id"));
                } catch (NumberFormatException e) {
                    start = people.size();
                }
            }
            JSONArray page = new JSONArray();
            for (int i = start; i < Math.min(people.size(), start + PAGE_SIZE); i++) {
                page.put(profile(people.get(i), i + 1));
            }
            Reply.put(body, "success", true);
            Reply.put(body, "result", page);
            Reply.put(body, "total_count", people.size());
        }
        return Reply.json(200, body);
    }

    /** "my_team": a manager's team (the other members of the account); otherwise the whole account. */
    static List<JSONObject> people(Store store, JSONObject user, String type, String search) {
        List<JSONObject> people = new ArrayList<>();
        String needle = search == null ? "" : search.trim().toLowerCase();
        for (JSONObject member : store.findAll("users", "account", user.optString("account"))) {
            if ("my_team".equals(type) && (!user.optBoolean("isManager") || user.optString("_id").equals(member.optString("_id")))) {
                continue;
            }
            if (!needle.isEmpty() && !name(member).toLowerCase().contains(needle)) {
                continue;
            }
            people.add(member);
        }
        people.sort(Comparator.comparing(LeaveEndpoints::name, String.CASE_INSENSITIVE_ORDER));
        return people;
    }

    /** A person under UserProfile's keys; sequence is the place in its list (the paging key). */
    static JSONObject profile(JSONObject person, int sequence) {
        JSONObject view = new JSONObject();
        Reply.put(view, "_id", person.optString("_id"));
        Reply.put(view, "name", name(person));
        Reply.put(view, "designations", text(person.opt("designations")));
        Reply.put(view, "profile_pic_thumbnail", person.optString("profile_pic_thumbnail"));
        Reply.put(view, "pic_color", person.optString("pic_color", "#1194F6"));
        Reply.put(view, "gender", person.optString("gender"));
        Reply.put(view, "employee_id", person.optString("employee_id"));
        Reply.put(view, "template", 0);
        Reply.put(view, "type", "user");
        Reply.put(view, "sequence", String.valueOf(sequence));
        return view;
    }

    // ---- helpers ----

    static final Comparator<JSONObject> NEWEST_FIRST = Comparator.comparing(
            (JSONObject leave) -> stamp(leave.optString("applied_on")), Comparator.nullsLast(Comparator.reverseOrder()));

    /** The member's requests (newest first), narrowed by filters {status [], type [type names]}. */
    static JSONArray leavesOf(Store store, JSONObject member, JSONObject viewer, JSONObject filters) {
        List<String> statuses = strings(filters == null ? null : filters.optJSONArray("status"));
        List<String> types = strings(filters == null ? null : filters.optJSONArray("type"));
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject leave : store.findAll("leaves", "user_id", member.optString("_id"))) {
            String typeName = leave.optJSONObject("type") == null ? "" : leave.optJSONObject("type").optString("type");
            if ((statuses.isEmpty() || statuses.contains(leave.optString("status").toLowerCase()) || statuses.contains("all"))
                    && (types.isEmpty() || types.contains(typeName.toLowerCase()))) {
                own.add(leave);
            }
        }
        own.sort(NEWEST_FIRST);
        JSONArray rows = new JSONArray();
        for (JSONObject leave : own) {
            rows.put(leaveView(store, leave, viewer));
        }
        return rows;
    }

    /** A request as the app's leave rows hold it; "user" is the requester's name. */
    static JSONObject leaveView(Store store, JSONObject leave, JSONObject viewer) {
        JSONObject owner = store.find("users", "_id", leave.optString("user_id"));
        JSONObject view = new JSONObject();
        for (String key : new String[]{"_id", "user_id", "type", "applied_from", "applied_to", "duration", "leave_reason",
                "status", "version", "applied_on", "last_updated_on", "reject_reason", "temp_id", "compensatory_dates"}) {
            if (leave.has(key)) {
                Reply.put(view, key, leave.opt(key));
            }
        }
        if (leave.optBoolean("compensatory")) {
            Reply.put(view, "compensatory", true);
        }
        Reply.put(view, "userId", leave.optString("user_id"));
        Reply.put(view, "name", owner == null ? "" : name(owner));
        Reply.put(view, "user", owner == null ? "" : name(owner));
        Reply.put(view, "gender", owner == null ? "" : owner.optString("gender"));
        Reply.put(view, "pic_color", owner == null ? "" : owner.optString("pic_color"));
        Reply.put(view, "profile_pic_thumbnail", owner == null ? "" : owner.optString("profile_pic_thumbnail"));
        Reply.put(view, "is_reportee", viewer.optBoolean("isManager") && !viewer.optString("_id").equals(leave.optString("user_id")));
        return view;
    }

    /** A push for the account's managers (but the requester) about a request. */
    static void notifyManagers(Store store, JSONObject by, JSONObject leave, String action) {
        for (JSONObject member : store.findAll("users", "account", by.optString("account"))) {
            if (member.optBoolean("isManager") && !member.optString("_id").equals(by.optString("_id"))) {
                push(store, member, by, leave, action);
            }
        }
    }

    /** A push for the requester about a manager's decision. */
    static void notifyUser(Store store, JSONObject by, JSONObject leave, String action) {
        JSONObject owner = store.find("users", "_id", leave.optString("user_id"));
        if (owner != null) {
            push(store, owner, by, leave, action);
        }
    }

    /**
     * Records the leave push for the user (PushEndpoints.notify, type "leave"); its message is the
     * push as the app reads it (LeaveNotification, LeaveUpdateNotifier).
     */
    static void push(Store store, JSONObject to, JSONObject by, JSONObject leave, String action) {
        JSONObject message = new JSONObject();
        Reply.put(message, "_id", leave.optString("_id"));
        Reply.put(message, "action", action);
        Reply.put(message, "version", leave.optInt("version"));
        Reply.put(message, "reject_reason", leave.optString("reject_reason"));
        Reply.put(message, "compensatory", leave.optBoolean("compensatory"));
        JSONObject sender = new JSONObject();
        Reply.put(sender, "_id", by.optString("_id"));
        Reply.put(sender, "name", name(by));
        Reply.put(message, "by", sender);
        PushEndpoints.notify(store, to.optString("_id"), leave.optString("account"), "leave", message);
    }

    static JSONObject compOffType(Store store, String accountId) {
        for (JSONObject type : store.findAll("leaveTypes", "account", accountId)) {
            if ("compensatory".equals(type.optString("sub_type"))) {
                return type;
            }
        }
        return null;
    }

    /** The user themself, or a manager of the same account. */
    static boolean canSee(JSONObject viewer, JSONObject member) {
        return viewer.optString("_id").equals(member.optString("_id"))
                || (viewer.optBoolean("isManager") && viewer.optString("account").equals(member.optString("account")));
    }

    /** Pending, or an approved leave being withdrawn: a request still waiting for someone. */
    static boolean isOpen(JSONObject leave) {
        String status = leave.optString("status");
        return "pending".equals(status) || "approved-canceled".equals(status);
    }

    /** Still holds its days: pending, approved, or being withdrawn. */
    static boolean isStanding(JSONObject leave) {
        return isOpen(leave) || "approved".equals(leave.optString("status"));
    }

    static Reply refusal(String error, JSONObject appliedLeave) {
        JSONObject body = new JSONObject();
        Reply.put(body, "success", false);
        Reply.put(body, "status", "refused");
        Reply.put(body, "error", error);
        if (appliedLeave != null) {
            Reply.put(body, "applied_leave", appliedLeave);
        }
        return Reply.json(200, body);
    }

    static JSONObject half(JSONObject given) {
        String half = given.optString("half");
        return dayHalf(date(given), "first".equals(half) || "second".equals(half) ? half : "full");
    }

    static JSONObject dayHalf(LocalDate day, String half) {
        JSONObject value = new JSONObject();
        Reply.put(value, "date", day.format(DAY));
        Reply.put(value, "half", half);
        return value;
    }

    static LocalDate date(JSONObject dayHalf) {
        return dayHalf == null ? null : parse(dayHalf.optString("date"));
    }

    static LocalDate parse(String text) {
        try {
            return text == null || text.isEmpty() ? null : LocalDate.parse(text, DAY);
        } catch (Exception e) {
            return null;
        }
    }

    static LocalDateTime stamp(String text) {
        try {
            return LocalDateTime.parse(text, STAMP);
        } catch (Exception e) {
            return null;
        }
    }

    static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i).toLowerCase());
        }
        return list;
    }

    static String name(JSONObject person) {
        String name = person.optString("name");
        if (!name.isEmpty()) {
            return name;
        }
        return (person.optString("firstname") + " " + person.optString("lastname")).trim();
    }

    static String text(Object value) {
        if (value instanceof JSONArray) {
            JSONArray list = (JSONArray) value;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < list.length(); i++) {
                text.append(i == 0 ? "" : ", ").append(list.optString(i));
            }
            return text.toString();
        }
        return value == null ? "" : String.valueOf(value);
    }

    static String format(double days) {
        return days == Math.rint(days) ? String.valueOf((long) days) : String.valueOf(days);
    }
}
