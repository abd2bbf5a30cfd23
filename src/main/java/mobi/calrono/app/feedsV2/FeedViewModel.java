/*
 * Holds a paged feed list built from PrefetchedFeedDataSourceFactory, optionally seeded with an
 * already-fetched JSONArray that each new data source receives.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

import org.json.JSONArray;

public class FeedViewModel extends ViewModel {

    public LiveData<PagedList<BaseFeedsModel>> pagedList;
    /**
     * buildPagedList replaces this with the factory's own MediatorLiveData, which publishes each
     * data source the factory creates.
     */
    LiveData<ItemKeyedDataSource<String, BaseFeedsModel>> sourceLiveData = new MutableLiveData();
    public MutableLiveData<String> loadingState = new MutableLiveData();
    JSONArray prefetched;

    public FeedViewModel(JSONArray prefetched){
        this.prefetched = prefetched;
        buildPagedList();
    }

    public void buildPagedList(){
        PrefetchedFeedDataSourceFactory feedDataSourceFactory = new PrefetchedFeedDataSourceFactory(loadingState, prefetched);
        sourceLiveData = feedDataSourceFactory.getSourceLiveData();
        androidx.paging.PagedList.Config.Builder configBuilder = new androidx.paging.PagedList.Config.Builder();
        configBuilder.setEnablePlaceholders(false);
        // Pages hold 20 items and use no placeholders, so the list grows only as real items
        // arrive.
        configBuilder.setPageSize(20);
        androidx.paging.PagedList.Config config = configBuilder.build();
        // Each call builds a new LiveData, and observers already attached to the previous
        // pagedList object keep watching that one.
        pagedList = (new LivePagedListBuilder(feedDataSourceFactory, config)).build();
    }

    public FeedViewModel(){
        buildPagedList();
    }
}
