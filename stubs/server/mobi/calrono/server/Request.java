// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend").
package mobi.calrono.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the endpoints see it: method, path, query, headers, and the posted fields. The
 * app posts multipart bodies whose text part "bulkData" holds JSON (plus file parts for uploads),
 * some form bodies (bulkData=...), and GETs with query parameters.
 */
public final class Request {
    /** A multipart part: a text field or an uploaded file. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    final Server server;
    final String method;
    final String path;
    String rest = "";
    final Map<String, List<String>> headers;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Part> parts = new LinkedHashMap<>();
    final byte[] body;

    Request(Server server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = Server.path(exchange.getRequestURI());
        this.headers = exchange.getRequestHeaders();
        parseForm(exchange.getRequestURI().getRawQuery(), query);
        this.body = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(type);
        } else if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        } else if (body.length > 0 && (type == null || type.toLowerCase().contains("json"))) {
            fields.put("bulkData", new String(body, StandardCharsets.UTF_8));
        }
    }

    public Server server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    public String method() {
        return method;
    }

    /** The path without its leading and trailing "/", e.g. "calrono/login". */
    public String path() {
        return path;
    }

    /** For a prefix route, what follows the prefix (without a leading "/"); "" otherwise. */
    public String rest() {
        return rest;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** A query parameter, or null. */
    public String query(String name) {
        return query.get(name);
    }

    /** A posted text field (multipart text part or form field), else the query parameter, or null. */
    public String field(String name) {
        String value = fields.get(name);
        return value != null ? value : query.get(name);
    }

    /** An uploaded multipart part by its field name, or null. */
    public Part part(String name) {
        return parts.get(name);
    }

    public Map<String, Part> parts() {
        return parts;
    }

    public byte[] body() {
        return body;
    }

    /** The "bulkData" JSON object, or an empty object when absent or not an object. */
    public JSONObject data() {
        Object value = parseJson(field("bulkData"));
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    /** The "bulkData" JSON value as posted (object, array, ...), or null. */
    public Object dataValue() {
        return parseJson(field("bulkData"));
    }

    /**
     * The mtoken the app sends as "Authorization: Basic base64(mtoken)", or null.
     */
    public String mtoken() {
        String auth = header("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The signed-in user (a "users" record) that the mtoken belongs to, or null. */
    public JSONObject user() {
        return store().userForToken(mtoken());
    }

    static Object parseJson(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new JSONTokener(text).nextValue();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase().startsWith("boundary=")) {
                boundary = param.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLine(start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            addPart(start, end);
            pos = next;
        }
    }

    private void addPart(int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headerEnd < 0 || headerEnd > end) {
            return;
        }
        String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null, fileName = null, type = null;
        for (String line : head.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        if (name == null) {
            return;
        }
        byte[] data = new byte[end - headerEnd - 4];
        System.arraycopy(body, headerEnd + 4, data, 0, data.length);
        Part part = new Part(name, fileName, type, data);
        parts.put(name, part);
        if (fileName == null) {
            fields.put(name, part.text());
        }
    }

    private static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                String value = piece.substring(key.length() + 1);
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private int skipLine(int from) {
        while (from < body.length && body[from] != '\n') {
            from++;
        }
        return from + 1;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The bulkData JSON array, or an empty array. */
    public JSONArray dataArray() {
        Object value = dataValue();
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }
}
