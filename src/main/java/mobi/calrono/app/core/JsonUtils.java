package mobi.calrono.app.core;

import org.json.JSONObject;

/**
 * JSON helpers; the same as AppHelper's.
 */
public class JsonUtils {

    public static void putJsonValue(JSONObject container, String name, Object value) {
        AppHelper.putJsonValue(container, name, value);
    }
}
