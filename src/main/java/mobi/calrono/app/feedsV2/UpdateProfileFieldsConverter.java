/*
 * Converts a list of UpdateProfileFieldsModel to and from JSON text with Gson, using type tokens
 * to keep the element type; null input in either direction returns null.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import mobi.calrono.app.feedsV2.models.UpdateProfileFieldsModel;

public class UpdateProfileFieldsConverter
{

    public String toJson(List<UpdateProfileFieldsModel> fields) {
        if (fields == null) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new UpdateProfileFieldsSerializeType(this).getType();
        String json = gson.toJson(fields, type);
        return json;
    }

    public List<UpdateProfileFieldsModel> fromJson(String json) {
        if (json == null) {
            return null;
        }

        Gson gson = new Gson();
        // The captured List<UpdateProfileFieldsModel> type lets Gson build model objects rather
        // than generic maps.
        Type type = new UpdateProfileFieldsParseType(this).getType();
        List<UpdateProfileFieldsModel> fields = gson.fromJson(json, type);
        return fields;
    }
}
