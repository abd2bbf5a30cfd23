/*
 * Holds a paged feed of profile posts. The constructor builds a ProfileFeedsDataSourceFactory from
 * the given request and passes in the status LiveData. It then exposes the factory's LiveData of
 * the current source and a LiveData of pages.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

public class ProfilePostViewModel extends ViewModel {
    public LiveData<PagedList<BaseFeedsModel>> pagedFeeds;
    public MutableLiveData<String> status = new MutableLiveData<>();
    LiveData<ItemKeyedDataSource<String, BaseFeedsModel>> pageSource = new MutableLiveData<>();
    public MutableLiveData<String> refreshStatus = new MutableLiveData<>();
    ApiPayload profilePostMethod;

    public ProfilePostViewModel(ApiPayload profilePostMethod) {
        this.profilePostMethod = profilePostMethod;
        preparePageListLDOnline();
    }

    /**
     * Calling this again replaces pagedFeeds and pageSource with new LiveData objects, so
     * observers of the old ones stop getting updates until they re-subscribe.
     */
    public void preparePageListLDOnline() {
        ProfileFeedsDataSourceFactory factory = new ProfileFeedsDataSourceFactory(profilePostMethod, status);
        pageSource = factory.getSourceLiveData();
        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        builder.setEnablePlaceholders(false);
        // Pages hold 20 items, and without placeholders the list counts only loaded items.
        builder.setPageSize(20);
        PagedList.Config config = builder.build();
        pagedFeeds = new LivePagedListBuilder<>(factory, config).build();
    }
}
