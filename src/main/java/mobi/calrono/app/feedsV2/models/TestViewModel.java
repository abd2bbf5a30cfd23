/*
 * Builds one paged list in the constructor and exposes it as feeds, keeping the factory's source
 * LiveData in liveDataSource.
 */
package mobi.calrono.app.feedsV2.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.WallFeedsDataSourceFactory;

/**
 * Builds a single paged feed from WallFeedsDataSourceFactory with placeholders off. Unlike
 * FeedsViewModel, it hands no network-state holder to the factory.
 */
public class TestViewModel extends ViewModel {
    public LiveData<PagedList<BaseFeedsModel>> feeds;
    LiveData<? extends DataSource<String, BaseFeedsModel>> liveDataSource = new MutableLiveData<>();

    public TestViewModel() {
        WallFeedsDataSourceFactory itemDataSourceFactory = new WallFeedsDataSourceFactory();
        liveDataSource = itemDataSourceFactory.getSourceLiveData();
        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        builder.setEnablePlaceholders(false);
        // Only the page size is set, so prefetch distance and initial load size fall back to the
        // builder's defaults.
        builder.setPageSize(20);
        PagedList.Config config = builder.build();
        LivePagedListBuilder<String, BaseFeedsModel> pagedListAdapter = new LivePagedListBuilder(itemDataSourceFactory, config);
        // The returned LiveData creates its PagedList and starts loading only once it has an
        // active observer.
        feeds = pagedListAdapter.build();

    }




}
