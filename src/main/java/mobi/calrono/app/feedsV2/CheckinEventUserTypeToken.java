package mobi.calrono.app.feedsV2;

import c.f.f.b.a_2;

import java.util.List;

import mobi.calrono.app.feedsV2.models.CheckinEventUserModel;

/**
 * The subclass keeps the list element type available at runtime for parsing.
 */
public final class CheckinEventUserTypeToken extends a_2<List<? extends CheckinEventUserModel>> {

    CheckinEventUserTypeToken()
    {
    }
}
