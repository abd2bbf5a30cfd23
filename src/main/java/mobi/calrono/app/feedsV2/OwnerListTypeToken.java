/*
 * Captures the generic type List<? extends Owner> so that Gson can deserialize owner lists.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Owner;

public final class OwnerListTypeToken extends TypeToken<List<? extends Owner>> {
    OwnerListTypeToken() {
    }
}
