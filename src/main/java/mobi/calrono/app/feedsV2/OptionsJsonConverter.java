/*
 * Converts a list of Option to and from a JSON string with Gson and passes null through unchanged
 * in both directions.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.Gson;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Option;

public class OptionsJsonConverter {

    public String toJson(List<Option> options) {
        if (options == null)
            return null;

        // The type token supplies the list's generic type, which Gson cannot read from an erased
        // List at runtime.
        return new Gson().toJson(options, new OptionListTypeToken(this).getType());
    }

    public List<Option> fromJson(String json) {
        if (json == null)
            return null;

        return (List<Option>) new Gson().fromJson(json, new PinnedOptionsTypeToken(this).getType());
    }
}
