/*
 * Captures the type List<Suggestion> so Gson can deserialize suggestion elements; it holds the
 * converter that created it.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Suggestion;

class SuggestionListTypeToken extends TypeToken<List<Suggestion>> {
    final SuggestionConverter converter;

    SuggestionListTypeToken(SuggestionConverter converter){
        this.converter = converter;
    }
}
