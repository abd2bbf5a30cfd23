// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// the custom apps engine. It keeps the app definitions ("apps") and their records ("appRecords")
// and answers the engine's reads from what it holds.
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Records of the custom apps; every request's bulkData names the app ("appId") and the account.
 * <ul>
 * <li>calrono/get-app-data, appcore/get-app-data, acme/get-app-data: {appId, accountId, reportId?,
 * search_key?, filters?, sequence?} give {"result": {"reports": [...], "loadOnScroll", "app_code",
 * "search_key"}}, newest first, 20 a page (acme/, the search screen's, wraps each as {"report"});
 * with reportId the one record (or claim) is the result.</li>
 * <li>Each get-app-data answer carries the newest "appReleases" entry's "extras"
 * ({android_latest_version_code, app_update_compulsory, app_update_available}) when one is held.</li>
 * <li>appcore/get-monitors: {appId, accountId} gives the values of the app's monitors ("monitors"
 * of its definition: {label, type count|sum, field?}), computed over its records, as texts in the
 * definition's order (AppLandingFragment.showMonitors pairs value i with monitor i).</li>
 * <li>calrono/manage-app-data: {appId, accountId, userId, payLoad: record} stores the record (new
 * records get an _id and keep their temporary_report_id), and answers {"result": {"reports": record}}.</li>
 * <li>calrono/delete-report: {appId, record_id} removes the record.</li>
 * <li>calrono/get-dropdown-options: {sourceType app|system|list, source_id, fieldId, searchKeyword,
 * seq_id?} gives {"options": [...], "loadOnScroll"}: the records of the source app, or the
 * definition's option lists.</li>
 * <li>fieldapp/get-assign-list: {accountId, filter: {name}} gives the account's users.</li>
 * <li>calrono/update-due-date: {reportId, nodeId, stageActionId, due_date} sets the due date of the
 * stage action of the record's node.</li>
 * </ul>
 */
public final class AppsEndpoints implements Endpoints {
    static final int PAGE = 20;

    @Override
    public void register(Server server) {
        server.route("calrono/get-app-data", AppsEndpoints::appData);
        server.route("appcore/get-app-data", AppsEndpoints::appData);
        server.route("acme/get-app-data", AppsEndpoints::appData);
        server.route("appcore/get-monitors", AppsEndpoints::monitors);
        server.route("calrono/manage-app-data", AppsEndpoints::manage);
        server.route("calrono/delete-report", AppsEndpoints::delete);
        server.route("calrono/get-dropdown-options", AppsEndpoints::dropdownOptions);
        server.route("fieldapp/get-assign-list", AppsEndpoints::assignList);
        server.route("calrono/update-due-date", AppsEndpoints::updateDueDate);
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static JSONObject app(Store store, String appId) {
        return store.find("apps", "_id", appId);
    }

    /**
     * The account's app definitions for the sign-in's sync ("apps"), each marked "new" so that the
     * app's AppSyncHelper.syncApps stores it (app table, metadata and eirisPref_<accountId>).
     */
    static JSONArray appsOf(Store store, String accountId) {
        JSONArray apps = new JSONArray();
        for (JSONObject app : store.findAll("apps", "accountId", accountId)) {
            try {
                JSONObject copy = new JSONObject(app.toString());
                Reply.put(copy, "status", "new");
                apps.put(copy);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return apps;
    }

    /** The records of the app in the account, newest first. */
    static List<JSONObject> recordsOf(Store store, String appId, String accountId) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : store.findAll("appRecords", "app_id", appId)) {
            if (accountId == null || accountId.isEmpty() || record.optString("accountId").isEmpty()
                    || record.optString("accountId").equals(accountId)) {
                records.add(record);
            }
        }
        records.sort((a, b) -> b.optString("modified_on").compareTo(a.optString("modified_on")));
        return records;
    }

    /** True when any text value of the record (or of its nodes) holds the key. */
    static boolean matches(Object value, String key) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                if (matches(object.opt(keys.next()), key)) {
                    return true;
                }
            }
            return false;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                if (matches(array.opt(i), key)) {
                    return true;
                }
            }
            return false;
        }
        return value != null && String.valueOf(value).toLowerCase(Locale.ENGLISH).contains(key);
    }

    /** True when the record holds, for every filter, one of its chosen values. */
    static boolean passes(JSONObject record, JSONObject filters) {
        if (filters == null) {
            return true;
        }
        Iterator<String> keys = filters.keys();
        while (keys.hasNext()) {
            String field = keys.next();
            JSONArray wanted = filters.optJSONArray(field);
            if (wanted == null || wanted.length() == 0) {
                continue;
            }
            boolean found = false;
            for (int i = 0; i < wanted.length() && !found; i++) {
                Object choice = wanted.opt(i);
                String id = choice instanceof JSONObject ? ((JSONObject) choice).optString("_id") : String.valueOf(choice);
                found = matches(record.opt(field), id.toLowerCase(Locale.ENGLISH));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    static Reply appData(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            String appId = data.optString("appId", data.optString("app_id"));
            String reportId = data.optString("reportId");
            JSONObject app = app(store, appId);
            if (!reportId.isEmpty()) {
                JSONObject record = store.find("appRecords", "_id", reportId);
                if (record == null) {
                    record = store.find("claims", "_id", reportId);
                }
                return record == null ? Reply.refuse("NOT-FOUND") : Reply.ok(record);
            }
            String key = data.optString("search_key").trim().toLowerCase(Locale.ENGLISH);
            JSONObject filters = data.optJSONObject("filters");
            List<JSONObject> all = recordsOf(store, appId, data.optString("accountId"));
            int start = 0;
            String sequence = data.optString("sequence", data.optString("seq_id"));
            if (!sequence.isEmpty()) {
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).optString("sequence").equals(sequence) || all.get(i).optString("_id").equals(sequence)) {
                        start = i + 1;
                    }
                }
            }
            JSONArray page = new JSONArray();
            for (int i = start; i < all.size() && page.length() < PAGE; i++) {
                JSONObject record = all.get(i);
                if ((key.isEmpty() || matches(record, key)) && passes(record, filters)) {
                    if (request.path().contains("acme/")) {
                        // The search screen's answer: each record wrapped as {"report": record}
                        // (DatabaseHelper.attachSavedReports unwraps it).
                        JSONObject wrapped = new JSONObject();
                        Reply.put(wrapped, "report", record);
                        page.put(wrapped);
                    } else {
                        page.put(record);
                    }
                }
            }
            JSONObject result = new JSONObject();
            Reply.put(result, "reports", page);
            Reply.put(result, "loadOnScroll", start > 0);
            Reply.put(result, "search_key", data.optString("search_key"));
            Reply.put(result, "app_code", app != null ? app.optString("app_code") : "");
            JSONObject body = new JSONObject();
            Reply.put(body, "success", true);
            Reply.put(body, "result", result);
            Reply.put(body, "app_code", app != null ? app.optString("app_code") : "");
            // The newest published release ("appReleases") rides along as the sync extras the app
            // acts on (AppHelper.processSyncExtras: latest version code, compulsory or optional update).
            JSONArray releases = store.list("appReleases");
            if (releases.length() > 0) {
                Reply.put(body, "extras", releases.optJSONObject(releases.length() - 1).optJSONObject("extras"));
            }
            return Reply.json(200, body);
        }
    }

    static Reply monitors(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            String appId = data.optString("appId");
            JSONObject app = app(store, appId);
            List<JSONObject> records = recordsOf(store, appId, data.optString("accountId"));
            JSONArray defined = app != null ? app.optJSONArray("monitors") : null;
            JSONArray result = new JSONArray();
            if (defined == null || defined.length() == 0) {
                result.put(String.valueOf(records.size()));
            }
            for (int i = 0; defined != null && i < defined.length(); i++) {
                JSONObject monitor = defined.optJSONObject(i);
                double value = 0;
                for (JSONObject record : records) {
                    if (monitor.optString("type").equals("sum")) {
                        value += record.optDouble(monitor.optString("field"), 0);
                    } else if (monitor.optString("field").isEmpty()
                            || record.optString(monitor.optString("field")).equals(monitor.optString("value"))) {
                        value++;
                    }
                }
                result.put(value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
            }
            return Reply.ok(result);
        }
    }

    static Reply manage(Request request) {
        JSONObject data = request.data();
        JSONObject record = data.optJSONObject("payLoad");
        if (record == null) {
            return Reply.error(400, "payLoad missing");
        }
        Store store = request.store();
        synchronized (store) {
            String appId = data.optString("appId");
            Reply.put(record, "app_id", appId);
            Reply.put(record, "accountId", data.optString("accountId"));
            Reply.put(record, "modified_on", now());
            Reply.put(record, "modified_by", data.optString("userId"));
            JSONObject stored = record.has("_id") ? store.find("appRecords", "_id", record.optString("_id")) : null;
            if (stored != null) {
                if (record.optInt("record_version") < stored.optInt("record_version")) {
                    return Reply.refuse("CONFLICT");
                }
                store.remove("appRecords", "_id", record.optString("_id"));
                Reply.put(record, "record_version", stored.optInt("record_version") + 1);
                Reply.put(record, "created_on", stored.optString("created_on"));
            } else {
                record.remove("_id");
                Reply.put(record, "record_version", 1);
                Reply.put(record, "created_on", record.optString("modified_on"));
                Reply.put(record, "created_by", data.optString("userId"));
                // The creator, as the record list shows its picture (ReportListAdapter reads "user").
                JSONObject creator = request.user() != null ? request.user() : store.find("users", "_id", data.optString("userId"));
                if (!record.has("user") && creator != null) {
                    JSONObject user = new JSONObject();
                    Reply.put(user, "_id", creator.optString("_id"));
                    Reply.put(user, "name", creator.optString("firstname") + " " + creator.optString("lastname"));
                    Reply.put(user, "pic_color", creator.optString("pic_color"));
                    Reply.put(record, "user", user);
                }
            }
            Reply.put(record, "sequence", store.newId("seq"));
            store.add("appRecords", record);
            JSONObject result = new JSONObject();
            Reply.put(result, "reports", record);
            return Reply.ok(result);
        }
    }

    static Reply delete(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            int removed = store.remove("appRecords", "_id", data.optString("record_id"));
            return removed > 0 ? Reply.ok(null) : Reply.refuse("NOT-FOUND");
        }
    }

    static Reply dropdownOptions(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            String key = data.optString("searchKeyword").trim().toLowerCase(Locale.ENGLISH);
            String sourceId = data.optString("source_id", data.optString("sourceId"));
            JSONArray options = new JSONArray();
            if (data.optString("sourceType").equals("app")) {
                for (JSONObject record : recordsOf(store, sourceId, data.optString("accountId"))) {
                    if (key.isEmpty() || matches(record, key)) {
                        options.put(record);
                    }
                }
            } else {
                JSONObject list = store.find("optionLists", "_id", sourceId);
                JSONArray values = list != null ? list.optJSONArray("options") : null;
                for (int i = 0; values != null && i < values.length(); i++) {
                    if (key.isEmpty() || matches(values.opt(i), key)) {
                        options.put(values.opt(i));
                    }
                }
            }
            int start = 0;
            String after = data.optString("seq_id");
            for (int i = 0; !after.isEmpty() && i < options.length(); i++) {
                if (options.optJSONObject(i) != null && options.optJSONObject(i).optString("_id").equals(after)) {
                    start = i + 1;
                }
            }
            JSONArray page = new JSONArray();
            for (int i = start; i < options.length() && page.length() < PAGE; i++) {
                page.put(options.opt(i));
            }
            JSONObject body = new JSONObject();
            Reply.put(body, "success", true);
            Reply.put(body, "options", page);
            Reply.put(body, "loadOnScroll", data.optString("action").equals("loadOnScroll"));
            JSONObject source = app(store, sourceId);
            Reply.put(body, "appType", source != null ? source.optString("type") : "");
            return Reply.json(200, body);
        }
    }

    static Reply assignList(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            String name = data.optJSONObject("filter") != null ? data.optJSONObject("filter").optString("name").trim().toLowerCase(Locale.ENGLISH) : "";
            String accountId = data.optString("accountId");
            JSONArray result = new JSONArray();
            JSONArray users = store.list("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.optJSONObject(i);
                if (user == null || (!accountId.isEmpty() && !user.optString("account", user.optString("accountId")).equals(accountId))) {
                    continue;
                }
                String full = (user.optString("firstname") + " " + user.optString("lastname")).toLowerCase(Locale.ENGLISH);
                if (name.isEmpty() || full.contains(name)) {
                    JSONObject entry = new JSONObject();
                    Reply.put(entry, "_id", user.optString("_id"));
                    Reply.put(entry, "firstname", user.optString("firstname"));
                    Reply.put(entry, "lastname", user.optString("lastname"));
                    JSONArray designations = user.optJSONArray("designations");
                    Reply.put(entry, "designation", designations != null && designations.length() > 0 ? designations.optString(0) : user.optString("designation"));
                    result.put(entry);
                }
            }
            return Reply.ok(result);
        }
    }

    static Reply updateDueDate(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            JSONObject record = store.find("appRecords", "_id", data.optString("reportId"));
            JSONObject nodes = record != null ? record.optJSONObject("nodes") : null;
            JSONObject node = nodes != null ? nodes.optJSONObject(data.optString("nodeId")) : null;
            JSONArray actions = node != null ? node.optJSONArray("stageActions") : null;
            for (int i = 0; actions != null && i < actions.length(); i++) {
                JSONObject action = actions.optJSONObject(i);
                if (action.optString("_id").equals(data.optString("stageActionId"))) {
                    Reply.put(action, "due_date", data.optString("due_date"));
                    Reply.put(record, "modified_on", now());
                    return Reply.ok(action);
                }
            }
            return Reply.refuse("NOT-FOUND");
        }
    }
}
