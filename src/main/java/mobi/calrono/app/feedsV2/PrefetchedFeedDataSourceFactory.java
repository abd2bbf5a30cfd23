package mobi.calrono.app.feedsV2;

import androidx.lifecycle.u;
import androidx.lifecycle.w;

import b.q.j_2;
import b.q.l_2;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

import org.json.JSONArray;

public class PrefetchedFeedDataSourceFactory extends j_2.a_2 {

    private u<l_2<String, BaseFeedsModel>> sourceLiveData = new u();
    w<String> loadingState;
    JSONArray items;

    PrefetchedFeedDataSourceFactory(w<String> loadingState, JSONArray items) {
        this.loadingState = loadingState;
        this.items = items;
    }

    public u<l_2<String, BaseFeedsModel>> getSourceLiveData() {
        return sourceLiveData;
    }

    /**
     * Builds a FeedsDataSource seeded with the prefetched items. Pins and network state are set
     * before the source is published. items is null when FeedViewModel uses its no-arg
     * constructor.
     */
    @Override
    public l_2 a() {
        FeedsDataSource dataSource = new FeedsDataSource();
        dataSource.setPins(items);
        dataSource.setNetworkState(loadingState);
        sourceLiveData.a(dataSource);
        return dataSource;
    }
}
