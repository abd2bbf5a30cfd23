/*
 * Performs the same Gson round trip as the POST converter, but for lists of VideoObj. A JSON array
 * string becomes a typed list and back again, and null input gives null output.
 */
package mobi.calrono.app.feedsV2.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VideoModelsConverter {

    public List<VideoObj> fromVideoList(String countryLang) {
        if (countryLang == null) {
            return null;
        }
        Gson gson = new Gson();
        // A new Gson and TypeToken are made on each call and nothing is cached, so converter
        // instances hold no state between calls.
        Type type = new TypeToken<List<VideoObj>>() {
        }.getType();
        List<VideoObj> countryLangList = gson.fromJson(countryLang, type);
        return countryLangList;
    }

    public String toVideoList(List<VideoObj> countryLangList) {
        if (countryLangList == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<VideoObj>>() {
        }.getType();
        String countryLangString = gson.toJson(countryLangList, type);
        return countryLangString;
    }
}
