package mobi.calrono.app.feedsV2;

import c.f.f.b.a_2;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Owner;

/**
 * Subclassing keeps the generic List<? extends Owner> type readable at runtime.
 */
public final class OwnerListTypeToken extends a_2<List<? extends Owner>> {
    OwnerListTypeToken() {
    }
}
