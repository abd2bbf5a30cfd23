// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// push tokens, the notification list and web login (QR sign-in and web sessions).
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * gcm/register-gcm-token/ (MyGcmListenerService.sendTokenToServer, NetworkTask): bulkData {"token",
 * "userId", "accountId", "fcm"} is kept in "pushTokens" (one record per token). The answer is
 * {"status": "ok", "registered": true} without "success": the app's NetworkTask reads a
 * "success" answer as an account refresh (its "result" list replaces the stored accounts).
 * gcm/unregister-gcm-token/ (sign-out): bulkData {"accountId", "userId", "token"} removes the token.
 * calrono/notifications/ (NotificationListActivity): bulkData {"accountId", "userId", "seq_id"?}: the
 * signed-in user's "notifications" of that account, newest first, 20 a page; "seq_id" asks for the
 * page after that entry. Answer {"success", "accountId", "result": [{"_id", "type", "message",
 * "read": "true"|"false", "seq_id"}]}.
 * acme/mark-notification-read/: bulkData {"_id", "accountId", "userId"} sets "read" to "true".
 * Other parts record a notification with {@link #notify(Store, String, String, String, JSONObject)},
 * which also queues its push for the user ("pushes", see MessagesEndpoints).
 * device/pushes/?token= (the phone's messaging service, as it hands a device its pushes): the pushes
 * queued for the user who holds that push token and not yet handed on, each {"type", "message"},
 * as {"success", "from": the backend's sender id, "result": [...]}; they are then marked delivered.
 * admin/push/ (the backend's own pushes: dashboard, attendance, app_update, logout, info...):
 * bulkData {"token", "type", "message"?: JSON object}: notifies the user holding that push token.
 * api/qr-code/ (the web page's side): issues a one-time sign-in code, valid 5 minutes, optional
 * bulkData {"os_name", "image"} describing the browser; seeded "qrCodes" work the same way.
 * api/qr-login/ (QrScanFragment): bulkData {"code", "accountId", "userId"}: a valid unused code
 * becomes a web session of the signed-in user ("webSessions"); an unknown, used or expired code
 * answers {"success": false, "error": ...}.
 * calrono/login-device-info/ (WebLoginSessionsActivity.sendLoginDeviceInfo): bulkData {"userid",
 * "account"}: {"success": true, "status": [the user's web sessions: "_id", "os_name", "image",
 * "last_visit" as dd-MM-yyyy HH:mm:ss]}.
 * calrono/logout-device-info/: bulkData {"userid", "account", "sessionid"} ends that session, or
 * every session of the user in the account for "all".
 */
public final class PushEndpoints implements Endpoints {
    static final int PAGE_SIZE = 20;
    static final long QR_LIFETIME_MS = 5 * 60 * 1000;
    /** The backend's messaging sender id, which the app checks each push's sender against. */
    static final String SENDER_ID = "100000000001";

    @Override
    public void register(Server server) {
        server.route("gcm/register-gcm-token", PushEndpoints::registerToken);
        server.route("gcm/unregister-gcm-token", PushEndpoints::unregisterToken);
        server.route("calrono/notifications", PushEndpoints::notifications);
        server.route("acme/mark-notification-read", PushEndpoints::markRead);
        server.route("api/qr-code", PushEndpoints::issueQrCode);
        server.route("api/qr-login", PushEndpoints::qrLogin);
        server.route("calrono/login-device-info", PushEndpoints::webSessions);
        server.route("calrono/logout-device-info", PushEndpoints::logoutWebSession);
        server.route("device/pushes", PushEndpoints::devicePushes);
        server.route("admin/push", PushEndpoints::adminPush);
    }

    /** Now in the server's time form (UTC, dd-MM-yyyy HH:mm:ss). */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Records a notification for a user of an account: {"_id", "userId", "account", "type",
     * "message" (with "at" and "accountId" added), "read": "false", "seq_id"}. Returns it.
     */
    static JSONObject notify(Store store, String userId, String accountId, String type, JSONObject message) {
        synchronized (store) {
            JSONObject record = new JSONObject();
            Reply.put(message, "at", now());
            Reply.put(message, "accountId", accountId);
            Reply.put(record, "_id", store.newId("notifications"));
            Reply.put(record, "userId", userId);
            Reply.put(record, "account", accountId);
            Reply.put(record, "type", type);
            Reply.put(record, "message", message);
            Reply.put(record, "read", "false");
            Reply.put(record, "seq_id", String.valueOf(nextSeq(store)));
            queuePush(store, userId, accountId, type, message);
            return store.add("notifications", record);
        }
    }

    /** Queues a push for the user: a "pushes" record {"userId", "account", "data": {"type", "message": JSON text}}. */
    static void queuePush(Store store, String userId, String accountId, String type, JSONObject message) {
        JSONObject data = new JSONObject();
        Reply.put(data, "type", type);
        Reply.put(data, "message", message.toString());
        JSONObject record = new JSONObject();
        Reply.put(record, "userId", userId);
        Reply.put(record, "account", accountId);
        Reply.put(record, "data", data);
        store.add("pushes", record);
    }

    static Reply devicePushes(Request request) {
        String token = request.query("token");
        Store store = request.store();
        JSONArray handed = new JSONArray();
        synchronized (store) {
            for (JSONObject holder : token == null ? new ArrayList<JSONObject>() : store.findAll("pushTokens", "token", token)) {
                for (JSONObject push : store.findAll("pushes", "userId", holder.optString("userId"))) {
                    if (!push.optBoolean("delivered")) {
                        Reply.put(push, "delivered", true);
                        handed.put(push.optJSONObject("data"));
                    }
                }
            }
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "from", SENDER_ID);
        Reply.put(body, "result", handed);
        return Reply.json(200, body);
    }

    static Reply adminPush(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        JSONObject holder = store.find("pushTokens", "token", data.optString("token"));
        if (holder == null) {
            return Reply.error(404, "No signed-in user holds that push token");
        }
        JSONObject message = data.optJSONObject("message") != null ? data.optJSONObject("message") : new JSONObject();
        notify(store, holder.optString("userId"), holder.optString("accountId"), data.optString("type"), message);
        request.server().log("push " + data.optString("type") + " sent to " + holder.optString("userId"));
        return Reply.ok(null);
    }

    private static long nextSeq(Store store) {
        long max = 0;
        JSONArray all = store.list("notifications");
        for (int i = 0; i < all.length(); i++) {
            JSONObject record = all.optJSONObject(i);
            if (record != null) {
                max = Math.max(max, record.optLong("seq_id"));
            }
        }
        return max + 1;
    }

    static Reply registerToken(Request request) {
        JSONObject data = request.data();
        String token = data.optString("token");
        if (token.isEmpty()) {
            return Reply.error(400, "No token");
        }
        Store store = request.store();
        synchronized (store) {
            store.remove("pushTokens", "token", token);
            JSONObject record = new JSONObject();
            Reply.put(record, "token", token);
            Reply.put(record, "userId", data.optString("userId"));
            Reply.put(record, "accountId", data.optString("accountId"));
            Reply.put(record, "fcm", data.optBoolean("fcm"));
            store.add("pushTokens", record);
        }
        request.server().log("push token registered for " + data.optString("userId"));
        JSONObject body = new JSONObject();
        Reply.put(body, "status", "ok");
        Reply.put(body, "registered", true);
        return Reply.json(200, body);
    }

    static Reply unregisterToken(Request request) {
        JSONObject data = request.data();
        Store store = request.store();
        int removed;
        synchronized (store) {
            removed = store.remove("pushTokens", "token", data.optString("token"));
        }
        request.server().log("push token removed for " + data.optString("userId") + " (" + removed + ")");
        return Reply.ok(removed);
    }

    static Reply notifications(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        String accountId = data.optString("accountId", user.optString("account"));
        String after = data.optString("seq_id");
        Store store = request.store();
        JSONArray page = new JSONArray();
        synchronized (store) {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject record : store.findAll("notifications", "userId", user.optString("_id"))) {
                if (record.optString("account").equals(accountId)) {
                    mine.add(record);
                }
            }
            mine.sort((a, b) -> Long.compare(b.optLong("seq_id"), a.optLong("seq_id")));
            for (JSONObject record : mine) {
                if (!after.isEmpty() && record.optLong("seq_id") >= Long.parseLong(after)) {
                    continue;
                }
                if (page.length() == PAGE_SIZE) {
                    break;
                }
                JSONObject entry = new JSONObject();
                for (String key : new String[]{"_id", "type", "message", "read", "seq_id"}) {
                    Reply.put(entry, key, record.opt(key));
                }
                page.put(entry);
            }
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "status", "ok");
        Reply.put(body, "accountId", accountId);
        Reply.put(body, "result", page);
        return Reply.json(200, body);
    }

    static Reply markRead(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        String id = request.data().optString("_id");
        Store store = request.store();
        synchronized (store) {
            JSONObject record = store.find("notifications", "_id", id);
            if (record == null || !record.optString("userId").equals(user.optString("_id"))) {
                return Reply.error(404, "No such notification");
            }
            Reply.put(record, "read", "true");
        }
        return Reply.ok(null);
    }

    static Reply issueQrCode(Request request) {
        JSONObject data = request.data();
        JSONObject code = new JSONObject();
        Reply.put(code, "code", UUID.randomUUID().toString());
        Reply.put(code, "os_name", data.optString("os_name", "Web browser"));
        Reply.put(code, "image", data.optString("image"));
        Reply.put(code, "issued", System.currentTimeMillis());
        request.store().add("qrCodes", code);
        JSONObject result = new JSONObject();
        Reply.put(result, "code", code.optString("code"));
        return Reply.ok(result);
    }

    static Reply qrLogin(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        String code = request.data().optString("code");
        Store store = request.store();
        JSONObject session = new JSONObject();
        synchronized (store) {
            JSONObject pending = code.isEmpty() ? null : store.find("qrCodes", "code", code);
            if (pending == null || pending.optBoolean("used")) {
                return Reply.error(200, "This QR code is not valid. Please refresh the web page and try again");
            }
            if (pending.has("issued") && System.currentTimeMillis() - pending.optLong("issued") > QR_LIFETIME_MS) {
                return Reply.error(200, "This QR code has expired. Please refresh the web page and try again");
            }
            Reply.put(pending, "used", true);
            Reply.put(session, "userId", user.optString("_id"));
            Reply.put(session, "account", user.optString("account"));
            Reply.put(session, "os_name", pending.optString("os_name", "Web browser"));
            Reply.put(session, "image", pending.optString("image"));
            Reply.put(session, "last_visit", now());
            store.add("webSessions", session);
        }
        request.server().log("web session " + session.optString("_id") + " for " + user.optString("_id"));
        return Reply.ok(session);
    }

    static Reply webSessions(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        JSONArray sessions = new JSONArray();
        synchronized (store) {
            for (JSONObject session : store.findAll("webSessions", "userId", user.optString("_id"))) {
                if (session.optString("account").equals(user.optString("account"))) {
                    JSONObject entry = new JSONObject();
                    for (String key : new String[]{"_id", "os_name", "image", "last_visit"}) {
                        Reply.put(entry, key, session.opt(key));
                    }
                    sessions.put(entry);
                }
            }
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "status", sessions);
        return Reply.json(200, body);
    }

    static Reply logoutWebSession(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        String sessionId = request.data().optString("sessionid");
        Store store = request.store();
        int removed = 0;
        synchronized (store) {
            for (JSONObject session : store.findAll("webSessions", "userId", user.optString("_id"))) {
                if (session.optString("account").equals(user.optString("account"))
                        && (sessionId.equals("all") || sessionId.equals(session.optString("_id")))) {
                    removed += store.remove("webSessions", "_id", session.optString("_id"));
                }
            }
        }
        request.server().log("web sessions ended for " + user.optString("_id") + ": " + removed);
        return Reply.ok(removed);
    }
}
