// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend").
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server's data, in memory: named lists of JSON records ("users", "accounts", ...) and named
 * JSON objects, filled from the seed files and changed by what the app posts. Every method locks
 * the store; an endpoint that reads and then writes takes {@code synchronized (store)} around both.
 */
public final class Store {
    private final JSONObject data = new JSONObject();
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);

    /**
     * Reads seed.json and then every seed-*.json of the folder (in name order): lists are joined,
     * objects merged key by key, other values replaced. Each part may keep its own seed-<part>.json.
     * A link to this server's own files is written "{server}calrono/files/..." and gets its base URL.
     */
    synchronized void loadSeeds(File folder, String baseUrl) throws IOException {
        if (folder == null || !folder.isDirectory()) {
            return;
        }
        List<File> files = new ArrayList<>();
        File main = new File(folder, "seed.json");
        if (main.isFile()) {
            files.add(main);
        }
        File[] extra = folder.listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        if (extra != null) {
            Arrays.sort(extra);
            files.addAll(Arrays.asList(extra));
        }
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", baseUrl);
            try {
                merge(data, (JSONObject) new JSONTokener(text).nextValue());
            } catch (Exception e) {
                throw new IOException("bad seed file " + file + ": " + e.getMessage(), e);
            }
        }
    }

    private static void merge(JSONObject into, JSONObject from) throws Exception {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = from.get(key);
            Object old = into.opt(key);
            if (old instanceof JSONArray && value instanceof JSONArray) {
                JSONArray list = (JSONArray) value;
                for (int i = 0; i < list.length(); i++) {
                    ((JSONArray) old).put(list.get(i));
                }
            } else if (old instanceof JSONObject && value instanceof JSONObject) {
                merge((JSONObject) old, (JSONObject) value);
            } else {
                into.put(key, value);
            }
        }
    }

    /** The named list, created empty when absent. */
    public synchronized JSONArray list(String name) {
        JSONArray list = data.optJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            Reply.put(data, name, list);
        }
        return list;
    }

    /** The named object, created empty when absent. */
    public synchronized JSONObject object(String name) {
        JSONObject object = data.optJSONObject(name);
        if (object == null) {
            object = new JSONObject();
            Reply.put(data, name, object);
        }
        return object;
    }

    /** The first record of the list whose key holds the value (compared as text), or null. */
    public synchronized JSONObject find(String list, String key, Object value) {
        List<JSONObject> all = findAll(list, key, value);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every record of the list whose key holds the value (compared as text). */
    public synchronized List<JSONObject> findAll(String list, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray records = list(list);
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record != null && record.has(key) && String.valueOf(value).equals(record.optString(key))) {
                found.add(record);
            }
        }
        return found;
    }

    /** Adds the record to the list, giving it an "_id" when it has none; returns the record. */
    public synchronized JSONObject add(String list, JSONObject record) {
        if (!record.has("_id")) {
            Reply.put(record, "_id", newId(list));
        }
        list(list).put(record);
        return record;
    }

    /** Removes the records of the list whose key holds the value; returns how many went. */
    public synchronized int remove(String list, String key, Object value) {
        JSONArray records = list(list);
        int removed = 0;
        for (int i = records.length() - 1; i >= 0; i--) {
            JSONObject record = records.optJSONObject(i);
            if (record != null && String.valueOf(value).equals(record.optString(key))) {
                records.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** A new id, unique in this server's run, e.g. "users-52000017". */
    public String newId(String prefix) {
        return prefix + "-" + sequence.incrementAndGet();
    }

    /** The "users" record that the session token (mtoken) belongs to, or null. */
    public synchronized JSONObject userForToken(String mtoken) {
        if (mtoken == null || mtoken.isEmpty()) {
            return null;
        }
        JSONObject session = find("sessions", "mtoken", mtoken);
        return session == null ? null : find("users", "_id", session.optString("userId"));
    }

    /** How long a session token signs in before the app must renew it (mtokens/renew/). */
    public static final long TOKEN_LIFETIME_MS = Long.getLong("calrono.server.tokenLifetimeMs", 24L * 60 * 60 * 1000);

    /** Starts or restarts a session's lifetime. */
    public static void touch(JSONObject session) {
        Reply.put(session, "expires_at", System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        session.remove("expired");
    }

    /** True when the session's token has passed its lifetime, or the session was marked "expired". */
    public synchronized boolean expired(String mtoken) {
        JSONObject session = mtoken == null || mtoken.isEmpty() ? null : find("sessions", "mtoken", mtoken);
        return session != null && (session.optBoolean("expired")
                || System.currentTimeMillis() > session.optLong("expires_at", Long.MAX_VALUE));
    }

    /** The "accounts" record with the given id, or null. */
    public synchronized JSONObject account(String accountId) {
        return find("accounts", "_id", accountId);
    }
}
