package mobi.calrono.app.feedsV2;

import androidx.lifecycle.u;
import androidx.lifecycle.w;

import app.feed.FeedDataSource;

import b.q.j_2;
import b.q.l_2;

/**
 * Builds a new FeedDataSource each time one is requested, filtered by the current channel.
 */
public class ChannelDataSourceFactory2 extends j_2.a_2 {
    ChannelTitle channel;
    w<String> status;
    private u<l_2<String, String>> results = new u<l_2<String, String>>();

    public ChannelDataSourceFactory2(ChannelTitle channel, w<String> status) {
        this.channel = channel;
        this.status = status;
    }

    public u<l_2<String, String>> getResults() {
        return results;
    }

    @Override
    public l_2<String, String> a() {
        // Every call gives a fresh source, so a channel set by setChannel only affects sources
        // created after it.
        FeedDataSource itemDataSource = new FeedDataSource();
        itemDataSource.setTagsFilter(channel);
        itemDataSource.setStatus(status);
        // The created source is passed to results before it is returned.
        results.a(itemDataSource);
        return itemDataSource;
    }

    public void setChannel(ChannelTitle channel) {
        this.channel = channel;
    }
}
