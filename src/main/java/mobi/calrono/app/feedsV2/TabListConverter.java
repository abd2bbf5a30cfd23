/*
 * Converts a list of Tab to a JSON string and back with Gson, passing the list type from a type
 * token so elements are read back as Tab. A null input gives null out.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.Gson;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Tab;

public class TabListConverter {

    public String toJson(List<Tab> list) {
        if (list == null)
            return null;
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TabListToJsonTypeToken(this).getType();
        String json = gson.toJson(list, type);
        return json;
    }

    public List<Tab> fromJson(String json) {
        if (json == null)
            return null;
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TabListFromJsonTypeToken(this).getType();
        List<Tab> list = gson.fromJson(json, type);
        return list;
    }
}
