/*
 * Turns a JSON array of objects into a new array that holds only each object's "_id" string, in
 * the same order, and leaves the input array as it is.
 */
package mobi.calrono.app.adapters;

import org.json.JSONArray;

public class ArrayIdConverter extends IdentityConverter {
    @Override
    public Object convert(Object value) {
        JSONArray array = (JSONArray)value;
        int len = array.length();
        JSONArray ids = new JSONArray();
        for (int i = 0; i < len; i++) {
            ids.put(array.optJSONObject(i).optString("_id"));
        }
        return ids;
    }
}
