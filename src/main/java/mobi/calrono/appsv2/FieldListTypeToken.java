package mobi.calrono.appsv2;

import c.f.c.f.b_2;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Field;

/**
 * Its only content is the generic argument List<Field> given to b_2.
 */
class FieldListTypeToken extends b_2<List<Field>> {

    final UserProfileActivity activity;

    FieldListTypeToken(UserProfileActivity activity) {
        super();
        this.activity = activity;
    }
}
