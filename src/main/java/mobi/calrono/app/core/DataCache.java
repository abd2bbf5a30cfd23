package mobi.calrono.app.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value store of the app over the SharedPreferences file "store". JSON values are saved as
 * text and parsed afresh on each read. Values read once are kept in memory until they are written
 * or removed here, or clearAll is called (after the file itself was cleared elsewhere).
 */
public class DataCache {

    private static final String PREFS_NAME = "store";
    private static final Map<String, Object> memory = new HashMap<>();

    private static SharedPreferences current;

    private static SharedPreferences prefs(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        synchronized (memory) {
            // Another store (a new application) makes what is kept in memory stale.
            if (prefs != current) {
                memory.clear();
                current = prefs;
            }
        }
        return prefs;
    }

    /** Saves a value: booleans and numbers as such, anything else (String, JSONObject, JSONArray) as text. */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        synchronized (memory) {
            if (value == null) {
                memory.remove(key);
            } else {
                memory.put(key, value instanceof Boolean || value instanceof Number ? value : value.toString());
            }
        }
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            AppHelper.putStoreString(context, key, value.toString());
            return;
        }
        editor.apply();
    }

    public static void putJsonArray(Context context, String key, JSONArray value) {
        putValue(context, key, value);
    }

    /** The current user's details (the entry "userDetails"). */
    public static void putUserDetails(Context context, JSONObject userDetails) {
        putValue(context, "userDetails", userDetails);
    }

    public static void removeValue(Context context, String key) {
        prefs(context);
        synchronized (memory) {
            memory.remove(key);
        }
        AppHelper.removeStoreValue(context, key);
    }

    /** The text saved under key, or null when there is none. */
    public static String getString(Context context, String key) {
        Object value = read(context, key);
        return value == null ? null : value.toString();
    }

    public static boolean getBoolean(Context context, String key) {
        Object value = read(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString());
    }

    /** The value saved under key as the given type, or null when there is none or it does not convert. */
    public static Object getValue(Context context, String key, ValueType type) {
        Object value = read(context, key);
        if (value == null) {
            return null;
        }
        try {
            switch (type) {
                case INTEGER:
                    return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
                case LONG:
                    return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
                case BOOLEAN:
                    return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
                default:
                    return value.toString();
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The JSON object saved under key, or null when there is none or it is not an object. */
    public static JSONObject getJsonObject(Context context, String key) {
        String text = getString(context, key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The JSON array saved under key, or an empty one when there is none or it is not an array. */
    public static JSONArray getJsonArray(Context context, String key) {
        String text = getString(context, key);
        if (text == null) {
            return new JSONArray();
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The signed-in accounts (the entry "accountDetails"). */
    public static JSONArray getAccountDetails(Context context) {
        return getJsonArray(context, "accountDetails");
    }

    public static String getCurrentAccountId(Context context) {
        return getString(context, "currentAccountId");
    }

    /** Forgets the values kept in memory; the saved ones stay. */
    public static void clearAll() {
        synchronized (memory) {
            memory.clear();
        }
    }

    private static Object read(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        synchronized (memory) {
            if (memory.containsKey(key)) {
                return memory.get(key);
            }
        }
        Object value = prefs.getAll().get(key);
        synchronized (memory) {
            memory.put(key, value);
        }
        return value;
    }
}
