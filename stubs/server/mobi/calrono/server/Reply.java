// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend").
package mobi.calrono.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer: an HTTP status and a JSON body. The app reads "success", "result", "data", "status"
 * and "error" from the bodies; note that most of its request tasks show a non-empty "error" as a
 * toast, so refusals the app explains itself carry only "success": false and a "status".
 */
public final class Reply {
    final int status;
    final String body;
    final String contentType;
    /** A binary body (a stored picture) sent in place of body, else null. */
    final byte[] data;

    private Reply(int status, String body, String contentType) {
        this(status, body, contentType, null);
    }

    private Reply(int status, String body, String contentType, byte[] data) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
        this.data = data;
    }

    /** Any JSON value (JSONObject, JSONArray, ...) as the body. */
    public static Reply json(int status, Object body) {
        return new Reply(status, String.valueOf(body), "application/json; charset=utf-8");
    }

    public static Reply text(int status, String body) {
        return new Reply(status, body, "text/plain; charset=utf-8");
    }

    /** A binary body, such as a picture the app uploaded, with its content type. */
    public static Reply bytes(int status, byte[] data, String contentType) {
        return new Reply(status, "", contentType, data);
    }

    /** 200 {"success": true, "status": "ok", "result": result}; a null result is left out. */
    public static Reply ok(Object result) {
        JSONObject body = new JSONObject();
        put(body, "success", true);
        put(body, "status", "ok");
        if (result != null) {
            put(body, "result", result);
        }
        return json(200, body);
    }

    /** 200 {"success": false, "status": status}: a refusal the app explains with its own message. */
    public static Reply refuse(String status) {
        JSONObject body = new JSONObject();
        put(body, "success", false);
        put(body, "status", status);
        return json(200, body);
    }

    /** {"success": false, "error": message} with the given HTTP status. */
    public static Reply error(int httpStatus, String message) {
        JSONObject body = new JSONObject();
        put(body, "success", false);
        put(body, "error", message);
        return json(httpStatus, body);
    }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int status() {
        return status;
    }

    public String body() {
        return body;
    }
}
