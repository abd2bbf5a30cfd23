package mobi.calrono.app.feedsV2;

import androidx.lifecycle.H;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.w;

import b.q.l_2;
import b.q.o;
import b.q.s;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

import org.json.JSONArray;

public class FeedViewModel extends H {

    public LiveData<s<BaseFeedsModel>> pagedList;
    LiveData<l_2<String, BaseFeedsModel>> sourceLiveData = new w();
    public w<String> loadingState = new w();
    JSONArray prefetched;

    public FeedViewModel(JSONArray prefetched){
        this.prefetched = prefetched;
        buildPagedList();
    }

    /**
     * Each call replaces both pagedList and sourceLiveData. Observers attached to the old objects
     * stay on them.
     */
    public void buildPagedList(){
        PrefetchedFeedDataSourceFactory feedDataSourceFactory = new PrefetchedFeedDataSourceFactory(loadingState, prefetched);
        sourceLiveData = feedDataSourceFactory.getSourceLiveData();
        s.d_2.a_2 configBuilder = new s.d_2.a_2();
        configBuilder.a(false);
        configBuilder.b(20);
        s.d_2 config = configBuilder.a();
        pagedList = (new o(feedDataSourceFactory, config)).a();
    }

    /**
     * prefetched stays null here, so the data source gets null pins.
     */
    public FeedViewModel(){
        buildPagedList();
    }
}
