/*
 * Captures List<Option> as a runtime type for Gson, letting JSON arrays be read into lists of
 * Option objects.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Option;

class PinnedOptionsTypeToken extends TypeToken<List<Option>> {
    final OptionsJsonConverter owner;

    PinnedOptionsTypeToken(OptionsJsonConverter optionsJsonConverter) {

        this.owner = optionsJsonConverter;
    }
}
