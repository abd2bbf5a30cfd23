package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

public class FeedsDataSourceFactory extends DataSource.Factory {

    private MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> results = new MediatorLiveData<>();
    MutableLiveData<String> keyword;
    MutableLiveData<String> type;

    public FeedsDataSourceFactory(MutableLiveData<String> keyword, MutableLiveData<String> type) {
        this.keyword = keyword;
        this.type = type;
    }

    public MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> getResults() {
        return results;
    }

    /**
     * Each call builds a new OnlineFeedsDataSource wired to the same keyword and type holders. It is
     * passed to results before being returned.
     */
    @Override
    public ItemKeyedDataSource<String, BaseFeedsModel> create() {
        OnlineFeedsDataSource  pc = new OnlineFeedsDataSource();
        pc.setInitialLoadState(keyword);
        pc.setAfterLoadState(type);
        results.postValue(pc);
        return pc;
    }
}
