// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// reimbursement claims: a user's reports, their approval by the account's managers, and the
// tracked trips a claim may reimburse.
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Claims live in "claims": the report as the app posted it ("payLoad") plus "_id", "temp_id",
 * "userId", "account", "user" (the claimant's name fields), "status" ("Pending", "Approved",
 * "Rejected", "Canceled"), "date" and "modified_on" (UTC dd-MM-yyyy HH:mm:ss), "sequence" (the
 * paging cursor) and "approval_hierarchy": one step per manager of the account (users with
 * "isManager") other than the claimant, in store order; the step to act is "Current", later
 * steps "Pending", done steps "Approved" or "Rejected" with "date" and "comment".
 * <ul>
 * <li>reimbursement/user/reports/ (ClaimsFragment): bulkData {"sequence"?, "filters"?}: the
 * signed-in user's claims, newest first, 10 a page, after the claim with that "sequence";
 * "filters" keeps claims whose fields equal each given value (or one of a given list).
 * {"result": {"reports": [...]}}.</li>
 * <li>reimbursement/user/manage-report/ (submit, and the offline replay of AppHelper.syncReimbursements):
 * bulkData {"payLoad": report with "temp_id", "appId", ...}: creates the claim, or updates the
 * user's claim with that "_id" (only while it is not approved, rejected or canceled) and restarts
 * its approval. A trip ("type": "trip" anywhere in the report) already in another live claim of
 * the user is refused: {"success": false, "temp_id", "card_errors": {"trips": [{"_id",
 * "error"}]}}. Answer {"result": {"report": claim}}; the first approver gets an "applied"
 * notification.</li>
 * <li>reimbursement/user/action/: bulkData {"reportId", "status": "Canceled"}: the claimant cancels a
 * pending claim; {"result": claim}.</li>
 * <li>reimbursement/report/ (ReimburseStatusFragment): bulkData {"reportId"}: the claim, for its
 * claimant or one of its approvers.</li>
 * <li>reimbursement/manager/reports/ (MyClaimsFragment): bulkData {"sequence"?, "filters"?}: the
 * claims in whose chain the signed-in user is, newest first, 10 a page; {"result": [...]}.</li>
 * <li>reimbursement/manager/action/ (approve or reject; AppHelper.syncPendingReports replays them):
 * bulkData {"reportId", "status": "Approved"|"Rejected", "comment"}: only the "Current" approver
 * may act, and a rejection needs a non-empty comment ({"success": false, "status":
 * "COMMENT-REQUIRED"}). Approving moves the claim to the next step, or approves it at the last;
 * rejecting closes it. The claimant is notified; {"result": claim}.</li>
 * <li>tracking/get-trips-to-reimburse/ (ReimbursingTripsFragment): bulkData {"selectedIds",
 * "sequence"?}: the user's trips, the seeded "trips" records ({"_id", "userId", "type": "trip",
 * "trip_date", ...}) and the ended trips of the tracked points (see TripsEndpoints), that no live
 * claim holds and that are not in "selectedIds", newest day first, 10 a page after
 * the trip whose "_id" is "sequence"; {"result": [...]}.</li>
 * </ul>
 * The claims apps ("apps" with "app_code" "reimbursements") carry their metadata's
 * "metadata_version" (none: 1); the backend's sync (calrono/update-cache, HomeEndpoints) first brings
 * the account's claims apps held at an older one to METADATA_VERSION, each as a new "version".
 */
public final class ClaimsEndpoints implements Endpoints {
    static final int PAGE_SIZE = 10;
    /** The claims metadata version the backend writes now, and that the app needs to open a claims app. */
    static final int METADATA_VERSION = 2;

    @Override
    public void register(Server server) {
        server.route("reimbursement/user/reports", ClaimsEndpoints::userReports);
        server.route("reimbursement/user/manage-report", ClaimsEndpoints::manageReport);
        server.route("reimbursement/user/action", ClaimsEndpoints::userAction);
        server.route("reimbursement/report", ClaimsEndpoints::report);
        server.route("reimbursement/manager/reports", ClaimsEndpoints::managerReports);
        server.route("reimbursement/manager/action", ClaimsEndpoints::managerAction);
        server.route("tracking/get-trips-to-reimburse", ClaimsEndpoints::tripsToReimburse);
    }

    /** Brings the account's claims apps held at older metadata to the current metadata version, each as a new version of the app. */
    static void bringToCurrentMetadata(Store store, String accountId) {
        for (JSONObject app : store.findAll("apps", "accountId", accountId)) {
            if (app.optString("app_code").equals("reimbursements") && app.optInt("metadata_version", 1) < METADATA_VERSION) {
                Reply.put(app, "metadata_version", METADATA_VERSION);
                Reply.put(app, "version", String.valueOf(app.optInt("version", 0) + 1));
            }
        }
    }

    static boolean isLive(JSONObject claim) {
        String status = claim.optString("status");
        return !status.equals("Canceled") && !status.equals("Rejected");
    }

    static boolean isClosed(JSONObject claim) {
        String status = claim.optString("status");
        return status.equals("Approved") || status.equals("Rejected") || status.equals("Canceled");
    }

    static JSONObject person(JSONObject user) {
        JSONObject entry = new JSONObject();
        for (String key : new String[]{"_id", "firstname", "lastname", "pic_color", "profile_pic_thumbnail", "profile_pic_original"}) {
            if (user.has(key)) {
                Reply.put(entry, key, user.opt(key));
            }
        }
        Reply.put(entry, "name", (user.optString("firstname") + " " + user.optString("lastname")).trim());
        JSONArray designations = user.optJSONArray("designations");
        Reply.put(entry, "designations", designations != null && designations.length() > 0 ? designations.optString(0) : "");
        return entry;
    }

    static String claimName(JSONObject claim) {
        String name = claim.optString("name");
        return name.isEmpty() ? "of " + claim.optString("date").split(" ")[0] : name;
    }

    /** The claims of the list that pass the filters, newest first, one page after the cursor. */
    static JSONArray page(List<JSONObject> claims, JSONObject filters, String sequence) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject claim : claims) {
            if (matches(claim, filters)) {
                kept.add(claim);
            }
        }
        kept.sort((a, b) -> Long.compare(b.optLong("sequence"), a.optLong("sequence")));
        JSONArray page = new JSONArray();
        for (JSONObject claim : kept) {
            if (!sequence.isEmpty() && claim.optLong("sequence") >= Long.parseLong(sequence)) {
                continue;
            }
            if (page.length() == PAGE_SIZE) {
                break;
            }
            page.put(claim);
        }
        return page;
    }

    static boolean matches(JSONObject claim, JSONObject filters) {
        if (filters == null) {
            return true;
        }
        for (Iterator<String> keys = filters.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object wanted = filters.opt(key);
            String have = claim.optString(key);
            if (wanted instanceof JSONArray) {
                JSONArray values = (JSONArray) wanted;
                boolean any = values.length() == 0;
                for (int i = 0; i < values.length(); i++) {
                    // A filter screen answers chosen options as objects; their "_id" is the value.
                    any |= (values.optJSONObject(i) != null ? values.optJSONObject(i).optString("_id") : values.optString(i)).equalsIgnoreCase(have);
                }
                if (!any) {
                    return false;
                }
            } else if (wanted instanceof String && !((String) wanted).isEmpty() && !((String) wanted).equalsIgnoreCase(have)) {
                return false;
            }
        }
        return true;
    }

    static Reply userReports(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        JSONObject result = new JSONObject();
        synchronized (store) {
            Reply.put(result, "reports", page(store.findAll("claims", "userId", user.optString("_id")),
                    data.optJSONObject("filters"), data.optString("sequence")));
        }
        return Reply.ok(result);
    }

    /** Collects the "_id" of every object typed "trip" inside the value. */
    static void collectTrips(Object value, Set<String> into) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if ("trip".equals(object.optString("type")) && !object.optString("_id").isEmpty()) {
                into.add(object.optString("_id"));
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                collectTrips(object.opt(keys.next()), into);
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                collectTrips(array.opt(i), into);
            }
        }
    }

    /** The trip ids held by the user's live claims other than the given one. */
    static Set<String> claimedTrips(Store store, String userId, JSONObject except) {
        Set<String> trips = new LinkedHashSet<>();
        for (JSONObject claim : store.findAll("claims", "userId", userId)) {
            if (claim != except && isLive(claim)) {
                collectTrips(claim, trips);
            }
        }
        return trips;
    }

    static JSONArray approvalChain(Store store, JSONObject claimant) {
        JSONArray chain = new JSONArray();
        for (JSONObject manager : store.findAll("users", "account", claimant.optString("account"))) {
            if (manager.optBoolean("isManager") && !manager.optString("_id").equals(claimant.optString("_id"))) {
                JSONObject step = person(manager);
                Reply.put(step, "status", chain.length() == 0 ? "Current" : "Pending");
                Reply.put(step, "show_status", chain.length() == 0);
                chain.put(step);
            }
        }
        return chain;
    }

    static JSONObject currentStep(JSONObject claim) {
        JSONArray chain = claim.optJSONArray("approval_hierarchy");
        for (int i = 0; chain != null && i < chain.length(); i++) {
            JSONObject step = chain.optJSONObject(i);
            if (step != null && step.optString("status").equals("Current")) {
                return step;
            }
        }
        return null;
    }

    static JSONObject notice(JSONObject claim, JSONObject by, String action, boolean toManager) {
        JSONObject message = new JSONObject();
        Reply.put(message, "action", action);
        Reply.put(message, "by", person(by));
        Reply.put(message, "name", claimName(claim));
        Reply.put(message, "report_id", claim.optString("_id"));
        Reply.put(message, "app_id", claim.optString("appId"));
        Reply.put(message, "isManager", toManager);
        return message;
    }

    static Reply manageReport(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        JSONObject payload = data.optJSONObject("payLoad");
        if (payload == null) {
            return Reply.error(400, "No report");
        }
        String userId = user.optString("_id");
        Store store = request.store();
        JSONObject claim;
        synchronized (store) {
            JSONObject existing = payload.optString("_id").isEmpty() ? null : store.find("claims", "_id", payload.optString("_id"));
            if (existing == null && !payload.optString("temp_id").isEmpty()) {
                // A replayed submission of a claim the server already took.
                existing = store.find("claims", "temp_id", payload.optString("temp_id"));
            }
            if (existing != null && (!existing.optString("userId").equals(userId) || isClosed(existing))) {
                return Reply.refuse("NOT-EDITABLE");
            }
            Set<String> trips = new LinkedHashSet<>();
            collectTrips(payload, trips);
            trips.retainAll(claimedTrips(store, userId, existing));
            if (!trips.isEmpty()) {
                JSONArray errors = new JSONArray();
                for (String tripId : trips) {
                    JSONObject error = new JSONObject();
                    Reply.put(error, "_id", tripId);
                    Reply.put(error, "error", "This trip is already in another claim");
                    errors.put(error);
                }
                JSONObject cardErrors = new JSONObject();
                Reply.put(cardErrors, "trips", errors);
                JSONObject body = new JSONObject();
                Reply.put(body, "success", false);
                Reply.put(body, "status", "CARD-ERRORS");
                Reply.put(body, "temp_id", payload.optString("temp_id"));
                Reply.put(body, "card_errors", cardErrors);
                return Reply.json(200, body);
            }
            claim = existing != null ? existing : new JSONObject();
            for (Iterator<String> keys = payload.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("_id") && !key.equals("sync_status")) {
                    Reply.put(claim, key, payload.opt(key));
                }
            }
            String now = PushEndpoints.now();
            Reply.put(claim, "userId", userId);
            Reply.put(claim, "account", user.optString("account"));
            Reply.put(claim, "user", person(user));
            Reply.put(claim, "appId", data.optString("appId", payload.optString("appId")));
            Reply.put(claim, "status", "Pending");
            Reply.put(claim, "date", existing != null ? existing.optString("date", now) : now);
            Reply.put(claim, "modified_on", now);
            Reply.put(claim, "sequence", String.valueOf(nextSequence(store)));
            Reply.put(claim, "approval_hierarchy", approvalChain(store, user));
            if (existing == null) {
                store.add("claims", claim);
            }
            JSONObject current = currentStep(claim);
            if (current != null) {
                PushEndpoints.notify(store, current.optString("_id"), user.optString("account"), "reimbursement",
                        notice(claim, user, "applied", true));
            }
        }
        request.server().log("claim " + claim.optString("_id") + " submitted by " + userId);
        JSONObject result = new JSONObject();
        Reply.put(result, "report", claim);
        return Reply.ok(result);
    }

    static long nextSequence(Store store) {
        long max = 0;
        JSONArray all = store.list("claims");
        for (int i = 0; i < all.length(); i++) {
            JSONObject claim = all.optJSONObject(i);
            if (claim != null) {
                max = Math.max(max, claim.optLong("sequence"));
            }
        }
        return max + 1;
    }

    static Reply userAction(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        if (!data.optString("status").equalsIgnoreCase("Canceled")) {
            return Reply.refuse("UNKNOWN-ACTION");
        }
        Store store = request.store();
        JSONObject claim;
        synchronized (store) {
            claim = store.find("claims", "_id", data.optString("reportId"));
            if (claim == null || !claim.optString("userId").equals(user.optString("_id"))) {
                return Reply.error(404, "No such claim");
            }
            if (isClosed(claim)) {
                return Reply.refuse("NOT-CANCELABLE");
            }
            JSONObject current = currentStep(claim);
            JSONArray chain = claim.optJSONArray("approval_hierarchy");
            for (int i = 0; chain != null && i < chain.length(); i++) {
                JSONObject step = chain.optJSONObject(i);
                if (step != null && (step.optString("status").equals("Current") || step.optString("status").equals("Pending"))) {
                    Reply.put(step, "status", "Canceled");
                }
            }
            Reply.put(claim, "status", "Canceled");
            Reply.put(claim, "modified_on", PushEndpoints.now());
            if (current != null) {
                PushEndpoints.notify(store, current.optString("_id"), claim.optString("account"), "reimbursement",
                        notice(claim, user, "canceled", true));
            }
        }
        request.server().log("claim " + claim.optString("_id") + " canceled");
        return Reply.ok(claim);
    }

    static boolean inChain(JSONObject claim, String userId) {
        JSONArray chain = claim.optJSONArray("approval_hierarchy");
        for (int i = 0; chain != null && i < chain.length(); i++) {
            JSONObject step = chain.optJSONObject(i);
            if (step != null && step.optString("_id").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    static Reply report(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        synchronized (store) {
            JSONObject claim = store.find("claims", "_id", request.data().optString("reportId"));
            String userId = user.optString("_id");
            if (claim == null || !(claim.optString("userId").equals(userId) || inChain(claim, userId))) {
                return Reply.error(404, "No such claim");
            }
            return Reply.ok(claim);
        }
    }

    static Reply managerReports(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            List<JSONObject> inbox = new ArrayList<>();
            for (JSONObject claim : store.findAll("claims", "account", user.optString("account"))) {
                if (inChain(claim, user.optString("_id"))) {
                    inbox.add(claim);
                }
            }
            return Reply.ok(page(inbox, data.optJSONObject("filters"), data.optString("sequence")));
        }
    }

    static Reply managerAction(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        String status = data.optString("status");
        String comment = data.optString("comment").trim();
        if (!status.equals("Approved") && !status.equals("Rejected")) {
            return Reply.refuse("UNKNOWN-ACTION");
        }
        if (status.equals("Rejected") && comment.isEmpty()) {
            return Reply.refuse("COMMENT-REQUIRED");
        }
        Store store = request.store();
        JSONObject claim;
        synchronized (store) {
            claim = store.find("claims", "_id", data.optString("reportId"));
            if (claim == null || !claim.optString("account").equals(user.optString("account"))) {
                return Reply.error(404, "No such claim");
            }
            JSONObject step = currentStep(claim);
            if (step == null || !step.optString("_id").equals(user.optString("_id"))) {
                return Reply.refuse("NOT-YOUR-TURN");
            }
            String now = PushEndpoints.now();
            Reply.put(step, "status", status);
            Reply.put(step, "show_status", true);
            Reply.put(step, "date", now);
            if (!comment.isEmpty()) {
                Reply.put(step, "comment", comment);
            }
            String action;
            if (status.equals("Rejected")) {
                Reply.put(claim, "status", "Rejected");
                action = "rejected";
            } else {
                JSONObject next = null;
                JSONArray chain = claim.optJSONArray("approval_hierarchy");
                for (int i = 0; chain != null && i < chain.length() && next == null; i++) {
                    JSONObject candidate = chain.optJSONObject(i);
                    if (candidate != null && candidate.optString("status").equals("Pending")) {
                        next = candidate;
                    }
                }
                if (next == null) {
                    Reply.put(claim, "status", "Approved");
                    action = "approved-closed";
                } else {
                    Reply.put(next, "status", "Current");
                    Reply.put(next, "show_status", true);
                    PushEndpoints.notify(store, next.optString("_id"), claim.optString("account"), "reimbursement",
                            notice(claim, claim.optJSONObject("user") == null ? new JSONObject() : claim.optJSONObject("user"), "applied", true));
                    action = "approved";
                }
            }
            Reply.put(claim, "modified_on", now);
            PushEndpoints.notify(store, claim.optString("userId"), claim.optString("account"), "reimbursement",
                    notice(claim, user, action, false));
        }
        request.server().log("claim " + claim.optString("_id") + " " + status + " by " + user.optString("_id"));
        return Reply.ok(claim);
    }

    static Reply tripsToReimburse(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        Set<String> skip = new LinkedHashSet<>();
        JSONArray selected = data.optJSONArray("selectedIds");
        for (int i = 0; selected != null && i < selected.length(); i++) {
            skip.add(selected.optString(i));
        }
        String after = data.optString("sequence");
        Store store = request.store();
        JSONArray page = new JSONArray();
        synchronized (store) {
            skip.addAll(claimedTrips(store, user.optString("_id"), null));
            List<JSONObject> trips = new ArrayList<>();
            List<JSONObject> all = new ArrayList<>(store.findAll("trips", "userId", user.optString("_id")));
            all.addAll(trackedTrips(store, user.optString("_id")));
            for (JSONObject trip : all) {
                if (!skip.contains(trip.optString("_id"))) {
                    trips.add(trip);
                }
            }
            // Newest day first: trip_date is dd-MM-yyyy, so compare it as yyyyMMdd.
            trips.sort((a, b) -> dayKey(b).compareTo(dayKey(a)));
            boolean started = after.isEmpty();
            for (JSONObject trip : trips) {
                if (!started) {
                    started = trip.optString("_id").equals(after);
                    continue;
                }
                if (page.length() == PAGE_SIZE) {
                    break;
                }
                page.put(trip);
            }
        }
        return Reply.ok(page);
    }

    /**
     * The user's ended trips from the tracked points TripsEndpoints holds: one per
     * tracking.started .. tracking.ended run, with the start point's "temp_id" as its "_id".
     */
    static List<JSONObject> trackedTrips(Store store, String userId) {
        List<JSONObject> trips = new ArrayList<>();
        JSONObject start = null;
        List<JSONObject> path = new ArrayList<>();
        for (JSONObject point : TripsEndpoints.pointsOf(store, userId)) {
            String event = point.optString("event");
            if (event.equals("tracking.started")) {
                start = point;
                path.clear();
                path.add(point);
            } else if (start != null) {
                path.add(point);
                if (event.equals("tracking.ended")) {
                    java.time.ZonedDateTime from = TripsEndpoints.localTime(start);
                    java.time.ZonedDateTime to = TripsEndpoints.localTime(point);
                    if (from != null && to != null) {
                        JSONObject trip = new JSONObject();
                        Reply.put(trip, "_id", "tracked-" + start.optString("temp_id"));
                        Reply.put(trip, "userId", userId);
                        Reply.put(trip, "type", "trip");
                        Reply.put(trip, "trip_date", TripsEndpoints.DAY.format(from));
                        Reply.put(trip, "start_date", TripsEndpoints.SERVER_TIME.format(from));
                        Reply.put(trip, "end_date", TripsEndpoints.SERVER_TIME.format(to));
                        Reply.put(trip, "start_point", TripsEndpoints.place(start));
                        Reply.put(trip, "end_point", TripsEndpoints.place(point));
                        Reply.put(trip, "total_distance", Math.round(TripsEndpoints.length(path)));
                        trips.add(trip);
                    }
                    start = null;
                }
            }
        }
        return trips;
    }

    static String dayKey(JSONObject trip) {
        String[] parts = trip.optString("trip_date").split("-");
        return parts.length == 3 ? parts[2] + parts[1] + parts[0] : "";
    }
}
