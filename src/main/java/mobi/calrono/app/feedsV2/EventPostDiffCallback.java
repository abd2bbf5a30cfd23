package mobi.calrono.app.feedsV2;

import androidx.recyclerview.widget.p;

import mobi.calrono.app.feedsV2.models.EventPostModel;

/**
 * Both checks return false, so every old and new post pair compares as different.
 */
final class EventPostDiffCallback extends p.c_2<EventPostModel> {

    @Override
    public boolean a(EventPostModel oldPost, EventPostModel newPost) {
        return false;
    }

    @Override
    public boolean b(EventPostModel oldPost, EventPostModel newPost) {
        return false;
    }
}
