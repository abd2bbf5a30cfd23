/*
 * Holds a paged, live list of the users for one check-in event, loaded 20 at a time through a
 * CheckinEventFactory that shares this model's network state.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.paging.ItemKeyedDataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.CheckinEventUserModel;

public class CheckinEventUserViewModel extends ViewModel {

    public LiveData<PagedList<CheckinEventUserModel>> pagedList;

    LiveData<ItemKeyedDataSource<String, CheckinEventUserModel>> dataSourceLiveData = new MutableLiveData<>();

    MutableLiveData<String> networkState = new MutableLiveData<>();

    CheckinEventUserViewModel(String checkinId) {
        buildPagedList(checkinId);
    }

    /**
     * Called from the constructor with the check-in id. Calling it again swaps in new LiveData
     * objects, so the list for a different id appears only to code that reads pagedList anew.
     */
    public void buildPagedList(String checkinId) {
        CheckinEventFactory dataSourceFactory = new CheckinEventFactory(networkState, checkinId);
        dataSourceLiveData = dataSourceFactory.getCheckinEvents();

        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(20)
                .build();
        pagedList = new LivePagedListBuilder<String, CheckinEventUserModel>(dataSourceFactory, config).build();

    }
}
