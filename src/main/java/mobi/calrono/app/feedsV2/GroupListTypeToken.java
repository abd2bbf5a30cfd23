/*
 * Captures the generic type List<? extends GroupModel> so Gson can deserialize group lists.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.GroupModel;

public final class GroupListTypeToken extends TypeToken<List<? extends GroupModel>> {
    GroupListTypeToken() {
    }
}
