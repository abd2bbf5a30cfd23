/*
 * Captures the generic type List<? extends ImageModel> so Gson can deserialize a JSON array of
 * images.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.ImageModel;

public final class ImageListType extends TypeToken<List<? extends ImageModel>> {
    ImageListType() {
    }
}
