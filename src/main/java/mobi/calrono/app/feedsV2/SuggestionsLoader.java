package mobi.calrono.app.feedsV2;

import c.f.f.b.a_2;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Suggestion;

/**
 * Keeps the SuggestionConverter given at construction in source.
 */
class SuggestionsLoader extends a_2<List<Suggestion>> {

    final SuggestionConverter source;

    SuggestionsLoader(SuggestionConverter source) {
        super();
        this.source = source;
    }
};
