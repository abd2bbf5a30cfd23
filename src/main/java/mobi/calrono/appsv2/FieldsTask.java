package mobi.calrono.appsv2;

import c.f.c.f.b_2;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Field;

/**
 * Typed for a List of Field. Holds its UserProfileActivity and declares no methods.
 */
class FieldsTask extends b_2<List<Field>> {
    final UserProfileActivity activity;

    FieldsTask(UserProfileActivity activity){
        this.activity=activity;
    }
}
