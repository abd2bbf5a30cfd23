/*
 * Exposes a paged, live list of channels built from a ChannelFilter, along with a string network
 * state that the data source factory receives and can update. The list is built once in the
 * constructor.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.paging.ItemKeyedDataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.ChannelModel;

public class ChannelViewModel extends ViewModel {

    public LiveData<PagedList<ChannelModel>> pagedList;

    MutableLiveData<String> networkState = new MutableLiveData<>();

    LiveData<ItemKeyedDataSource<String, ChannelModel>> dataSourceLiveData = new MutableLiveData<>();

    ChannelFilter repository;

    public ChannelViewModel(ChannelFilter repository) {
        this.repository = repository;
        buildPagedList();
    }

    /**
     * Each call makes a new factory and new LiveData objects, so observers of the old pagedList
     * must subscribe to the new one. Pages hold 20 items, and with placeholders off the list
     * counts only loaded items.
     */
    public void buildPagedList() {
        ChannelDataSourceFactory dataSourceFactory = new ChannelDataSourceFactory(networkState, repository);
        dataSourceLiveData = dataSourceFactory.getPagedChannels();

        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(20)
                .build();
        pagedList = new LivePagedListBuilder(dataSourceFactory, config).build();
    }

    public MutableLiveData<String> getNetworkState() {
        return this.networkState;
    }
}
