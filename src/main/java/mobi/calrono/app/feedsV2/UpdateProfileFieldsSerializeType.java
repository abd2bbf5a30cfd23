package mobi.calrono.app.feedsV2;

import c.f.f.b.a_2;

import java.util.List;

import mobi.calrono.app.feedsV2.models.UpdateProfileFieldsModel;

/**
 * The subclass keeps the List<UpdateProfileFieldsModel> type argument available at runtime for
 * toJson.
 */
class UpdateProfileFieldsSerializeType extends a_2<List<UpdateProfileFieldsModel>>
{
    final UpdateProfileFieldsConverter owner;

    UpdateProfileFieldsSerializeType(UpdateProfileFieldsConverter owner)
    {
        this.owner = owner;
    }
}
