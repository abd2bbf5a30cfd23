/*
 * Converts a list of BaseFeedsModel posts to Gson JSON text and back; each method returns null for
 * null input and builds a new Gson per call.
 */
package mobi.calrono.app.feedsV2.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FeedsPostConverter {
    public List<BaseFeedsModel> fromPostList(String value) {
        if (value == null) {
            return null;
        }
        Gson utils = new Gson();
        Type listType = new TypeToken<List<BaseFeedsModel>>() {
        }.getType();
        // Each post's id is read from the "_id" key, and toPostList writes it back under that key,
        // so a round trip keeps the ids.
        return (List) utils.fromJson(value, listType);
    }

    public String toPostList(List<BaseFeedsModel> list) {
        if (list == null) {
            return null;
        }
        Gson utils = new Gson();
        Type listType =
                new TypeToken<List<BaseFeedsModel>>() {
                }.getType();
        return utils.toJson(list, listType);
    }
}
