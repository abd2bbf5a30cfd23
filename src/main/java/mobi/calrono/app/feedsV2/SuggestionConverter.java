/*
 * Converts suggestion lists to and from JSON with Gson, mapping null to null in both directions.
 * toJson takes its generic type from SuggestionsLoader and fromJson from SuggestionListTypeToken,
 * so Gson knows the element type.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import mobi.calrono.app.feedsV2.models.Suggestion;

public class SuggestionConverter {
    public String toJson(List<Suggestion> suggestionList) {
        if (suggestionList == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new SuggestionsLoader(this).getType();
        String json = gson.toJson(suggestionList, type);
        return json;
    }
    public List<Suggestion> fromJson(String suggestionString) {
        if (suggestionString == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new SuggestionListTypeToken(this).getType();
        List<Suggestion> productCategoriesList = gson.fromJson(suggestionString, type);
        return productCategoriesList;
    }
}
