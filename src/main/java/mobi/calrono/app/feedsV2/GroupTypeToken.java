/*
 * Captures GroupModel as a Gson type token; the owning GroupResponseCallback is stored but not
 * read here.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.feedsV2.models.GroupModel;

class GroupTypeToken extends TypeToken<GroupModel>
{
    final GroupResponseCallback owner;

    GroupTypeToken(GroupResponseCallback owner)
    {
        this.owner = owner;
    }
}
