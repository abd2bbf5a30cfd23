/*
 * Carries the generic type List<? extends EventPostModel> so Gson can parse the events result
 * array.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.EventPostModel;

public final class EventPostListTypeToken extends TypeToken<List<? extends EventPostModel>> {
    EventPostListTypeToken() {
    }
}
