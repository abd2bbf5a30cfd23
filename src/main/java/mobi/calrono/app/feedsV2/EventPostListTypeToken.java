package mobi.calrono.app.feedsV2;

import c.f.f.b.a_2;

import java.util.List;

import mobi.calrono.app.feedsV2.models.EventPostModel;

/**
 * The subclass keeps the list element type available at runtime when the "result" array is parsed.
 */
public final class EventPostListTypeToken extends a_2<List<? extends EventPostModel>> {
    EventPostListTypeToken() {
    }
}
