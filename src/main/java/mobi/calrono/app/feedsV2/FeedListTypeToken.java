package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

/**
 * The subclass keeps the list element type available at runtime when a page of feed posts is
 * parsed from the "result" array.
 */
public final class FeedListTypeToken extends TypeToken<ArrayList<BaseFeedsModel>> {
    FeedListTypeToken() {
    }
}
