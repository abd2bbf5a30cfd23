package mobi.calrono.app.feedsV2;

import androidx.lifecycle.u;
import androidx.lifecycle.w;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.ChannelModel;

public class ChannelDataSourceFactory extends DataSource.Factory {
    w<String> seqId;
    ChannelFilter filter;

    private u<ItemKeyedDataSource<String, ChannelModel>> pagedChannels = new u<>();

    private w<ChannelDataSource> dataSourceLiveData = new w<>();

    public ChannelDataSourceFactory(w<String> sequenceId, ChannelFilter filter) {
        seqId = sequenceId;
        this.filter = filter;
    }

    public u<ItemKeyedDataSource<String, ChannelModel>> getPagedChannels() {
        return pagedChannels;
    }


    /**
     * Paging calls create again after each invalidation. Every new source gets the same seqId
     * holder and filter, so a refresh keeps the current filter.
     */
    @Override
    public ItemKeyedDataSource<String, ChannelModel> create() {
        ChannelDataSource channelDataSource = new ChannelDataSource();
        pagedChannels.a(channelDataSource);
        channelDataSource.setSeqId(seqId);
        channelDataSource.setFilter(filter);
        return channelDataSource;
    }
}
