package mobi.calrono.app;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.ChannelFeedDataSourceFactory;
import mobi.calrono.app.feedsV2.ChannelTitle;

/**
 * The tags of a kind, paged from the server and searched by the typed text. queryLiveData tells
 * the load state ("loaded" once a page came or the request failed).
 */
public class ReportSearchViewModel extends ViewModel {

    public final MutableLiveData<String> queryLiveData = new MutableLiveData<>();
    public final ChannelFeedDataSourceFactory dataSource;
    public final MediatorLiveData<ItemKeyedDataSource<String, String>> searchResults;
    public final LiveData<PagedList<String>> pagedList;

    public ReportSearchViewModel(ChannelTitle source) {
        dataSource = new ChannelFeedDataSourceFactory(source, queryLiveData);
        searchResults = dataSource.getResults();
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(20)
                .build();
        pagedList = new LivePagedListBuilder<String, String>(dataSource, config).build();
    }
}
