/*
 * Rewrites a form's values object in place. Each value whose key has a field definition is
 * replaced by the output of the converter for that field's type, and keys without a definition
 * stay as they are.
 */
package mobi.calrono.app.adapters;

import java.util.Iterator;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonMerger {
    public static void merge(final JSONObject values, JSONObject fields) {
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject field = fields.optJSONObject(key);
            if (field == null) continue;

            Object value = values.opt(key);
            final String fieldType = field.optString("type");

            // Each row of these types is an object in an array, and every row is merged against
            // the same flat fields map. A composite value is merged as one nested object.
            if ("repeating".equals(fieldType) || "travelReimbursement".equals(fieldType)) {
                JSONArray jArray = (JSONArray)value;
                int len = jArray.length();
                for (int i = 0; i < len; i++) {
                    merge(jArray.optJSONObject(i), fields);
                }
                continue;
            }

            if ("composite".equals(fieldType)) {
                merge((JSONObject)value, fields); continue;
            }

            // Example: a "dd" value {"_id":"a1","name":"x"} is stored back as "a1".
            value = ConverterRegistry.getConverter(fieldType).convert(value);
            AppHelper.putJsonValue(values, key, value);
        }
    }
}
