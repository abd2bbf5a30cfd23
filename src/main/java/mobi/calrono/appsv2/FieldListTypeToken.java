package mobi.calrono.appsv2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Field;

/**
 * Its only content is the generic argument List<Field> given to TypeToken.
 */
class FieldListTypeToken extends TypeToken<List<Field>> {

    final UserProfileActivity activity;

    FieldListTypeToken(UserProfileActivity activity) {
        super();
        this.activity = activity;
    }
}
