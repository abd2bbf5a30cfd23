package mobi.calrono.app.newfeeds;

import c.f.f.b.a_2;

import java.util.List;

import mobi.calrono.app.feedsV2.models.VideoModel;

/**
 * The fragment constructor keeps getType() of an instance of this class as feedType, parameterised
 * with List<VideoModel>.
 */
class VideoListTypeToken extends a_2<List<VideoModel>>
{
    final FeedsFragment fragment;

    VideoListTypeToken(FeedsFragment feedsfragment)
    {
        super();
        fragment = feedsfragment;
    }
}
