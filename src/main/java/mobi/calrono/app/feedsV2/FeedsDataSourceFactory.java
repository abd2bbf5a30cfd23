package mobi.calrono.app.feedsV2;

import androidx.lifecycle.u;
import androidx.lifecycle.w;

import b.q.j_2;
import b.q.l_2;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

public class FeedsDataSourceFactory extends j_2.a_2 {

    private u<l_2<String, BaseFeedsModel>> results = new u<>();
    w<String> keyword;
    w<String> type;

    public FeedsDataSourceFactory(w<String> keyword, w<String> type) {
        this.keyword = keyword;
        this.type = type;
    }

    public u<l_2<String, BaseFeedsModel>> getResults() {
        return results;
    }

    /**
     * Each call builds a new FeedsDataSource3 wired to the same keyword and type holders. It is
     * passed to results before being returned.
     */
    @Override
    public l_2<String, BaseFeedsModel> a() {
        FeedsDataSource3  pc = new FeedsDataSource3();
        pc.setInitialLoadState(keyword);
        pc.setAfterLoadState(type);
        results.a(pc);
        return pc;
    }
}
