/*
 * Converts a list of QuickActionsFieldsModel to a JSON string and back with Gson. Type tokens
 * carry the full list type, so elements are read back as that class. A null input gives null in
 * either direction.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.Gson;

import java.util.List;

import mobi.calrono.app.feedsV2.models.QuickActionsFieldsModel;

public class QuickActionsConverter {

    public String toJson(List<QuickActionsFieldsModel> list) {
        if (list == null)
            return null;

        Gson gson = new Gson();
        java.lang.reflect.Type type = new QuickActionsToJsonTypeToken(this).getType();
        String json = gson.toJson(list, type);
        return json;
    }

    public List<QuickActionsFieldsModel> fromJson(String json) {
        if (json == null)
            return null;
        Gson gson = new Gson();
        java.lang.reflect.Type type = new QuickActionsFromJsonTypeToken(this).getType();
        List<QuickActionsFieldsModel> list = gson.fromJson(json, type);
        return list;
    }
}
