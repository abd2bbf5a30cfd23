package mobi.calrono.app.feedsV2;

import c.f.f.b.a_2;

import mobi.calrono.app.feedsV2.models.GroupModel;

/**
 * The subclass keeps the GroupModel type argument available at runtime.
 */
class GroupTypeToken extends a_2<GroupModel>
{
    final GroupResponseCallback owner;

    GroupTypeToken(GroupResponseCallback owner)
    {
        this.owner = owner;
    }
}
