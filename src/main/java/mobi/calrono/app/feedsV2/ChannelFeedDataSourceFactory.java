/*
 * Builds paged feed data sources filtered by a channel and publishes each new source through
 * results so observers can reach it. Every create() call makes a fresh FeedDataSource, hands it
 * the current channel and the shared status LiveData, posts it, and returns it to paging.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.feed.FeedDataSource;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

public class ChannelFeedDataSourceFactory extends DataSource.Factory {
    ChannelTitle channel;
    MutableLiveData<String> status;
    private MediatorLiveData<ItemKeyedDataSource<String, String>> results = new MediatorLiveData<ItemKeyedDataSource<String, String>>();

    public ChannelFeedDataSourceFactory(ChannelTitle channel, MutableLiveData<String> status) {
        this.channel = channel;
        this.status = status;
    }

    public MediatorLiveData<ItemKeyedDataSource<String, String>> getResults() {
        return results;
    }

    @Override
    public ItemKeyedDataSource<String, String> create() {
        FeedDataSource itemDataSource = new FeedDataSource();
        itemDataSource.setTagsFilter(channel);
        itemDataSource.setStatus(status);
        results.postValue(itemDataSource);
        return itemDataSource;
    }

    /**
     * Only sources made by later create() calls get the new channel; a source already created
     * keeps the object it was given.
     */
    public void setChannel(ChannelTitle channel) {
        this.channel = channel;
    }
}
