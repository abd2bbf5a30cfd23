/*
 * Captures the generic type List<? extends CheckinEventUserModel> so Gson can parse a JSON array
 * into that list.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.CheckinEventUserModel;

public final class CheckinEventUserTypeToken extends TypeToken<List<? extends CheckinEventUserModel>> {

    CheckinEventUserTypeToken()
    {
    }
}
