/*
 * Builds two paged post lists and exposes whichever one id selects through feeds. The constructor
 * creates feedsOffline from WallFeedsDataSourceFactory and feedsOnline from
 * FeedsDataSourceFactory, with both factories sharing the networkState holder. It then sets id to
 * "0" and wraps both lists in a switchMap.
 */
package mobi.calrono.app.feedsV2.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.FeedsDataSourceFactory;
import mobi.calrono.app.feedsV2.WallFeedsDataSourceFactory;

public class FeedsViewModel extends ViewModel {

    public LiveData feeds;

    public LiveData<PagedList<BaseFeedsModel>> feedsOffline;
    LiveData<? extends DataSource<String, BaseFeedsModel>> liveDataSource = new MutableLiveData<>();
    public LiveData<PagedList<BaseFeedsModel>> feedsOnline;
    public LiveData<? extends DataSource<String, BaseFeedsModel>> liveDataSourceOnline = new MutableLiveData<>();

    public MutableLiveData<String> id = new MutableLiveData<>();
    public MutableLiveData<String> initialOnlineDataLoaded = new MutableLiveData<>();

    public FeedsViewModel() {

        // Both lists are built before feeds exists, so the switch function has a list to return;
        // the lambda rereads the fields each time id changes.
        preparePageListLD();
        preparePageListLDOnline();

        // setValue must run on the main thread, so this view model has to be created there; "0"
        // makes feeds deliver feedsOffline as soon as it is observed.
        id.setValue("0");
        // "1" selects the online feed, anything else the offline one
        feeds = Transformations.switchMap(id, i -> {
            switch (i) {
                case "0":
                    return feedsOffline;

                case "1":
                    return feedsOnline;

                default:
                    return feedsOffline;
            }
        });
    }


    public LiveData<PagedList<BaseFeedsModel>> getData() {
        return feedsOffline;
    }


    /**
     * Returns the list that id "1" selects, while getData returns the one that "0" selects.
     */
    public LiveData<PagedList<BaseFeedsModel>> getCachedData() {
        return feedsOnline;
    }


    /* PagedList property */
    public void preparePageListLD() {
        WallFeedsDataSourceFactory itemDataSourceFactory = new WallFeedsDataSourceFactory(networkState);
        liveDataSource = itemDataSourceFactory.getSourceLiveData();
        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        builder.setEnablePlaceholders(false);
        builder.setPageSize(6);
        builder.setPrefetchDistance(2);
        builder.setInitialLoadSizeHint(6);
        // This second call replaces the 6 above. Pages hold 20 items, the first load asks for 6,
        // and loading resumes when an item within 2 of the loaded end is read.
        builder.setPageSize(20);

        PagedList.Config config = builder.build();
        LivePagedListBuilder<String, BaseFeedsModel> pagedListAdapter = new LivePagedListBuilder(itemDataSourceFactory, config);
        feedsOffline = pagedListAdapter.build();

    }


    FeedsDataSourceFactory itemDataSourceFactory;
    /**
     * Instance initialisers run before the constructor body whatever their position, so this
     * holder already exists when the constructor calls the prepare methods.
     */
    MutableLiveData<String> networkState = new MutableLiveData<>();

    public MutableLiveData<String> getNetworkState() {
        return networkState;
    }


    /* PagedList property */
    public LiveData<PagedList<BaseFeedsModel>> preparePageListLDOnline() {
        // Calling this again replaces the factory and feedsOnline, but feeds keeps the old list
        // until id is set again.
        itemDataSourceFactory = new FeedsDataSourceFactory(initialOnlineDataLoaded, networkState);
        liveDataSourceOnline = itemDataSourceFactory.getResults();

        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        builder.setEnablePlaceholders(false);
        builder.setPageSize(20);
        PagedList.Config config = builder.build();
        LivePagedListBuilder<String, BaseFeedsModel> pagedListAdapter = new LivePagedListBuilder(itemDataSourceFactory, config);
        feedsOnline = pagedListAdapter.build();

        return feedsOnline;

    }
}
