/*
 * Holds the paged list of event posts for one EventPostParams, built once in the constructor. The
 * loadState LiveData is handed to the data source factory, so its sources can report loading
 * progress for the fragment to observe.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.EventPostModel;

public class EventPostViewModel extends ViewModel {

    /**
     * feedsSource must be assigned before buildPagedList, because the factory is built from it.
     */
    EventPostViewModel(EventPostParams feedsSource) {
        this.feedsSource = feedsSource;
        buildPagedList();
    }

    EventPostParams feedsSource;
    LiveData<ItemKeyedDataSource<String, EventPostModel>> dataSource = new MutableLiveData<>();
    public LiveData<PagedList<EventPostModel>> pagedList;

    MutableLiveData<String> loadState = new MutableLiveData<>();
    public void buildPagedList() {
        FeedDataSourceFactory dataSourceFactory = new FeedDataSourceFactory(feedsSource, loadState);
        dataSource = dataSourceFactory.getPagedList();

        // Pages of 20 items with placeholders off, so the list size always equals the number of
        // items loaded so far.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(20)
                .build();


        pagedList = new LivePagedListBuilder<>(dataSourceFactory, config).build();
    }
}
