/*
 * Gson type token that keeps the List of ChannelModel subtypes type after erasure, so a result
 * array can be parsed into channel models.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.ChannelModel;

public final class ChannelListTypeToken extends TypeToken<List<? extends ChannelModel>> {
    ChannelListTypeToken() { }
}
