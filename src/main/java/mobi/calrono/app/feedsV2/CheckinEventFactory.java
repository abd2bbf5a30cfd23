/*
 * Builds a fresh paged source of check-in event users each time paging asks for one. It gives each
 * source the shared search-query LiveData and the user id, and publishes every new source through
 * a MediatorLiveData so observers can reach the current one.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.CheckinEventUserModel;

public class CheckinEventFactory extends DataSource.Factory<String, CheckinEventUserModel> {

    MutableLiveData<String> searchQuery;
    String userId;

    private MediatorLiveData<ItemKeyedDataSource<String, CheckinEventUserModel>> checkinEvents = new MediatorLiveData<>();

    CheckinEventFactory(MutableLiveData<String> searchQuery,
                        String userId) {
        super();
        this.searchQuery = searchQuery;
        this.userId = userId;
    }

    public MediatorLiveData<ItemKeyedDataSource<String, CheckinEventUserModel>> getCheckinEvents() {
        return checkinEvents;
    }

    @Override
    public ItemKeyedDataSource<String, CheckinEventUserModel> create() {
        CheckinEventsDataSource checkinEventsDataSource = new CheckinEventsDataSource(userId);
        checkinEventsDataSource.setNetworkState(searchQuery);
        checkinEventsDataSource.setCheckinId(userId);
        // postValue is used because the paging library may call create off the main thread;
        // observers receive the new source asynchronously, after this method has returned.
        checkinEvents.postValue(checkinEventsDataSource);
        return checkinEventsDataSource;
    }
}
