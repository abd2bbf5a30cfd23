package mobi.calrono.app.feedsV2;

import androidx.lifecycle.u;
import androidx.lifecycle.w;

import b.q.j_2;
import b.q.l_2;

import mobi.calrono.app.feedsV2.models.EventPostModel;

/**
 * Each a() call builds a new EventPostDataSource sharing the same params and network-state holder.
 * The latest source is also kept in pagedList for observers.
 */
public class FeedDataSourceFactory extends j_2.a_2 {
    EventPostParams repository;
    w<String> query;
    private u<l_2<String, EventPostModel>> pagedList = new u<>();

    FeedDataSourceFactory (EventPostParams repository, w<String> query) {
        this.repository = repository;
        this.query = query;
    }


    public u<l_2<String, EventPostModel>> getPagedList() {
        return pagedList;
    }

    @Override
    public l_2<String, EventPostModel> a() {
        EventPostDataSource dataSource = new EventPostDataSource();
        dataSource.setEventParams(repository);
        dataSource.setNetworkState(query);
        pagedList.a(dataSource);
        return dataSource;
    }
}
