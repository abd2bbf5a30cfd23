/*
 * Captures the generic type List<VideoModel> through a TypeToken subclass; FeedsFragment reads
 * getType() from it for Gson.
 */
package mobi.calrono.app.newfeeds;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.VideoModel;

class VideoListTypeToken extends TypeToken<List<VideoModel>>
{
    final FeedsFragment fragment;

    VideoListTypeToken(FeedsFragment feedsFragment)
    {
        super();
        fragment = feedsFragment;
    }
}
