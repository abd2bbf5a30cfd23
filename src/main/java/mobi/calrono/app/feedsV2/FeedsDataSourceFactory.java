/*
 * Paging DataSource.Factory for feed items, keyed by String. Every source it creates writes to the
 * same two load-state LiveData objects passed to the constructor. Observers of those states keep
 * working when the list is invalidated and a new source is made. results always exposes the most
 * recently created source.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

public class FeedsDataSourceFactory extends DataSource.Factory {

    /**
     * Holds the newest source so callers can reach it, for example to invalidate it.
     */
    private MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> results = new MediatorLiveData<>();
    MutableLiveData<String> initialLoadState;
    MutableLiveData<String> afterLoadState;

    public FeedsDataSourceFactory(MutableLiveData<String> initialLoadState, MutableLiveData<String> afterLoadState) {
        this.initialLoadState = initialLoadState;
        this.afterLoadState = afterLoadState;
    }

    public MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> getResults() {
        return results;
    }

    /**
     * Each call builds a new OnlineFeedsDataSource wired to the same initial and after load-state holders. It is
     * passed to results before being returned.
     */
    @Override
    public ItemKeyedDataSource<String, BaseFeedsModel> create() {
        OnlineFeedsDataSource dataSource = new OnlineFeedsDataSource();
        dataSource.setInitialLoadState(initialLoadState);
        dataSource.setAfterLoadState(afterLoadState);
        // postValue can be called from any thread, since create may run off the main thread. The
        // value reaches observers later on the main thread. If several are posted before that,
        // only the last is delivered.
        results.postValue(dataSource);
        return dataSource;
    }
}
