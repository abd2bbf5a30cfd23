package mobi.calrono.app.feedsV2;

import c.f.f.b.a_2;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Suggestion;

/**
 * Fixes the generic argument to List<Suggestion> for SuggestionConverter.fromJson.
 */
class SuggestionListTypeToken extends a_2<List<Suggestion>> {
    final SuggestionConverter converter;

    SuggestionListTypeToken(SuggestionConverter converter){
        this.converter = converter;
    }
}
