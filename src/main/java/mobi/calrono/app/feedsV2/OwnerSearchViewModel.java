package mobi.calrono.app.feedsV2;

import androidx.lifecycle.H;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.w;

import b.q.l_2;
import b.q.o;
import b.q.s;

import mobi.calrono.app.feedsV2.models.Owner;

public class OwnerSearchViewModel extends H {
    public LiveData<s<Owner>> owners;
    OwnersDataSourceFactory dataSource;
    LiveData<l_2<String, Owner>> searchResults = new w<>();
    FeedItemData repository;
    /**
     * Handed to the data source factory when the paged list is built.
     */
    w<String> queryInput = new w<>();
    public OwnerSearchViewModel(FeedItemData repository) {
        this.repository = repository;
        initPagedList();
    }
    /**
     * Each call builds a new factory and replaces owners and searchResults. Observers of the
     * earlier LiveData objects stay attached to the old ones.
     */
    public void initPagedList(){
        dataSource = new OwnersDataSourceFactory(repository, queryInput);
        searchResults = dataSource.getLiveDataSource();
        s.d_2.a_2 pagedListConfig = new s.d_2.a_2();
        pagedListConfig.a(false);
        pagedListConfig.b(20);
        s.d_2 config = pagedListConfig.a();
        o factory = new o(dataSource, config);
        owners = factory.a();
    }
}
