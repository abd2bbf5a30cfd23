/*
 * Converts a list of UserTagModel to Gson JSON text and back; each method returns null for null
 * input and builds a new Gson per call.
 */
package mobi.calrono.app.feedsV2.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TagModelsConverter {
    public List<UserTagModel> fromTagList(String value) {
        if (value == null) {
            return null;
        }
        Gson utils = new Gson();
        // The TypeToken carries UserTagModel as the element type, so the result holds UserTagModel
        // objects rather than maps; an empty JSON array gives an empty list, not null.
        Type listType = new TypeToken<List<UserTagModel>>() {
        }.getType();
        return (List) utils.fromJson(value, listType);
    }

    public String toTagList(List<UserTagModel> list) {
        if (list == null) {
            return null;
        }
        Gson utils = new Gson();
        Type listType =
                new TypeToken<List<UserTagModel>>() {
                }.getType();
        return utils.toJson(list, listType);
    }
}
