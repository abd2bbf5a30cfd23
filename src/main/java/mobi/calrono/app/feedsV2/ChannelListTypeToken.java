package mobi.calrono.app.feedsV2;

import c.f.f.b.a_2;

import java.util.List;

import mobi.calrono.app.feedsV2.models.ChannelModel;

/**
 * The fixed type argument List<? extends ChannelModel> stays readable at runtime through the
 * generic superclass, which erasure would otherwise drop. getType reads it from there.
 */
public final class ChannelListTypeToken extends a_2<List<? extends ChannelModel>> {
    ChannelListTypeToken() { }
}
