package mobi.calrono.app.helpers;

import org.json.JSONObject;

import mobi.calrono.app.core.AppHelper;

/**
 * JSON helpers; the same as AppHelper's.
 */
public class JsonUtils {

    public static void putJsonValue(JSONObject container, String name, Object value) {
        AppHelper.putJsonValue(container, name, value);
    }
}
