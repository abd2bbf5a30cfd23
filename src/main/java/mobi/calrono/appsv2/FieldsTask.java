/*
 * Gson TypeToken subclass that captures List<Field> for deserialization, holding its
 * UserProfileActivity.
 */
package mobi.calrono.appsv2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Field;

class FieldsTask extends TypeToken<List<Field>> {
    final UserProfileActivity activity;

    FieldsTask(UserProfileActivity activity){
        this.activity=activity;
    }
}
