// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// the home screen's endpoints: My Day cards, the member directory and the leaderboards.
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * my-day/landing/ (CalronoMyDayFragment.loadLanding): {"success", "accountId", "result": [cards]} for
 * the signed-in user; each card has "_id", "type", "name" and its "results", made from what the
 * store holds: "shortcut" always; "birthday" (users of the account whose "dob" is today);
 * "new_member" (users whose "doj" is at most 30 days old, with "following" from "user_follows"; both with a suggested "message", and
 * "message_type" from messageType); "channel_suggestion" ("channels" of the
 * account whose "followers" lack the user); "leave" (for a manager: the account's "leaves" with
 * status "pending" of other users); "reimbursement" (the account's pending "claims" whose current
 * approver is the user, each with its number of expense "cards", its "app_id" and "app_code", with the claims app's "app_id"); "post", "poll", "event" (the account's
 * newest "posts" of that kind, events not yet ended, as the feeds show them; polls with the user's
 * "voted" and their "time_left", posts with their "channel" and "comment_count"); "dashboard" (the
 * critical numbers of the account's "misDashboards", result_type "api": the landing sends the
 * card without results); "task" and "project" (no results: the device reads them from its
 * document store; only when the account has the "projects" app); "quote" (one of "quotes", by
 * day of the year); "user_profile_completion" (the user's profile, as AppsEndpoints.profile gives
 * it, with its "profile_edit_fields", the empty ones marked "completion_field"); "attendance_notification" (no results; when the account has attendance settings).
 * my-day/details/ (MyDayAdapter.fetchItemDetails): bulkData {"_id", "type"} gives that card again.
 * members-directory/landing/ (MemberDirectory): a "members_grid" section (all members, then one
 * card per department, each with its count) and a "new_user" section.
 * members-directory/grid-details/ (MemberDataSource): bulkData {"sequence", "type", "_id", "searchKey"}: the
 * next page (20) of the card's members, by name, filtered by the search text.
 * calrono/leader-boards/ (LeaderboardActivity): each of the account's "leaderBoards" ranked: the
 * "scores" [{userId, value, previous}] sorted by value, with "sNo" and a trend against "previous".
 * feeds/suggestions/ (SuggestionActivity, first login): {"users": the account's other members,
 * "channels": its channels, "suggestions": its "feedSuggestions"}, each person or channel with
 * "following" from "user_follows" {userId: [followed ids]} and the channel "followers".
 * feeds/suggestions/submit/: bulkData {suggestionId: [picked ids]} is kept in "suggestionPicks".
 * calrono/applink/<share_id> (ApplinkActivity): the "notifications" record with that "_id"
 * ({"_id", "type", "message"}), which the app opens as it would the notification.
 */
public final class HomeEndpoints implements Endpoints {
    static final int PAGE_SIZE = 20;
    static final int NEW_MEMBER_DAYS = 30;

    @Override
    public void register(Server server) {
        server.route("my-day/landing", HomeEndpoints::myDayLanding);
        server.route("my-day/details", HomeEndpoints::myDayDetails);
        server.route("members-directory/landing", HomeEndpoints::directoryLanding);
        server.route("members-directory/grid-details", HomeEndpoints::directoryList);
        server.route("calrono/leader-boards", HomeEndpoints::leaderBoards);
        server.route("feeds/suggestions", HomeEndpoints::suggestions);
        server.route("feeds/suggestions/submit", HomeEndpoints::submitSuggestions);
        server.routePrefix("calrono/applink", HomeEndpoints::applink);
        server.route("calrono/update-cache", HomeEndpoints::updateCache);
    }

    /**
     * calrono/update-cache/ (the app grid's pull-to-refresh, LoadCachedVersionsTask; the "sync" push):
     * bulkData {"accounts": [{accountId, userId, appData: [{appid, version}] the device holds}]}. Each
     * account of a known user comes back as at sign-in (LoginEndpoints.accountEntry, with a new
     * mtoken) and with its "apps" against the device's: "new" ones, "updated" ones (another
     * version) and "demised" ones (gone from the server), and all its "dashboards" (the device keeps that list).
     * The account's claims apps are first brought to the current metadata (ClaimsEndpoints.bringToCurrentMetadata).
     */
    static Reply updateCache(Request request) {
        if (request.user() == null) {
            return notSignedIn();
        }
        JSONArray bundles = request.data().optJSONArray("accounts");
        JSONArray result = new JSONArray();
        Store store = request.store();
        synchronized (store) {
            for (int i = 0; bundles != null && i < bundles.length(); i++) {
                JSONObject bundle = bundles.optJSONObject(i);
                JSONObject user = bundle == null ? null : store.find("users", "_id", bundle.optString("userId"));
                if (user == null || !user.optString("account").equals(bundle.optString("accountId"))) {
                    continue;
                }
                ClaimsEndpoints.bringToCurrentMetadata(store, user.optString("account"));
                Map<String, String> held = new LinkedHashMap<>();
                JSONArray appData = bundle.optJSONArray("appData");
                for (int j = 0; appData != null && j < appData.length(); j++) {
                    held.put(appData.optJSONObject(j).optString("appid"), appData.optJSONObject(j).optString("version"));
                }
                JSONArray apps = new JSONArray();
                JSONArray current = AppsEndpoints.appsOf(store, user.optString("account"));
                for (int j = 0; j < current.length(); j++) {
                    JSONObject app = current.optJSONObject(j);
                    String version = held.remove(app.optString("_id"));
                    if (version == null) {
                        apps.put(app);
                    } else if (!version.equals(app.optString("version"))) {
                        apps.put(Reply.put(app, "status", "updated"));
                    }
                }
                for (String gone : held.keySet()) {
                    apps.put(Reply.put(Reply.put(new JSONObject(), "_id", gone), "status", "demised"));
                }
                JSONObject entry = LoginEndpoints.accountEntry(store, user);
                Reply.put(entry, "accountId", user.optString("account"));
                Reply.put(entry, "apps", apps);
                Reply.put(entry, "dashboards", DashboardEndpoints.dashboardList(store, user.optString("account")));
                result.put(entry);
            }
        }
        return Reply.ok(result);
    }

    static Reply applink(Request request) {
        Store store = request.store();
        JSONObject notification;
        synchronized (store) {
            notification = request.rest().isEmpty() ? null : store.find("notifications", "_id", request.rest());
        }
        return notification == null ? Reply.error(200, "This link is no longer available") : Reply.ok(notification);
    }

    static Reply suggestions(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        String userId = user.optString("_id");
        String accountId = user.optString("account");
        Store store = request.store();
        JSONObject result = new JSONObject();
        synchronized (store) {
            JSONArray users = new JSONArray();
            for (JSONObject other : accountUsers(store, accountId)) {
                if (other.optString("_id").equals(userId)) {
                    continue;
                }
                JSONObject entry = profile(other);
                // Who follows whom is kept as the feeds' follow endpoint keeps it: "user_follows" {userId: [ids]}.
                JSONObject follows = store.object("user_follows");
                int followers = 0;
                for (java.util.Iterator<String> keys = follows.keys(); keys.hasNext(); ) {
                    followers += FeedsV2Endpoints.contains(follows.optJSONArray(keys.next()), other.optString("_id")) ? 1 : 0;
                }
                Reply.put(entry, "following", FeedsV2Endpoints.contains(follows.optJSONArray(userId), other.optString("_id")));
                Reply.put(entry, "followers", followers);
                users.put(entry);
            }
            JSONArray channels = new JSONArray();
            for (JSONObject channel : store.findAll("channels", "account", accountId)) {
                JSONArray followers = channel.optJSONArray("followers");
                boolean following = false;
                for (int i = 0; followers != null && i < followers.length(); i++) {
                    following |= userId.equals(followers.optString(i));
                }
                JSONObject entry = new JSONObject();
                Reply.put(entry, "_id", channel.optString("_id"));
                Reply.put(entry, "name", channel.optString("name"));
                if (channel.has("hashtag")) {
                    Reply.put(entry, "hashtag", channel.optString("hashtag"));
                }
                Reply.put(entry, "followers", followers == null ? 0 : followers.length());
                Reply.put(entry, "following", following);
                channels.put(entry);
            }
            JSONArray suggestions = new JSONArray();
            for (JSONObject suggestion : store.findAll("feedSuggestions", "account", accountId)) {
                suggestions.put(suggestion);
            }
            Reply.put(result, "users", users);
            Reply.put(result, "channels", channels);
            Reply.put(result, "suggestions", suggestions);
        }
        return Reply.ok(result);
    }

    static Reply submitSuggestions(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject picks = request.data();
        Store store = request.store();
        synchronized (store) {
            for (java.util.Iterator<String> keys = picks.keys(); keys.hasNext(); ) {
                String suggestionId = keys.next();
                JSONObject record = new JSONObject();
                Reply.put(record, "userId", user.optString("_id"));
                Reply.put(record, "suggestionId", suggestionId);
                Reply.put(record, "picks", picks.optJSONArray(suggestionId) == null ? new JSONArray() : picks.optJSONArray(suggestionId));
                store.add("suggestionPicks", record);
            }
        }
        return Reply.ok(null);
    }

    static Reply notSignedIn() {
        return Reply.error(401, "not signed in");
    }

    static List<JSONObject> accountUsers(Store store, String accountId) {
        return store.findAll("users", "account", accountId);
    }

    static String fullName(JSONObject user) {
        return (user.optString("firstname") + " " + user.optString("lastname")).trim();
    }

    static String designation(JSONObject user) {
        JSONArray designations = user.optJSONArray("designations");
        return designations != null && designations.length() > 0 ? designations.optString(0) : user.optString("designations");
    }

    /** The user as the app's member and profile models read it. */
    static JSONObject profile(JSONObject user) {
        JSONObject profile = new JSONObject();
        Reply.put(profile, "_id", user.optString("_id"));
        Reply.put(profile, "name", fullName(user));
        Reply.put(profile, "designations", designation(user));
        Reply.put(profile, "pic_color", user.optString("pic_color", "#1194F6"));
        Reply.put(profile, "picColor", user.optString("pic_color", "#1194F6"));
        Reply.put(profile, "mobile", user.optString("mobile"));
        Reply.put(profile, "dialing_code", user.optString("dialing_code"));
        Reply.put(profile, "employee_id", user.optString("employee_id"));
        Reply.put(profile, "location", user.optString("location"));
        if (user.has("profile_pic_thumbnail")) {
            Reply.put(profile, "profile_pic_thumbnail", user.optString("profile_pic_thumbnail"));
        }
        if (user.has("doj")) {
            Reply.put(profile, "doj", user.optString("doj"));
        }
        if (user.has("dob")) {
            Reply.put(profile, "dob", user.optString("dob"));
        }
        return profile;
    }

    /** dd-MM-yyyy or yyyy-MM-dd, or null. */
    static LocalDate date(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        for (String pattern : new String[]{"dd-MM-yyyy", "yyyy-MM-dd"}) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern, Locale.US));
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    static JSONObject card(String id, String type, String name, Object results) {
        JSONObject card = new JSONObject();
        Reply.put(card, "_id", id);
        Reply.put(card, "type", type);
        Reply.put(card, "name", name);
        Reply.put(card, "message_type", type);
        if (results != null) {
            Reply.put(card, "results", results);
        }
        return card;
    }

    /** The card of this type for the user, or null when it has nothing to show. */
    static JSONObject myDayCard(Request request, JSONObject user, String type, LocalDate today) {
        Store store = request.store();
        String accountId = user.optString("account");
        String userId = user.optString("_id");
        switch (type) {
            case "shortcut":
                return card("shortcut", "shortcut", "Today", new JSONArray());
            case "birthday": {
                JSONArray results = new JSONArray();
                for (JSONObject other : accountUsers(store, accountId)) {
                    LocalDate dob = date(other.optString("dob"));
                    if (dob != null && dob.getDayOfMonth() == today.getDayOfMonth() && dob.getMonth() == today.getMonth()) {
                        JSONObject entry = profile(other);
                        Reply.put(entry, "day", dob.getDayOfMonth());
                        Reply.put(entry, "month", dob.getMonthValue());
                        Reply.put(entry, "wished", store.find("wishes", "key", "birthday:" + userId + ":" + other.optString("_id") + ":" + today) != null);
                        Reply.put(entry, "message", "Happy birthday, " + other.optString("firstname") + "!");
                        results.put(entry);
                    }
                }
                return results.length() == 0 ? null : Reply.put(card("birthday", "birthday", "Birthdays", results), "message_type", messageType(store, accountId, "birthday"));
            }
            case "new_member": {
                JSONArray results = new JSONArray();
                for (JSONObject other : accountUsers(store, accountId)) {
                    LocalDate doj = date(other.optString("doj"));
                    if (!other.optString("_id").equals(userId) && doj != null && !doj.isAfter(today)
                            && ChronoUnit.DAYS.between(doj, today) <= NEW_MEMBER_DAYS) {
                        JSONObject entry = Reply.put(profile(other), "message", "Welcome to the team, " + other.optString("firstname") + "!");
                        results.put(Reply.put(entry, "following", FeedsV2Endpoints.contains(store.object("user_follows").optJSONArray(userId), other.optString("_id"))));
                    }
                }
                return results.length() == 0 ? null : Reply.put(card("new_member", "new_member", "New members", results), "message_type", messageType(store, accountId, "new_member"));
            }
            case "channel_suggestion": {
                JSONArray results = new JSONArray();
                for (JSONObject channel : store.findAll("channels", "account", accountId)) {
                    JSONArray followers = channel.optJSONArray("followers");
                    boolean following = false;
                    for (int i = 0; followers != null && i < followers.length(); i++) {
                        following |= userId.equals(followers.optString(i));
                    }
                    if (!following) {
                        JSONObject entry = new JSONObject();
                        Reply.put(entry, "_id", channel.optString("_id"));
                        Reply.put(entry, "name", channel.optString("name"));
                        if (channel.has("cover_pic")) {
                            Reply.put(entry, "cover_pic", channel.optString("cover_pic"));
                        }
                        Reply.put(entry, "followers", followers == null ? 0 : followers.length());
                        Reply.put(entry, "following", false);
                        results.put(entry);
                    }
                }
                return results.length() == 0 ? null : card("channel_suggestion", "channel_suggestion", "Channels for you", results);
            }
            case "leave": {
                if (!user.optBoolean("isManager")) {
                    return null;
                }
                JSONArray results = new JSONArray();
                for (JSONObject leave : store.findAll("leaves", "account", accountId)) {
                    JSONObject applicant = leave.optJSONObject("user");
                    if ("pending".equals(leave.optString("status")) && applicant != null && !userId.equals(applicant.optString("_id"))) {
                        results.put(leave);
                    }
                }
                return results.length() == 0 ? null : card("leaves", "leave", "Leave requests", results);
            }
            case "quote": {
                JSONArray quotes = store.list("quotes");
                if (quotes.length() == 0) {
                    return null;
                }
                JSONArray results = new JSONArray();
                results.put(quotes.optJSONObject(today.getDayOfYear() % quotes.length()));
                return card("quote", "quote", "Thought for the day", results);
            }
            case "post":
            case "poll":
            case "event": {
                // The account's newest posts, polls or upcoming events, as the feeds show them to the user.
                long now = System.currentTimeMillis();
                JSONArray page = FeedsV2Endpoints.page(store, "posts", null, post -> accountId.equals(post.optString("account_id"))
                        && !post.optBoolean("disabled") && (type.equals("post") ? !"poll".equals(post.optString("type"))
                        && !"event".equals(post.optString("type")) : type.equals(post.optString("type")))
                        && (!type.equals("event") || endsAfter(post.optString("end_date"), now)));
                JSONArray results = new JSONArray();
                for (int i = 0; i < page.length(); i++) {
                    JSONObject entry = type.equals("event") ? FeedsV2Endpoints.eventForViewer(page.optJSONObject(i), userId)
                            : FeedsV2Endpoints.forViewer(page.optJSONObject(i), userId);
                    if (type.equals("poll")) {
                        FeedsEndpoints.pollView(new FeedsEndpoints.Call(request, accountId, userId, new String[0]), page.optJSONObject(i), entry);
                    }
                    if (type.equals("post")) {
                        // As the wall gives a post: its channel and the number of its comments.
                        FeedsV2Endpoints.putChannelAndComments(store, entry, userId);
                    }
                    JSONObject author = page.optJSONObject(i).optJSONObject("user");
                    author = author == null ? null : store.find("users", "_id", author.optString("_id"));
                    if (author != null) {
                        Reply.put(entry, "owner", profile(author));
                    }
                    results.put(entry);
                }
                String name = type.equals("post") ? "Latest posts" : type.equals("poll") ? "Polls" : "Upcoming events";
                return results.length() == 0 ? null : card(type, type, name, results);
            }
            case "dashboard": {
                // The critical numbers of the account's dashboards; the card is fetched again from my-day/details/.
                JSONArray results = new JSONArray();
                for (JSONObject dashboard : store.findAll("misDashboards", "accountId", accountId)) {
                    JSONArray sections = dashboard.optJSONArray("sections");
                    for (int i = 0; sections != null && i < sections.length(); i++) {
                        JSONArray widgets = "critical_number".equals(sections.optJSONObject(i).optString("type"))
                                ? sections.optJSONObject(i).optJSONArray("widgets") : null;
                        for (int j = 0; widgets != null && j < widgets.length(); j++) {
                            JSONObject widget = store.find("misWidgets", "_id", widgets.optString(j));
                            if (widget != null) {
                                JSONObject entry = DashboardEndpoints.compute(store, widget, new JSONArray(), widget.optString("frequency"), null, null);
                                Reply.put(entry, "dashboard_id", dashboard.optString("_id"));
                                results.put(entry);
                            }
                        }
                    }
                }
                return results.length() == 0 ? null : Reply.put(card("dashboard", "dashboard", "Dashboards", results), "result_type", "api");
            }
            case "reimbursement": {
                // Pending claims waiting on this user's approval.
                JSONArray results = new JSONArray();
                String appId = null;
                for (JSONObject claim : store.findAll("claims", "account", accountId)) {
                    JSONObject step = ClaimsEndpoints.currentStep(claim);
                    if ("Pending".equals(claim.optString("status")) && step != null && userId.equals(step.optString("_id"))) {
                        JSONObject entry = FeedsV2Endpoints.copyOf(claim);
                        // The claim's expense cards: the entries of its app's travelReimbursement fields.
                        int cards = 0;
                        JSONObject app = store.find("apps", "_id", claim.optString("appId"));
                        JSONArray pages = app == null ? null : app.optJSONArray("pages");
                        for (int p = 0; pages != null && p < pages.length(); p++) {
                            JSONArray fields = pages.optJSONObject(p).optJSONArray("fields");
                            for (int f = 0; fields != null && f < fields.length(); f++) {
                                JSONArray expenses = "travelReimbursement".equals(fields.optJSONObject(f).optString("type"))
                                        ? claim.optJSONArray(fields.optJSONObject(f).optString("_id")) : null;
                                cards += expenses == null ? 0 : expenses.length();
                            }
                        }
                        Reply.put(entry, "cards", cards);
                        // The claim screen opened from the card reads the claims app under "app_id" and fetches by its "app_code".
                        Reply.put(entry, "app_id", claim.optString("appId"));
                        Reply.put(entry, "app_code", app == null ? null : app.optString("app_code"));
                        results.put(entry);
                        appId = appId == null ? claim.optString("appId") : appId;
                    }
                }
                return results.length() == 0 ? null : Reply.put(card("reimbursements", "reimbursement", "Claims to approve", results), "app_id", appId);
            }
            case "user_profile_completion": {
                // The user's own profile with its completion; the device hides the card at 100 or once closed today.
                // Its "Complete" button opens the profile editor on the stored card, showing the fields still empty.
                JSONObject profile = AppsEndpoints.profile(user);
                JSONArray fields = AppsEndpoints.editFields(user);
                for (int i = 0; i < fields.length(); i++) {
                    Object value = fields.optJSONObject(i).opt("value");
                    Reply.put(fields.optJSONObject(i), "completion_field", value instanceof JSONArray ? ((JSONArray) value).length() == 0 : "".equals(value));
                }
                Reply.put(profile, "profile_edit_fields", fields);
                return card("user_profile_completion", "user_profile_completion", "Complete your profile", new JSONArray().put(profile));
            }
            case "attendance_notification": {
                // The attendance card of an account with attendance settings; the device decides from its own sessions whether it shows.
                JSONObject account = store.account(accountId);
                return account == null || account.optJSONObject("settings") == null || !account.optJSONObject("settings").has("attendance")
                        ? null : card("attendance_notification", "attendance_notification", "Attendance", null);
            }
            case "task":
            case "project": {
                // The device reads the user's tasks and projects itself; the card comes with the projects app.
                boolean projects = false;
                for (JSONObject app : store.findAll("apps", "accountId", accountId)) {
                    projects |= "projects".equals(app.optString("app_code"));
                }
                return !projects ? null : type.equals("task") ? card("tasks", "task", "Your tasks", null) : card("projects", "project", "Your projects", null);
            }
            default:
                return null;
        }
    }

    /**
     * How the birthday and new member cards reach the person: the account's settings.my_day.message_type
     * ("social": call or WhatsApp), else a message in the app (the card's type).
     */
    static String messageType(Store store, String accountId, String type) {
        JSONObject account = store.account(accountId);
        JSONObject myDay = account == null || account.optJSONObject("settings") == null ? null : account.optJSONObject("settings").optJSONObject("my_day");
        return myDay == null ? type : myDay.optString("message_type", type);
    }

    /** True when the dd-MM-yyyy HH:mm:ss (UTC) time is after now, or is missing or unreadable. */
    static boolean endsAfter(String end, long now) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(end).getTime() >= now;
        } catch (Exception e) {
            return true;
        }
    }

    static final String[] MY_DAY_TYPES = {"shortcut", "birthday", "new_member", "channel_suggestion", "leave", "reimbursement",
            "post", "event", "poll", "dashboard", "task", "project", "quote",
            "user_profile_completion", "attendance_notification"};

    static Reply myDayLanding(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        Store store = request.store();
        JSONArray cards = new JSONArray();
        synchronized (store) {
            LocalDate today = LocalDate.now();
            for (String type : MY_DAY_TYPES) {
                JSONObject card = myDayCard(request, user, type, today);
                if (card != null) {
                    if ("api".equals(card.optString("result_type"))) {
                        card.remove("results");
                    }
                    cards.put(card);
                }
            }
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "accountId", user.optString("account"));
        Reply.put(body, "result", cards);
        return Reply.json(200, body);
    }

    static Reply myDayDetails(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        JSONObject card;
        synchronized (store) {
            card = myDayCard(request, user, data.optString("type"), LocalDate.now());
        }
        return card == null ? Reply.refuse("NOT-FOUND") : Reply.ok(card);
    }

    static final String[] CARD_COLOURS = {"#E3F2FD", "#E8F5E9", "#FFF3E0", "#F3E5F5", "#E0F7FA", "#FBE9E7"};

    static Reply directoryLanding(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        Store store = request.store();
        JSONArray sections = new JSONArray();
        synchronized (store) {
            List<JSONObject> members = accountUsers(store, user.optString("account"));
            Map<String, Integer> departments = new LinkedHashMap<>();
            for (JSONObject member : members) {
                JSONArray list = member.optJSONArray("departments");
                for (int i = 0; list != null && i < list.length(); i++) {
                    departments.merge(list.optString(i), 1, Integer::sum);
                }
            }
            JSONArray cards = new JSONArray();
            cards.put(memberCard("all", "All members", "all", members.size(), 0));
            int index = 1;
            for (Map.Entry<String, Integer> department : departments.entrySet()) {
                cards.put(memberCard(department.getKey(), department.getKey(), "department", department.getValue(), index++));
            }
            sections.put(section("members_grid", "Members", 1, "grid", cards));
            JSONArray newUsers = new JSONArray();
            LocalDate today = LocalDate.now();
            for (JSONObject member : members) {
                LocalDate doj = date(member.optString("doj"));
                if (doj != null && !doj.isAfter(today) && ChronoUnit.DAYS.between(doj, today) <= NEW_MEMBER_DAYS) {
                    JSONObject entry = profile(member);
                    Reply.put(entry, "type", "new_user");
                    newUsers.put(entry);
                }
            }
            if (newUsers.length() > 0) {
                sections.put(section("new_user", "New members", 2, "list", newUsers));
            }
        }
        return Reply.ok(sections);
    }

    static JSONObject memberCard(String id, String name, String type, int value, int index) {
        JSONObject card = new JSONObject();
        Reply.put(card, "_id", id);
        Reply.put(card, "name", name);
        Reply.put(card, "type", type);
        Reply.put(card, "value", value);
        Reply.put(card, "background_color", CARD_COLOURS[index % CARD_COLOURS.length]);
        return card;
    }

    static JSONObject section(String id, String name, int order, String type, JSONArray results) {
        JSONObject section = new JSONObject();
        Reply.put(section, "_id", id);
        Reply.put(section, "name", name);
        Reply.put(section, "order", order);
        Reply.put(section, "type", type);
        Reply.put(section, "results", results);
        return section;
    }

    static Reply directoryList(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        String type = data.optString("type");
        String id = data.optString("_id");
        String search = data.optString("searchKey").trim().toLowerCase(Locale.ROOT);
        int after = -1;
        try {
            after = data.optString("sequence").isEmpty() ? -1 : Integer.parseInt(data.optString("sequence"));
        } catch (NumberFormatException ignored) {
        }
        Store store = request.store();
        List<JSONObject> members = new ArrayList<>();
        synchronized (store) {
            for (JSONObject member : accountUsers(store, user.optString("account"))) {
                if ("department".equals(type)) {
                    JSONArray list = member.optJSONArray("departments");
                    boolean in = false;
                    for (int i = 0; list != null && i < list.length(); i++) {
                        in |= id.equals(list.optString(i));
                    }
                    if (!in) {
                        continue;
                    }
                }
                if (!search.isEmpty() && !fullName(member).toLowerCase(Locale.ROOT).contains(search)) {
                    continue;
                }
                members.add(member);
            }
        }
        members.sort(Comparator.comparing(HomeEndpoints::fullName, String.CASE_INSENSITIVE_ORDER));
        JSONArray page = new JSONArray();
        for (int i = after + 1; i < members.size() && page.length() < PAGE_SIZE; i++) {
            JSONObject entry = profile(members.get(i));
            Reply.put(entry, "sequence", String.valueOf(i));
            // The directory's rows (MemberListAdapter) read the thumbnail as "" when there is none.
            Reply.put(entry, "profile_pic_thumbnail", entry.optString("profile_pic_thumbnail"));
            JSONArray interests = members.get(i).optJSONArray("interests");
            Reply.put(entry, "interests", interests == null ? new JSONArray() : interests);
            page.put(entry);
        }
        return Reply.ok(page);
    }

    static Reply leaderBoards(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        String userId = user.optString("_id");
        Store store = request.store();
        JSONArray boards = new JSONArray();
        synchronized (store) {
            for (JSONObject board : store.findAll("leaderBoards", "account", user.optString("account"))) {
                List<JSONObject> scores = new ArrayList<>();
                JSONArray list = board.optJSONArray("scores");
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (list.optJSONObject(i) != null && store.find("users", "_id", list.optJSONObject(i).optString("userId")) != null) {
                        scores.add(list.optJSONObject(i));
                    }
                }
                if (scores.isEmpty()) {
                    continue;
                }
                scores.sort((a, b) -> Double.compare(b.optDouble("value", 0), a.optDouble("value", 0)));
                JSONObject result = new JSONObject();
                Reply.put(result, "_id", board.optString("_id"));
                Reply.put(result, "name", board.optString("name"));
                Reply.put(result, "subName", board.optString("subName"));
                JSONArray data = new JSONArray();
                for (int i = 0; i < scores.size(); i++) {
                    JSONObject score = scores.get(i);
                    JSONObject entry = profile(store.find("users", "_id", score.optString("userId")));
                    JSONObject rank = new JSONObject();
                    Reply.put(rank, "sNo", i + 1);
                    Reply.put(rank, "value", score.optInt("value"));
                    Reply.put(rank, "trend", trend(score));
                    Reply.put(entry, "data", rank);
                    data.put(entry);
                    if (userId.equals(score.optString("userId"))) {
                        Reply.put(result, "yourSNo", i + 1);
                    }
                }
                Reply.put(result, "data", data);
                boards.put(result);
            }
        }
        return Reply.ok(boards);
    }

    /** "new" without a previous value, else "up", "down" or "same" against it. */
    static String trend(JSONObject score) {
        if (!score.has("previous")) {
            return "new";
        }
        int change = Double.compare(score.optDouble("value", 0), score.optDouble("previous", 0));
        return change > 0 ? "up" : change < 0 ? "down" : "same";
    }
}
