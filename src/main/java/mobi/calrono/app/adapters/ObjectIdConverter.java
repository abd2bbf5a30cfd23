/*
 * Replaces a JSON object value with its "_id" string.
 */
package mobi.calrono.app.adapters;

import org.json.JSONObject;

public class ObjectIdConverter extends IdentityConverter {
    @Override
    public Object convert(Object value) {
        JSONObject object = (JSONObject)value;
        return object.optString("_id");
    }
}
