package mobi.calrono.app.feedsV2;

import c.f.f.b.a_2;

import java.util.List;

import mobi.calrono.app.feedsV2.models.GroupModel;

/**
 * Subclassing keeps List<? extends GroupModel> readable through reflection at runtime.
 */
public final class GroupListTypeToken extends a_2<List<? extends GroupModel>> {
    GroupListTypeToken() {
    }
}
