/*
 * Builds a fresh channel data source each time the paging library asks for one. It hands each
 * source the shared sequence id LiveData and the filter, and publishes the source through a
 * mediator LiveData so observers can reach the current one.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.ChannelModel;

public class ChannelDataSourceFactory extends DataSource.Factory {
    MutableLiveData<String> seqId;
    ChannelFilter filter;

    private MediatorLiveData<ItemKeyedDataSource<String, ChannelModel>> pagedChannels = new MediatorLiveData<>();

    private MutableLiveData<ChannelDataSource> dataSourceLiveData = new MutableLiveData<>();

    public ChannelDataSourceFactory(MutableLiveData<String> sequenceId, ChannelFilter filter) {
        seqId = sequenceId;
        this.filter = filter;
    }

    public MediatorLiveData<ItemKeyedDataSource<String, ChannelModel>> getPagedChannels() {
        return pagedChannels;
    }


    @Override
    public ItemKeyedDataSource<String, ChannelModel> create() {
        ChannelDataSource channelDataSource = new ChannelDataSource();
        // postValue delivers the source later on the main thread, so observers may see it only
        // after create has already returned it to the paging library.
        pagedChannels.postValue(channelDataSource);
        channelDataSource.setNetworkState(seqId);
        channelDataSource.setFilter(filter);
        return channelDataSource;
    }
}
