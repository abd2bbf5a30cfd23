/*
 * Type token for List<UpdateProfileFieldsModel> used by the converter when writing JSON; its owner
 * field is not read here.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.UpdateProfileFieldsModel;

class UpdateProfileFieldsSerializeType extends TypeToken<List<UpdateProfileFieldsModel>>
{
    final UpdateProfileFieldsConverter owner;

    UpdateProfileFieldsSerializeType(UpdateProfileFieldsConverter owner)
    {
        this.owner = owner;
    }
}
