// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// sign-in by mobile number and OTP, a plain sign-in stand-in that prints each OTP it issues to its
// log, and the crash reports the app posts.
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * calrono/login (ApiUrls.getLoginUrl): bulkData {mobile, country_code, digits, imsi}; a number
 * held by a user of the seed gets an OTP ({"success": true}), else {"success": false,
 * "error-code": "NOT-REGISTERED"}, or "INVALID-IMSI" when the user's stored imsi differs.
 * calrono/verify-otp (ApiUrls.getCalronoUrl): bulkData {otp, mobile, country_code, multiAccount};
 * the right OTP answers {"success": true, "result": [one entry per account of that number]} with a
 * new mtoken each, and is used up; a wrong or empty one {"success": false, "status": "INVALID-OTP"}.
 * calrono/report-bug: bulkData {"reports": [...]} is kept in "bugReports".
 */
public final class LoginEndpoints implements Endpoints {
    static final long OTP_LIFETIME_MS = 10 * 60 * 1000;
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Server server) {
        server.route("calrono/login", this::requestOtp);
        server.route("calrono/verify-otp", this::verifyOtp);
        server.route("calrono/report-bug", LoginEndpoints::reportBug);
    }

    static String digitsOf(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    static String countryOf(String text) {
        return text == null ? "" : text.trim().toUpperCase(Locale.US);
    }

    /** The users (one per account) with this mobile number and country. */
    static List<JSONObject> usersOf(Store store, String mobile, String country) {
        List<JSONObject> users = new java.util.ArrayList<>();
        JSONArray all = store.list("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject user = all.optJSONObject(i);
            if (user != null && !mobile.isEmpty() && digitsOf(user.optString("mobile")).equals(mobile)
                    && countryOf(user.optString("country_code")).equals(country)) {
                users.add(user);
            }
        }
        return users;
    }

    private Reply requestOtp(Request request) {
        JSONObject data = request.data();
        String mobile = digitsOf(data.optString("mobile"));
        String country = countryOf(data.optString("country_code"));
        Store store = request.store();
        synchronized (store) {
            List<JSONObject> users = usersOf(store, mobile, country);
            JSONObject body = new JSONObject();
            if (users.isEmpty()) {
                Reply.put(body, "success", false);
                Reply.put(body, "error-code", "NOT-REGISTERED");
                return Reply.json(200, body);
            }
            String imsi = data.optString("imsi");
            for (JSONObject user : users) {
                String known = user.optString("imsi");
                if (!known.isEmpty() && !imsi.isEmpty() && !known.equals(imsi)) {
                    Reply.put(body, "success", false);
                    Reply.put(body, "error-code", "INVALID-IMSI");
                    return Reply.json(200, body);
                }
            }
            int digits = data.optInt("digits", 6);
            if (digits < 4 || digits > 8) {
                digits = 6;
            }
            StringBuilder otp = new StringBuilder();
            for (int i = 0; i < digits; i++) {
                otp.append(random.nextInt(10));
            }
            store.remove("otps", "key", country + mobile);
            JSONObject pending = new JSONObject();
            Reply.put(pending, "key", country + mobile);
            Reply.put(pending, "otp", otp.toString());
            Reply.put(pending, "issued", System.currentTimeMillis());
            store.add("otps", pending);
            request.server().log("OTP for " + country + " " + mobile + ": " + otp);
            Reply.put(body, "success", true);
            Reply.put(body, "status", "otp-sent");
            return Reply.json(200, body);
        }
    }

    private Reply verifyOtp(Request request) {
        JSONObject data = request.data();
        String mobile = digitsOf(data.optString("mobile"));
        String country = countryOf(data.optString("country_code"));
        String otp = data.optString("otp").trim();
        Store store = request.store();
        synchronized (store) {
            JSONObject pending = store.find("otps", "key", country + mobile);
            boolean valid = pending != null && !otp.isEmpty() && otp.equals(pending.optString("otp"))
                    && System.currentTimeMillis() - pending.optLong("issued") < OTP_LIFETIME_MS;
            List<JSONObject> users = usersOf(store, mobile, country);
            if (!valid || users.isEmpty()) {
                return Reply.refuse("INVALID-OTP");
            }
            store.remove("otps", "key", country + mobile);
            JSONArray result = new JSONArray();
            for (JSONObject user : users) {
                result.put(accountEntry(store, user));
                if (data.optInt("multiAccount") != 1) {
                    break;
                }
            }
            request.server().log("signed in " + country + " " + mobile + " (" + result.length() + " account(s))");
            return Reply.ok(result);
        }
    }

    /**
     * One account of the sign-in answer, in the shape AccountLoginTask stores: the user's fields,
     * the account's, and a new session token (mtoken). The user's first_login is then cleared.
     */
    public static JSONObject accountEntry(Store store, JSONObject user) {
        JSONObject account = store.account(user.optString("account"));
        if (account == null) {
            account = new JSONObject();
        }
        String mtoken = UUID.randomUUID().toString();
        JSONObject session = new JSONObject();
        Reply.put(session, "mtoken", mtoken);
        Reply.put(session, "userId", user.optString("_id"));
        Reply.put(session, "account", user.optString("account"));
        Store.touch(session);
        store.add("sessions", session);

        JSONObject entry = new JSONObject();
        for (String key : new String[]{"_id", "account", "firstname", "lastname", "email", "mobile", "gender",
                "isManager", "designations", "departments", "workaddress", "pic_color", "permissions",
                "profile_pic_original", "profile_pic_thumbnail", "cover_pic"}) {
            if (user.has(key)) {
                Reply.put(entry, key, user.opt(key));
            }
        }
        // The app reads the user's designations as objects with a "name" (FeedUtils.getDesignationSummary).
        JSONArray designations = new JSONArray();
        for (int i = 0; user.optJSONArray("designations") != null && i < user.optJSONArray("designations").length(); i++) {
            Object designation = user.optJSONArray("designations").opt(i);
            if (designation instanceof String) {
                JSONObject named = new JSONObject();
                Reply.put(named, "name", designation);
                designation = named;
            }
            designations.put(designation);
        }
        Reply.put(entry, "designations", designations);
        Reply.put(entry, "first_login", user.optBoolean("first_login"));
        Reply.put(entry, "web_admin", user.optBoolean("web_admin"));
        Reply.put(entry, "org_name", account.optString("org_name"));
        Reply.put(entry, "org_logo", account.optString("org_logo"));
        Reply.put(entry, "url_root", account.optString("url_root"));
        Reply.put(entry, "versions", account.has("versions") ? account.opt("versions") : new JSONObject());
        Reply.put(entry, "settings", AttendanceEndpoints.settingsOf(store, account, user));
        Reply.put(entry, "account_settings", account.has("account_settings") ? account.opt("account_settings") : new JSONObject());
        JSONObject sync = new JSONObject();
        // The attendance actions the server holds for the user in this account come back as the
        // history the app stores at sign-in, with the month of the first one as the joining month.
        List<JSONObject> held = AttendanceEndpoints.actionsOf(store, user.optString("_id"), user.optString("account"));
        java.time.LocalDateTime first = held.isEmpty() ? null : AttendanceEndpoints.parseTime(held.get(0).optString("action_time"));
        Reply.put(entry, "attendance_history_present", first != null);
        if (first != null) {
            JSONArray breakUps = new JSONArray();
            for (JSONObject action : held) {
                breakUps.put(AttendanceEndpoints.publicAction(action));
            }
            JSONObject attendance = new JSONObject();
            Reply.put(attendance, "break_ups", breakUps);
            Reply.put(sync, "attendance_data", attendance);
            JSONObject joining = new JSONObject();
            Reply.put(joining, "month", first.getMonthValue());
            Reply.put(joining, "year", first.getYear());
            Reply.put(sync, "first_attendance_date", joining);
        }
        Reply.put(sync, "office_locations", account.has("office_locations") ? account.opt("office_locations") : new JSONArray());
        Reply.put(sync, "menu", account.has("menu") ? account.opt("menu") : new JSONArray());
        Reply.put(sync, "dashboards", DashboardEndpoints.dashboardList(store, user.optString("account")));
        LeaveEndpoints.putProfiles(store, user.optString("account"), sync);
        Reply.put(sync, "apps", AppsEndpoints.appsOf(store, user.optString("account")));
        Reply.put(sync, "lists", AppsEndpoints.listsOf(store, user.optString("account")));
        Reply.put(entry, "sync", sync);
        Reply.put(entry, "mtoken", mtoken);
        Reply.put(user, "first_login", false);
        return entry;
    }

    private static Reply reportBug(Request request) {
        JSONArray reports = request.data().optJSONArray("reports");
        if (reports == null) {
            return Reply.error(400, "No reports");
        }
        for (int i = 0; i < reports.length(); i++) {
            JSONObject report = reports.optJSONObject(i);
            if (report != null) {
                request.store().add("bugReports", report);
            }
        }
        request.server().log("kept " + reports.length() + " crash report(s)");
        return Reply.ok(reports.length());
    }
}
