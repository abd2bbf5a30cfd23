/*
 * Converts a list of strings to a JSON array string and back with Gson, returning null for null
 * input in either direction.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StringListConverter {

    public String toJson(List<String> value) {
        if (value == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the List of String type that erasure would lose;
        // for example, a list of a and b becomes ["a","b"] and converts back the same way.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        String json = new Gson().toJson(value, listType);
        return json;
    }

    public List<String> fromJson(String json) {
        if (json == null) {
            return null;
        }
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        List<String> list = new Gson().fromJson(json, listType);
        return list;
    }
}
