/*
 * Converts between a JSON array string and a List of VideoModel with Gson, in both directions, and
 * passes null through unchanged.
 */
package mobi.calrono.app.feedsV2.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VideoModelConverterPOST {

    public List<VideoModel> fromVideoList(String countryLang) {
        if (countryLang == null) {
            return null;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<VideoModel> type that erasure
        // would drop, so Gson builds VideoModel elements instead of generic maps.
        Type type = new TypeToken<List<VideoModel>>() {
        }.getType();
        List<VideoModel> countryLangList = gson.fromJson(countryLang, type);
        return countryLangList;
    }

    public String toVideoList(List<VideoModel> countryLangList) {
        if (countryLangList == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<VideoModel>>() {
        }.getType();
        String countryLangString = gson.toJson(countryLangList, type);
        return countryLangString;
    }
}
