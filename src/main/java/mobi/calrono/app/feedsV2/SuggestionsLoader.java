/*
 * Captures the generic type List<Suggestion> as a Gson type token so JSON can be read into a typed
 * list; it also holds a SuggestionConverter.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Suggestion;

class SuggestionsLoader extends TypeToken<List<Suggestion>> {

    final SuggestionConverter source;

    SuggestionsLoader(SuggestionConverter source) {
        super();
        this.source = source;
    }
};
