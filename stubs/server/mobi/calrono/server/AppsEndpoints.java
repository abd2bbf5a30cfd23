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
 * search_key?, filters?, filter_tags? (tag ids: the records tagged with one of them), sequence?, sequenceId? (the last record shown: the page after it)} give {"result": {"reports": [...], "loadOnScroll", "app_code",
 * "search_key"}}, newest first, 20 a page (acme/, the search screen's, wraps each as {"report"});
 * with reportId the one record (or claim) is the result (a record no longer held is refused with an "error");
 * a listed record the asking user created carries "isEditable".</li>
 * <li>Each get-app-data answer carries the newest "appReleases" entry's "extras"
 * ({android_latest_version_code, app_update_compulsory, app_update_available}) when one is held; an
 * entry with "users" (a staged rollout) only for those users.</li>
 * <li>appcore/get-monitors: {appId, accountId, filters?} gives the values of the app's monitors ("monitors"
 * of its definition: {label, type count|sum, field?}), computed over its records (those the filters keep), as texts in the
 * definition's order (AppLandingFragment.showMonitors pairs value i with monitor i).</li>
 * <li>calrono/manage-app-data: {appId, accountId, userId, payLoad: record} stores the record (new
 * records get an _id and keep their temporary_report_id; its nodes' field values stand at its top level; a record with nodes and no "leafNodes" takes its nodes' ids as such; one sent as its node with a "stageAction" (the form's Assign) is handed on to the action's user: a new one holds that node, a stored one's leaf node takes its values; one whose leaf nodes reach a stage without buttons is closed), and answers {"result": {"reports": record}};
 * {customerId, contacts | removedContacts} links contacts to a customer instead (linkContacts).</li>
 * <li>acme/manage-bulk-request and acme/offline-requests: the app's offline queues, sent again when
 * the network returns; each queued record is stored (or removed) as manage-app-data would.</li>
 * <li>calrono/delete-report: {appId, record_id} removes the record and answers {"deleted_reports": [record_id]}.</li>
 * <li>calrono/get-dropdown-options: {sourceType app|system|list, source_id, fieldId, searchKeyword,
 * seq_id?} gives {"options": [...], "loadOnScroll"}: the records of the source app, or the
 * definition's option lists.</li>
 * <li>acme/get-filter-options: {appId, accountId, fieldId, searchKey} gives the options of the app's
 * filter fieldId (its "options"); for a "user" filter the account's users ({_id, name, designations}).</li>
 * <li>feeds/profile-data: {userId, accountId} gives the user's profile (UserProfileActivity): _id,
 * name, designations, contact details (also as the "About" tab's fields), pictures and how complete the profile is; one's own profile
 * also carries the fields its editor offers ("profile_edit_fields"); every profile carries its interests ("suggestions").</li>
 * <li>feeds/user/update: {name?, bio?, location?, dob?, languages?, delete_profile_pic?, delete_cover_pic?} with the
 * new pictures as parts "profile_pic", "cover_pic" (UpdateUserProfileActivity) stores the signed-in
 * user's edited fields and answers the updated profile.</li>
 * <li>feeds/post and feeds/poll: the post or poll NewPostActivity composes is stored among the
 * "posts" the feeds read (FeedsV2Endpoints), by the signed-in user in the user's account, and is the
 * result, with its "share_link".</li>
 * <li>fieldapp/get-assign-list: {accountId, filter: {name}} (or the form's {accountId, name}) gives the account's users
 * whose name holds the text.</li>
 * <li>calrono/update-due-date: {reportId, nodeId, stageActionId, due_date} sets the due date of the
 * stage action of the record's node, and of the node (its trail card shows it).</li>
 * <li>feeds/list {type, search_key, offset, limit} and feeds/pin/create {pin, type}: the tags picker
 * (CalronoTagsActivity) lists the account's tags ("pins") of a kind and adds a new one.</li>
 * <li>calrono/files/{name}: the document (media field file) of that name, for the record's download list;
 * a saved record's uploaded files are kept there (keepFiles).</li>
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
        server.route("acme/manage-bulk-request", AppsEndpoints::bulkRequest);
        server.route("acme/offline-requests", AppsEndpoints::offlineRequests);
        server.route("acme/get-filter-options", AppsEndpoints::filterOptions);
        server.route("feeds/profile-data", AppsEndpoints::profileData);
        server.route("feeds/user/update", AppsEndpoints::updateProfile);
        server.route("feeds/post", r -> newPost(r, "post"));
        server.route("feeds/poll", r -> newPost(r, "poll"));
        server.route("feeds/list", AppsEndpoints::tags);
        server.route("feeds/pin/create", AppsEndpoints::createTag);
        server.route("example/preview-invoice", AppsEndpoints::previewInvoice);
        server.routePrefix("calrono/files", AppsEndpoints::file);
    }

    /** The document a record's media field links to: "appFiles" {_id: the name, content, or an upload's data and content_type}. */
    static Reply file(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject file = store.find("appFiles", "_id", request.rest());
            if (file != null && file.has("data")) {
                return Reply.bytes(200, java.util.Base64.getDecoder().decode(file.optString("data")), file.optString("content_type"));
            }
            return file == null ? Reply.error(404, "no such file: " + request.rest()) : Reply.text(200, file.optString("content"));
        }
    }

    /** Keeps an uploaded file in "appFiles" and gives its link (calrono/files/{name}). */
    static String keptFile(Request request, Request.Part part) {
        String name = request.store().newId("file") + "-" + part.fileName.substring(part.fileName.lastIndexOf('/') + 1);
        JSONObject file = Reply.put(new JSONObject(), "_id", name);
        Reply.put(file, "content_type", part.contentType == null ? "application/octet-stream" : part.contentType);
        Reply.put(file, "data", java.util.Base64.getEncoder().encodeToString(part.data));
        request.store().add("appFiles", file);
        return request.server().url() + "calrono/files/" + name;
    }

    /**
     * The files a record's media fields add come as multipart parts named by the entry's local
     * "filepath" (MediaFieldHandler): each is kept in "appFiles" and the entries naming it link to
     * it (calrono/files/{name}) instead, no longer "new".
     */
    static void keepFiles(Request request, Object value) {
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                keepFiles(request, ((JSONArray) value).opt(i));
            }
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Request.Part part = object.has("filepath") ? request.part(object.optString("filepath")) : null;
            if (part != null && part.fileName != null) {
                Reply.put(object, "filepath", keptFile(request, part));
                Reply.put(object, "filesize", String.valueOf(part.data.length));
                object.remove("mode");
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                keepFiles(request, object.opt(keys.next()));
            }
        }
    }

    /** The record's nodes with its "invoice": keeps the invoice and answers the pages of its preview. */
    static Reply previewInvoice(Request request) {
        JSONObject data = request.data();
        JSONObject invoice = data.optJSONObject("invoice");
        if (invoice == null) {
            return Reply.error(400, "no invoice");
        }
        Store store = request.store();
        JSONObject user = request.user();
        String id = store.newId("invoice-preview");
        JSONObject preview = new JSONObject();
        Reply.put(preview, "_id", id);
        Reply.put(preview, "accountId", user != null ? user.optString("account") : "");
        Reply.put(preview, "invoice", invoice);
        store.add("invoicePreviews", preview);
        JSONObject result = new JSONObject();
        Reply.put(result, "images", new JSONArray().put("invoice-previews/" + id + "-1.png"));
        return Reply.ok(result);
    }

    /** The account's tags ("pins") of the kind "type" whose name holds "search_key", 50 a page from "offset". */
    static Reply tags(Request request) {
        JSONObject user = request.user();
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            // The first page is asked for with "search_key": null.
            String key = data.isNull("search_key") ? "" : data.optString("search_key").trim().toLowerCase(Locale.ENGLISH);
            JSONArray names = new JSONArray();
            for (JSONObject pin : store.findAll("pins", "type", data.optString("type"))) {
                if ((user == null || pin.optString("accountId").equals(user.optString("account")))
                        && pin.optString("pin").toLowerCase(Locale.ENGLISH).contains(key)) {
                    names.put(pin.optString("pin"));
                }
            }
            int offset = data.optInt("offset");
            int limit = data.optInt("limit", 50);
            JSONArray page = new JSONArray();
            for (int i = offset; i < names.length() && page.length() < limit; i++) {
                page.put(names.opt(i));
            }
            JSONObject body = new JSONObject();
            Reply.put(body, "success", true);
            Reply.put(body, "next_offset", offset + page.length());
            Reply.put(body, "result", page);
            return Reply.json(200, body);
        }
    }

    /** {pin, type}: adds the tag to the signed-in user's account (once). */
    static Reply createTag(Request request) {
        JSONObject user = request.user();
        JSONObject data = request.data();
        if (user == null) {
            return Reply.error(401, "not signed in");
        }
        if (data.optString("pin").trim().isEmpty()) {
            return Reply.refuse("EMPTY");
        }
        Store store = request.store();
        synchronized (store) {
            for (JSONObject pin : store.findAll("pins", "pin", data.optString("pin").trim())) {
                if (pin.optString("type").equals(data.optString("type")) && pin.optString("accountId").equals(user.optString("account"))) {
                    return Reply.ok(pin);
                }
            }
            JSONObject pin = new JSONObject();
            Reply.put(pin, "_id", store.newId("pin"));
            Reply.put(pin, "pin", data.optString("pin").trim());
            Reply.put(pin, "type", data.optString("type"));
            Reply.put(pin, "accountId", user.optString("account"));
            return Reply.ok(store.add("pins", pin));
        }
    }

    /** The time in the app's server form (UTC dd-MM-yyyy HH:mm:ss.SSS, as the record list and the app's store parse "modified_on"). */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The app of the id: an app of the store, or the customers or contacts part of a customers-and-contacts app. */
    static JSONObject app(Store store, String appId) {
        JSONObject app = store.find("apps", "_id", appId);
        for (JSONObject both : store.findAll("apps", "app_code", "customersContacts")) {
            for (String part : new String[]{"customers", "contacts"}) {
                if (app == null && both.optJSONObject(part) != null && both.optJSONObject(part).optString("_id").equals(appId)) {
                    app = both.optJSONObject(part);
                }
            }
        }
        return app;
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

    /**
     * The account's option lists for the sign-in's sync ("lists"), each marked "new" so that the
     * app's AppSyncHelper.applyUpdates caches it (CacheList: source_id, options, version).
     */
    static JSONArray listsOf(Store store, String accountId) {
        JSONArray lists = new JSONArray();
        for (int i = 0; i < store.list("optionLists").length(); i++) {
            JSONObject list = store.list("optionLists").optJSONObject(i);
            if (list.optString("accountId", accountId).equals(accountId)) {
                JSONObject entry = Reply.put(new JSONObject(), "source_id", list.optString("_id"));
                Reply.put(entry, "options", list.optJSONArray("options"));
                Reply.put(entry, "version", list.optString("version", "1"));
                lists.put(Reply.put(entry, "status", "new"));
            }
        }
        return lists;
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
        records.sort((a, b) -> sortable(b.optString("modified_on")).compareTo(sortable(a.optString("modified_on"))));
        return records;
    }

    /** A time (dd-MM-yyyy HH:mm:ss, or yyyy-MM-dd...) as text that sorts in time order. */
    static String sortable(String time) {
        return time.matches("\\d{2}-\\d{2}-\\d{4}.*") ? day(time) + time.substring(10) : time;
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

    /** True when the record holds, for every filter, one of its chosen values (or a day in its chosen range). */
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
                if (choice instanceof JSONObject && ((JSONObject) choice).has("from")) {
                    // A custom date range {from, to} (dd-MM-yyyy, both days included).
                    String day = day(record.optString(field));
                    String from = day(((JSONObject) choice).optString("from"));
                    String to = day(((JSONObject) choice).optString("to"));
                    found = day != null && from != null && to != null && day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
                    continue;
                }
                if (choice instanceof JSONObject && ((JSONObject) choice).has("type") && !((JSONObject) choice).has("_id")) {
                    // A period of a date filter (DateFilterViewHolder's {"type"}): "today", "this_week" (Monday to Sunday), "this_month".
                    java.time.LocalDate today = java.time.LocalDate.now();
                    String type = ((JSONObject) choice).optString("type");
                    java.time.LocalDate from = type.equals("this_week") ? today.with(java.time.DayOfWeek.MONDAY) : type.equals("this_month") ? today.withDayOfMonth(1) : today;
                    java.time.LocalDate to = type.equals("this_week") ? from.plusDays(6) : type.equals("this_month") ? today.withDayOfMonth(today.lengthOfMonth()) : today;
                    String day = day(record.optString(field));
                    found = day != null && day.compareTo(from.toString()) >= 0 && day.compareTo(to.toString()) <= 0;
                    continue;
                }
                String id = choice instanceof JSONObject ? ((JSONObject) choice).optString("_id") : String.valueOf(choice);
                found = matches(record.opt(field), id.toLowerCase(Locale.ENGLISH));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when no filter tag is chosen, or when a "tags" list of the record (its own, or one of a
     * node's stage actions, where a workflow action puts the tags picked for it) holds one of them.
     */
    static boolean tagged(Object value, JSONArray wanted) {
        if (wanted == null || wanted.length() == 0) {
            return true;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JSONArray tags = object.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                String id = tags.optJSONObject(i) != null ? tags.optJSONObject(i).optString("_id") : tags.optString(i);
                if (FeedsV2Endpoints.contains(wanted, id)) {
                    return true;
                }
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                Object child = object.opt(keys.next());
                if ((child instanceof JSONObject || child instanceof JSONArray) && tagged(child, wanted)) {
                    return true;
                }
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                if (tagged(((JSONArray) value).opt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The day of a date text (yyyy-MM-dd..., or dd-MM-yyyy) as yyyy-MM-dd, or null. */
    static String day(String text) {
        if (text.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return text.substring(0, 10);
        }
        if (text.matches("\\d{2}-\\d{2}-\\d{4}.*")) {
            return text.substring(6, 10) + "-" + text.substring(3, 5) + "-" + text.substring(0, 2);
        }
        return null;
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
                // A push's record that is gone: the screen shows the reason ("error") and closes.
                return record == null ? Reply.json(200, Reply.put(Reply.put(Reply.put(new JSONObject(), "success", false), "status", "NOT-FOUND"),
                        "error", "This report no longer exists")) : Reply.ok(record);
            }
            String key = data.optString("search_key").trim().toLowerCase(Locale.ENGLISH);
            JSONObject filters = data.optJSONObject("filters");
            List<JSONObject> all = recordsOf(store, appId, data.optString("accountId"));
            int start = 0;
            String sequence = data.optString("sequence", data.optString("seq_id"));
            String sequenceId = data.optString("sequenceId");
            for (int i = 0; i < all.size(); i++) {
                if ((!sequence.isEmpty() && (all.get(i).optString("sequence").equals(sequence) || all.get(i).optString("_id").equals(sequence)))
                        || (!sequenceId.isEmpty() && all.get(i).optString("_id").equals(sequenceId))) {
                    start = i + 1;
                }
            }
            JSONArray page = new JSONArray();
            for (int i = start; i < all.size() && page.length() < PAGE; i++) {
                JSONObject record = all.get(i);
                if ((key.isEmpty() || matches(record, key)) && passes(record, filters) && tagged(record, data.optJSONArray("filter_tags"))) {
                    // Its creator may edit the record (the list opens it editable by "isEditable").
                    if (request.user() != null && record.optString("created_by").equals(request.user().optString("_id"))) {
                        record = Reply.put(FeedsV2Endpoints.copyOf(record), "isEditable", true);
                    }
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
            Reply.put(result, "loadOnScroll", start > 0 || data.optString("action").equals("loadOnScroll"));
            Reply.put(result, "search_key", data.optString("search_key"));
            Reply.put(result, "app_code", app != null ? app.optString("app_code") : "");
            if (app != null && (app.optString("app_code").equals("customers") || app.optString("app_code").equals("contacts"))) {
                // A customers/contacts tab syncs: its records come as "new" (ReportsFragment.applySyncResult).
                Reply.put(result, "new", page);
                Reply.put(result, "sync_time", String.valueOf(System.currentTimeMillis()));
            }
            JSONObject body = new JSONObject();
            Reply.put(body, "success", true);
            Reply.put(body, "result", result);
            Reply.put(body, "app_code", app != null ? app.optString("app_code") : "");
            Reply.put(body, "accountId", data.optString("accountId"));
            // The newest published release ("appReleases") rides along as the sync extras the app
            // acts on (AppHelper.processSyncExtras: latest version code, compulsory or optional update).
            // A release rolled out to some users only ("users") goes to them alone.
            JSONArray releases = store.list("appReleases");
            for (int i = releases.length() - 1; i >= 0; i--) {
                JSONArray users = releases.optJSONObject(i).optJSONArray("users");
                if (users == null || (request.user() != null && users.toString().contains("\"" + request.user().optString("_id") + "\""))) {
                    Reply.put(body, "extras", releases.optJSONObject(i).optJSONObject("extras"));
                    break;
                }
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
            // A reload after the filter screen sends its filters: the monitors count the records they keep.
            records.removeIf(record -> !passes(record, data.optJSONObject("filters")));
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
        if (record == null && data.has("customerId")) {
            return linkContacts(request);
        }
        if (record == null) {
            return Reply.error(400, "payLoad missing");
        }
        Store store = request.store();
        synchronized (store) {
            if (save(request, data.optString("appId"), data.optString("accountId"), data.optString("userId"), record) == null) {
                return Reply.refuse("CONFLICT");
            }
            JSONObject result = new JSONObject();
            Reply.put(result, "reports", record);
            return Reply.ok(result);
        }
    }

    /**
     * A customer's contacts picked or removed on its details page (AppActivity.sendContacts):
     * {customerId, contacts: [contact ids]} adds those contact records to the customer's "contacts",
     * {customerId, removedContacts: [contacts or ids]} takes them out; the answer is the customer.
     */
    static Reply linkContacts(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            JSONObject customer = store.find("appRecords", "_id", data.optString("customerId"));
            if (customer == null) {
                return Reply.refuse("NOT-FOUND");
            }
            JSONArray held = customer.optJSONArray("contacts") != null ? customer.optJSONArray("contacts") : new JSONArray();
            JSONArray added = data.optJSONArray("contacts");
            for (int i = 0; added != null && i < added.length(); i++) {
                JSONObject contact = store.find("appRecords", "_id", added.optString(i));
                if (contact != null && !holds(held, contact.optString("_id"))) {
                    held.put(contact);
                }
            }
            JSONArray removed = data.optJSONArray("removedContacts");
            JSONArray kept = new JSONArray();
            for (int i = 0; i < held.length(); i++) {
                String id = held.optJSONObject(i) != null ? held.optJSONObject(i).optString("_id") : held.optString(i);
                if (removed == null || !holds(removed, id)) {
                    kept.put(held.opt(i));
                }
            }
            Reply.put(customer, "contacts", kept);
            Reply.put(customer, "modified_on", now());
            return Reply.ok(customer);
        }
    }

    /** True when the list holds the id (as an entry or as an entry's _id). */
    static boolean holds(JSONArray list, String id) {
        for (int i = 0; i < list.length(); i++) {
            if (id.equals(list.optJSONObject(i) != null ? list.optJSONObject(i).optString("_id") : list.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the record of the app: an update of the held record with its _id (or, for a record
     * sent again from the offline queue, its temporary_report_id), else a new record. Returns the
     * stored record, or null when the held record is newer (record_version).
     */
    static JSONObject save(Request request, String appId, String accountId, String userId, JSONObject record) {
        Store store = request.store();
        keepFiles(request, record);
        Reply.put(record, "app_id", appId);
        Reply.put(record, "accountId", accountId);
        Reply.put(record, "modified_on", now());
        Reply.put(record, "modified_by", userId);
        JSONObject stored = record.has("_id") ? store.find("appRecords", "_id", record.optString("_id")) : null;
        if (stored == null && !record.optString("temporary_report_id").isEmpty()) {
            stored = store.find("appRecords", "temporary_report_id", record.optString("temporary_report_id"));
        }
        // The form's Assign sends the record's node on its own with the stage action WorkflowAssignActivity
        // returned (its data: the user and the comment, for nextStageId).
        JSONObject whom = record.optJSONObject("stageAction") != null ? record.optJSONObject("stageAction").optJSONObject("data") : null;
        boolean handOn = whom != null && whom.optJSONObject("user") != null && record.optJSONObject("nodes") == null;
        if (handOn && stored != null && record.has("_id") && stored.optJSONObject("nodes") != null && stored.optJSONArray("leafNodes") != null) {
            // A stored record's node (under the record's _id, with no version of its own): the record's leaf node takes its values.
            JSONObject nodes = FeedsV2Endpoints.copyOf(stored.optJSONObject("nodes"));
            JSONObject leaf = nodes.optJSONObject(stored.optJSONArray("leafNodes").optString(0));
            Iterator<String> keys = record.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (leaf != null && !key.equals("_id") && !key.equals("record_version")) {
                    Reply.put(leaf, key, record.opt(key));
                }
            }
            Reply.put(record, "nodes", nodes);
            Reply.put(record, "leafNodes", stored.optJSONArray("leafNodes"));
            Reply.put(record, "record_version", stored.optInt("record_version"));
            Reply.put(record, "user", stored.opt("user"));
        }
        if (stored != null) {
            if (record.optInt("record_version") < stored.optInt("record_version") && record.has("_id")) {
                return null;
            }
            Reply.put(record, "_id", stored.optString("_id"));
            store.remove("appRecords", "_id", stored.optString("_id"));
            Reply.put(record, "record_version", stored.optInt("record_version") + 1);
            Reply.put(record, "created_on", stored.optString("created_on"));
            Reply.put(record, "created_by", stored.optString("created_by"));
            if (!record.has("user") && stored.has("user")) {
                Reply.put(record, "user", stored.opt("user"));
            }
        } else {
            record.remove("_id");
            Reply.put(record, "record_version", 1);
            Reply.put(record, "created_on", record.optString("modified_on"));
            Reply.put(record, "created_by", userId);
            // The creator, as the record list shows its picture (ReportListAdapter reads "user").
            JSONObject creator = request.user() != null ? request.user() : store.find("users", "_id", userId);
            if (!record.has("user") && creator != null) {
                JSONObject user = new JSONObject();
                Reply.put(user, "_id", creator.optString("_id"));
                Reply.put(user, "name", creator.optString("firstname") + " " + creator.optString("lastname"));
                Reply.put(user, "pic_color", creator.optString("pic_color"));
                Reply.put(record, "user", user);
            }
        }
        Reply.put(record, "sequence", store.newId("seq"));
        // The form's Assign hands the record on: a new record holds the node it was sent as.
        if (handOn && (stored == null || record.optJSONObject("nodes") != null)) {
            if (stored == null) {
                Reply.put(record, "nodes", Reply.put(new JSONObject(), record.optString("temporary_node_id"), FeedsV2Endpoints.copyOf(record)));
            }
            JSONObject action = Reply.put(Reply.put(new JSONObject(), "_id", store.newId("action")), "stage_id", record.optString("nextStageId"));
            Reply.put(Reply.put(action, "to", new JSONArray().put(whom.optJSONObject("user").optString("_id"))), "comment", whom.optString("comment"));
            Reply.put(record, "stageActions", new JSONArray().put(action));
        }
        // A workflow record's current nodes (the record list opens a node's form or the trail by them).
        if (record.optJSONObject("nodes") != null && !record.has("leafNodes") && record.optJSONObject("nodes").names() != null) {
            Reply.put(record, "leafNodes", record.optJSONObject("nodes").names());
        }
        assign(store, record);
        close(store, appId, record);
        liftValues(store, appId, record);
        store.add("appRecords", record);
        return record;
    }

    /**
     * A workflow assignment (a stage action with the users "to") hands the record on: each assignee
     * gets a new open node of the action's stage after the sender's, and those become the leaf nodes
     * (the record list marks a leaf node open for its user as pending, the trail shows the nodes).
     * An action already handed on (a node holds its "action_id") is not handed on again.
     */
    static void assign(Store store, JSONObject record) {
        JSONArray actions = record.optJSONArray("stageActions");
        JSONObject nodes = record.optJSONObject("nodes");
        for (int i = 0; actions != null && nodes != null && i < actions.length(); i++) {
            JSONObject action = actions.optJSONObject(i);
            JSONArray to = action != null ? action.optJSONArray("to") : null;
            if (to == null || to.length() == 0 || nodes.toString().contains("\"action_id\":\"" + action.optString("_id") + "\"")) {
                continue;
            }
            String parent = record.optJSONArray("leafNodes") != null ? record.optJSONArray("leafNodes").optString(0) : "";
            JSONArray leaves = new JSONArray();
            for (int u = 0; u < to.length(); u++) {
                JSONObject assignee = store.find("users", "_id", to.optString(u));
                JSONObject user = Reply.put(new JSONObject(), "_id", to.optString(u));
                if (assignee != null) {
                    Reply.put(user, "name", assignee.optString("firstname") + " " + assignee.optString("lastname"));
                    Reply.put(user, "pic_color", assignee.optString("pic_color"));
                }
                JSONObject node = Reply.put(new JSONObject(), "_id", store.newId("node"));
                Reply.put(node, "stageId", action.optString("stage_id"));
                Reply.put(node, "status", "open");
                Reply.put(node, "parentId", parent);
                Reply.put(node, "sNo", nodes.length() + 1);
                Reply.put(node, "action_id", action.optString("_id"));
                Reply.put(node, "due_date", action.optString("due_date"));
                // The action that handed the record on, whose due date the trail's card changes (calrono/update-due-date).
                // It keeps the comment and tags given with it, which the trail's card shows.
                JSONObject handedOn = Reply.put(Reply.put(new JSONObject(), "_id", action.optString("_id")), "due_date", action.optString("due_date"));
                Reply.put(Reply.put(handedOn, "comment", action.optString("comment")), "tags", action.optJSONArray("tags"));
                Reply.put(node, "stageActions", new JSONArray().put(handedOn));
                Reply.put(node, "modified_on", record.optString("modified_on"));
                Reply.put(node, "user", user);
                Reply.put(nodes, node.optString("_id"), node);
                leaves.put(node.optString("_id"));
            }
            Reply.put(record, "leafNodes", leaves);
        }
    }

    /**
     * A workflow record whose leaf nodes all stand in a stage without buttons (its workflow's end,
     * as the stage a Close action moves it to) is closed, and so are those nodes: the record list
     * and the trail read their "status".
     */
    static void close(Store store, String appId, JSONObject record) {
        JSONObject app = app(store, appId);
        JSONArray stages = app != null ? app.optJSONArray("stages") : null;
        JSONArray leaves = record.optJSONArray("leafNodes");
        JSONObject nodes = record.optJSONObject("nodes");
        if (stages == null || leaves == null || leaves.length() == 0 || nodes == null) {
            return;
        }
        for (int i = 0; i < leaves.length(); i++) {
            JSONObject node = nodes.optJSONObject(leaves.optString(i));
            JSONObject stage = null;
            for (int s = 0; node != null && s < stages.length(); s++) {
                stage = stages.optJSONObject(s).optString("_id").equals(node.optString("stageId")) ? stages.optJSONObject(s) : stage;
            }
            if (stage == null || (stage.optJSONArray("buttons") != null && stage.optJSONArray("buttons").length() > 0)) {
                return;
            }
        }
        for (int i = 0; i < leaves.length(); i++) {
            Reply.put(nodes.optJSONObject(leaves.optString(i)), "status", "closed");
        }
        Reply.put(record, "status", "closed");
    }

    /**
     * Puts the record's field values at its top level, where the record list and the record
     * pickers read them (summary fields): each field of the app's pages takes its value in the
     * record's nodes, the leaf nodes' last.
     */
    static void liftValues(Store store, String appId, JSONObject record) {
        JSONObject app = app(store, appId);
        JSONArray pages = app != null ? app.optJSONArray("pages") : null;
        JSONObject nodes = record.optJSONObject("nodes");
        if (pages == null || nodes == null) {
            return;
        }
        JSONArray leaves = record.optJSONArray("leafNodes") != null ? record.optJSONArray("leafNodes") : new JSONArray();
        List<JSONObject> ordered = new ArrayList<>();
        Iterator<String> ids = nodes.keys();
        while (ids.hasNext()) {
            String id = ids.next();
            if (!FeedsV2Endpoints.contains(leaves, id) && nodes.optJSONObject(id) != null) {
                ordered.add(nodes.optJSONObject(id));
            }
        }
        for (int i = 0; i < leaves.length(); i++) {
            if (nodes.optJSONObject(leaves.optString(i)) != null) {
                ordered.add(nodes.optJSONObject(leaves.optString(i)));
            }
        }
        for (JSONObject node : ordered) {
            for (int p = 0; p < pages.length(); p++) {
                JSONArray fields = pages.optJSONObject(p).optJSONArray("fields");
                for (int f = 0; fields != null && f < fields.length(); f++) {
                    String field = fields.optJSONObject(f).optString("_id");
                    if (!field.isEmpty() && node.has(field)) {
                        Reply.put(record, field, node.opt(field));
                    }
                }
            }
        }
    }

    /** Removes the record held under the id (its _id or its temporary_report_id); true when one was held. */
    static boolean remove(Store store, String id) {
        return !id.isEmpty() && store.remove("appRecords", "_id", id) + store.remove("appRecords", "temporary_report_id", id) > 0;
    }

    /**
     * The offline queue of the form (Contacts rows still "offline" or "removed", AppHelper.syncBulkRequests):
     * {appRecord: [{action: INSERT|UPDATE, appRecord: {payLoad, appId, accountId, userId}} |
     * {action: delete, appRecord: {appId, _id}}], accountId, userid} stores or removes each record and
     * answers {"status": "done", "result": {"reports": [{appId, app_code, reports}], "deleted_reports":
     * [{reports: [ids]}]}} (ReportsSyncCallback).
     */
    static Reply bulkRequest(Request request) {
        JSONObject data = request.data();
        JSONArray items = data.optJSONArray("appRecord");
        Store store = request.store();
        synchronized (store) {
            JSONObject saved = new JSONObject();
            JSONArray deleted = new JSONArray();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                JSONObject entry = item != null ? item.optJSONObject("appRecord") : null;
                if (entry == null) {
                    continue;
                }
                if (item.optString("action").equalsIgnoreCase("delete")) {
                    remove(store, entry.optString("_id"));
                    deleted.put(entry.optString("_id"));
                } else if (entry.optJSONObject("payLoad") != null) {
                    String userId = entry.optString("userId", data.optString("userid"));
                    JSONObject record = save(request, entry.optString("appId"), data.optString("accountId"), userId, entry.optJSONObject("payLoad"));
                    if (record != null) {
                        if (!saved.has(entry.optString("appId"))) {
                            Reply.put(saved, entry.optString("appId"), new JSONArray());
                        }
                        saved.optJSONArray(entry.optString("appId")).put(record);
                    }
                }
            }
            return syncReply(store, saved, deleted, "done");
        }
    }

    /**
     * The app's queued report requests (AppReports rows "offline" or "removed", AppHelper.syncOfflineRequests):
     * {reports: [{action: insert|update, appId, data: record} | {action: DELETE, appId, _id}], userId,
     * accountId} stores or removes each record and answers {"status": "Done", "result": {"reports":
     * [{reports}], "deleted_reports": [{reports: [ids]}]}} (ReportSyncCallback).
     */
    static Reply offlineRequests(Request request) {
        JSONObject data = request.data();
        JSONArray items = data.optJSONArray("reports");
        Store store = request.store();
        synchronized (store) {
            JSONObject saved = new JSONObject();
            JSONArray deleted = new JSONArray();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                if (item.optString("action").equalsIgnoreCase("delete")) {
                    remove(store, item.optString("_id"));
                    deleted.put(item.optString("_id"));
                } else if (item.optJSONObject("data") != null) {
                    JSONObject record = save(request, item.optString("appId"), data.optString("accountId"), data.optString("userId"), item.optJSONObject("data"));
                    if (record != null) {
                        if (!saved.has(item.optString("appId"))) {
                            Reply.put(saved, item.optString("appId"), new JSONArray());
                        }
                        saved.optJSONArray(item.optString("appId")).put(record);
                    }
                }
            }
            return syncReply(store, saved, deleted, "Done");
        }
    }

    /** The answer of an offline sync: the stored records grouped by app, the removed ids. */
    static Reply syncReply(Store store, JSONObject saved, JSONArray deleted, String status) {
        JSONArray reports = new JSONArray();
        Iterator<String> appIds = saved.keys();
        while (appIds.hasNext()) {
            String appId = appIds.next();
            JSONObject app = app(store, appId);
            JSONObject group = new JSONObject();
            Reply.put(group, "appId", appId);
            Reply.put(group, "app_code", app != null ? app.optString("app_code") : "");
            Reply.put(group, "reports", saved.optJSONArray(appId));
            reports.put(group);
        }
        JSONObject removed = new JSONObject();
        Reply.put(removed, "reports", deleted);
        JSONObject result = new JSONObject();
        Reply.put(result, "reports", reports);
        Reply.put(result, "deleted_reports", new JSONArray().put(removed));
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "status", status);
        Reply.put(body, "result", result);
        return Reply.json(200, body);
    }

    static Reply delete(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            int removed = store.remove("appRecords", "_id", data.optString("record_id"));
            return removed > 0 ? Reply.ok(Reply.put(new JSONObject(), "deleted_reports", new JSONArray().put(data.optString("record_id")))) : Reply.refuse("NOT-FOUND");
        }
    }

    static Reply dropdownOptions(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            String key = data.optString("searchKeyword").trim().toLowerCase(Locale.ENGLISH);
            String sourceId = data.optString("source_id", data.optString("sourceId"));
            JSONArray options = new JSONArray();
            if (data.optString("sourceType").equals("app") || app(store, sourceId) != null) {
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

    static Reply filterOptions(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            JSONObject app = app(store, data.optString("appId"));
            JSONArray filters = app != null ? app.optJSONArray("filters") : null;
            JSONObject filter = null;
            for (int i = 0; filters != null && i < filters.length(); i++) {
                if (filters.optJSONObject(i).optString("_id").equals(data.optString("fieldId"))) {
                    filter = filters.optJSONObject(i);
                }
            }
            if (filter == null) {
                return Reply.refuse("NOT-FOUND");
            }
            String key = data.optString("searchKey").trim().toLowerCase(Locale.ENGLISH);
            JSONArray result = new JSONArray();
            if (filter.optString("type").equals("user")) {
                JSONArray users = store.list("users");
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.optJSONObject(i);
                    String name = user.optString("firstname") + " " + user.optString("lastname");
                    if (user.optString("account").equals(data.optString("accountId")) && name.toLowerCase(Locale.ENGLISH).contains(key)) {
                        JSONObject entry = new JSONObject();
                        Reply.put(entry, "_id", user.optString("_id"));
                        Reply.put(entry, "name", name);
                        JSONArray designations = user.optJSONArray("designations");
                        Reply.put(entry, "designations", designations != null && designations.length() > 0 ? designations.optString(0) : "");
                        result.put(entry);
                    }
                }
            } else {
                JSONArray options = filter.optJSONArray("options");
                for (int i = 0; options != null && i < options.length(); i++) {
                    if (key.isEmpty() || matches(options.opt(i), key)) {
                        result.put(options.opt(i));
                    }
                }
            }
            return Reply.ok(result);
        }
    }

    /** The profile of a user as the profile screen shows it. */
    static JSONObject profile(JSONObject user) {
        JSONObject profile = new JSONObject();
        Reply.put(profile, "_id", user.optString("_id"));
        Reply.put(profile, "name", (user.optString("firstname") + " " + user.optString("lastname")).trim());
        JSONArray designations = user.optJSONArray("designations");
        StringBuilder titles = new StringBuilder();
        for (int i = 0; designations != null && i < designations.length(); i++) {
            titles.append(i > 0 ? ", " : "").append(designations.optString(i));
        }
        Reply.put(profile, "designations", titles.toString());
        String[] details = {"email", "mobile", "gender", "bio", "location", "profile_pic_thumbnail", "profile_pic_original", "cover_pic"};
        int filled = 0;
        for (String detail : details) {
            Reply.put(profile, detail, user.optString(detail));
            filled += user.optString(detail).isEmpty() ? 0 : 1;
        }
        Reply.put(profile, "pic_color", user.optString("pic_color"));
        Reply.put(profile, "active", true);
        // What the profile's owner may change on it (the cover picture's menu, CoverPicClickListener).
        Reply.put(profile, "profile_data", Reply.put(new JSONObject(), "cover_pic_editable", true));
        Reply.put(profile, "completion_percentage", filled * 100 / details.length);
        // The profile's quick actions (QuickActionsSheet): a call for a mobile number, a mail for an e-mail address.
        JSONArray actions = new JSONArray();
        for (String[] action : new String[][]{{"mobile", "phone", "Call"}, {"email", "email", "Email"}}) {
            if (!user.optString(action[0]).isEmpty()) {
                actions.put(Reply.put(Reply.put(Reply.put(new JSONObject(), "_id", action[1]), "lbl", action[2]), "type", action[1]));
            }
        }
        Reply.put(profile, "quick_actions", actions);
        // The "About" tab: the contact details as label/value fields, marked as e-mail or phone.
        JSONArray about = new JSONArray();
        for (String[] detail : new String[][]{{"email", "Email"}, {"mobile", "Mobile"}, {"location", "Location"}}) {
            if (!user.optString(detail[0]).isEmpty()) {
                about.put(Reply.put(Reply.put(Reply.put(new JSONObject(), "lbl", detail[1]), "value", user.optString(detail[0])), detail[0], !"location".equals(detail[0])));
            }
        }
        Reply.put(profile, "tabs", new JSONArray().put(Reply.put(Reply.put(Reply.put(new JSONObject(), "_id", "about"), "name", "About"), "fields", about)));
        return profile;
    }

    /** The fields the profile editor offers for one's own profile, with their values. */
    static JSONArray editFields(JSONObject user) {
        JSONArray fields = new JSONArray();
        // The editor's kinds: text, a date (dob), an address picked on the map (location), a repeating text (languages) and the pictures (its header).
        String[][] offered = {{"name", "Name", "name", ""}, {"bio", "About me", "text", ""}, {"location", "Location", "location", "address"},
                {"dob", "Date of birth", "date", ""}, {"languages", "Languages", "text", "text"},
                {"profile_pic", "Profile picture", "profile_pic", ""}, {"cover_pic", "Cover picture", "cover_pic", ""}};
        for (String[] field : offered) {
            JSONObject entry = new JSONObject();
            Reply.put(entry, "_id", field[0]);
            Reply.put(entry, "name", field[1]);
            Reply.put(entry, "type", field[2]);
            Reply.put(entry, "sub_type", field[3]);
            Reply.put(entry, "required", field[0].equals("name"));
            Reply.put(entry, "editable", true);
            if (field[0].equals("languages")) {
                Reply.put(entry, "repeating", true);
                Reply.put(entry, "value", user.optJSONArray("languages") != null ? user.optJSONArray("languages") : new JSONArray());
            } else {
                Reply.put(entry, "date_format", field[0].equals("dob") ? "dd-MM-yyyy" : null);
                Reply.put(entry, "value", field[0].equals("name") ? (user.optString("firstname") + " " + user.optString("lastname")).trim()
                        : user.optString(field[0].equals("profile_pic") ? "profile_pic_thumbnail" : field[0]));
            }
            // The fields still empty, which the editor opened from the completion card shows.
            Reply.put(entry, "completion_field", entry.opt("value") instanceof JSONArray ? entry.optJSONArray("value").length() == 0 : "".equals(entry.opt("value")));
            fields.put(entry);
        }
        return fields;
    }

    /**
     * The profile's interest tabs: each of the account's suggestions ("feedSuggestions") with the
     * options the user last picked (HomeEndpoints' "suggestionPicks") as its values.
     */
    static JSONArray interests(Store store, JSONObject user) {
        JSONArray interests = new JSONArray();
        for (JSONObject suggestion : store.findAll("feedSuggestions", "account", user.optString("account"))) {
            JSONArray picks = new JSONArray();
            for (JSONObject pick : store.findAll("suggestionPicks", "userId", user.optString("_id"))) {
                picks = pick.optString("suggestionId").equals(suggestion.optString("_id")) ? pick.optJSONArray("picks") : picks;
            }
            JSONArray values = new JSONArray();
            JSONArray options = suggestion.optJSONArray("values");
            for (int i = 0; options != null && i < options.length(); i++) {
                if (FeedsV2Endpoints.contains(picks, options.optJSONObject(i).optString("_id"))) {
                    values.put(options.optJSONObject(i));
                }
            }
            interests.put(Reply.put(Reply.put(Reply.put(new JSONObject(), "_id", suggestion.optString("_id")), "name", suggestion.optString("name")), "values", values));
        }
        return interests;
    }

    static Reply profileData(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject user = store.find("users", "_id", request.data().optString("userId"));
            if (user == null) {
                return Reply.refuse("NOT-FOUND");
            }
            JSONObject profile = profile(user);
            if (request.user() != null && request.user().optString("_id").equals(user.optString("_id"))) {
                Reply.put(profile, "profile_edit_fields", editFields(user));
            }
            Reply.put(profile, "suggestions", interests(store, user));
            return Reply.ok(profile);
        }
    }

    static Reply updateProfile(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return Reply.error(401, "not signed in");
        }
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            String name = data.optString("name").trim();
            if (!name.isEmpty()) {
                int space = name.indexOf(' ');
                Reply.put(user, "firstname", space < 0 ? name : name.substring(0, space));
                Reply.put(user, "lastname", space < 0 ? "" : name.substring(space + 1).trim());
            }
            for (String detail : new String[]{"bio", "location", "dob"}) {
                if (data.has(detail)) {
                    Reply.put(user, detail, data.optString(detail));
                }
            }
            if (data.optJSONArray("languages") != null) {
                Reply.put(user, "languages", data.optJSONArray("languages"));
            }
            // A new picture comes as the part of its field's _id; a removed one as delete_{field}.
            if (request.part("profile_pic") != null || data.optBoolean("delete_profile_pic")) {
                String pic = request.part("profile_pic") != null ? keptFile(request, request.part("profile_pic")) : "";
                Reply.put(user, "profile_pic_thumbnail", pic);
                Reply.put(user, "profile_pic_original", pic);
            }
            if (request.part("cover_pic") != null || data.optBoolean("delete_cover_pic")) {
                Reply.put(user, "cover_pic", request.part("cover_pic") != null ? keptFile(request, request.part("cover_pic")) : "");
            }
            JSONObject profile = profile(user);
            Reply.put(profile, "profile_edit_fields", editFields(user));
            Reply.put(profile, "suggestions", interests(store, user));
            return Reply.ok(profile);
        }
    }

    static Reply newPost(Request request, String type) {
        JSONObject user = request.user();
        if (user == null) {
            return Reply.error(401, "not signed in");
        }
        Store store = request.store();
        synchronized (store) {
            JSONObject post;
            try {
                post = new JSONObject(request.data().toString());
            } catch (org.json.JSONException e) {
                return Reply.error(400, "bad post");
            }
            long seq = 0;
            JSONArray posts = store.list("posts");
            for (int i = 0; i < posts.length(); i++) {
                seq = Math.max(seq, posts.optJSONObject(i).optLong("seq_id"));
            }
            Reply.put(post, "_id", store.newId("post"));
            Reply.put(post, "seq_id", seq + 1);
            Reply.put(post, "type", type);
            Reply.put(post, "account_id", user.optString("account"));
            JSONObject owner = new JSONObject();
            Reply.put(owner, "_id", user.optString("_id"));
            Reply.put(owner, "name", user.optString("firstname") + " " + user.optString("lastname"));
            Reply.put(owner, "pic_color", user.optString("pic_color"));
            Reply.put(post, "user", owner);
            JSONArray options = post.optJSONArray("options");
            for (int i = 0; options != null && i < options.length(); i++) {
                JSONObject option = options.optJSONObject(i);
                if (option != null && !option.has("_id")) {
                    Reply.put(option, "_id", post.optString("_id") + "-option-" + (i + 1));
                }
                if (option != null) {
                    Reply.put(option, "votes", option.optInt("votes"));
                }
            }
            // An uploaded video (UploadManager: the part named by its fileUuid) is kept; the post's video names its link.
            JSONArray videos = post.optJSONArray("videos");
            for (int i = 0; videos != null && i < videos.length(); i++) {
                Request.Part part = request.part(videos.optJSONObject(i).optString("fileUuid"));
                if (part != null && part.fileName != null) {
                    Reply.put(videos.optJSONObject(i), "filepath", keptFile(request, part));
                }
            }
            // Each document (UploadTask: the part named by its entry's local "filepath") is kept; its entry names its link.
            JSONArray docs = post.optJSONArray("docs");
            for (int i = 0; docs != null && i < docs.length(); i++) {
                Request.Part part = request.part(docs.optJSONObject(i).optString("filepath"));
                if (part != null && part.fileName != null) {
                    Reply.put(docs.optJSONObject(i), "filepath", keptFile(request, part));
                }
            }
            store.add("posts", post);
            return Reply.ok(Reply.put(FeedsV2Endpoints.copyOf(post), "share_link", FeedsV2Endpoints.shareLink(request, post)));
        }
    }

    static Reply assignList(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            // The form's assign picker (AssignFragment) sends the search text as "name".
            String name = data.optJSONObject("filter") != null ? data.optJSONObject("filter").optString("name").trim().toLowerCase(Locale.ENGLISH) : data.optString("name").trim().toLowerCase(Locale.ENGLISH);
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
                    // The picker's rows (FeedInviteAdapter) show the name, the designations and the picture.
                    JSONObject shown = profile(user);
                    for (String key : new String[]{"name", "designations", "pic_color", "profile_pic_thumbnail", "profile_pic_original"}) {
                        Reply.put(entry, key, shown.opt(key));
                    }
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
                    Reply.put(node, "due_date", data.optString("due_date"));
                    Reply.put(record, "modified_on", now());
                    return Reply.ok(action);
                }
            }
            return Reply.refuse("NOT-FOUND");
        }
    }
}
