package mobi.calrono.app.feedsV2;

import androidx.lifecycle.u;
import androidx.lifecycle.w;

import b.q.j_2;
import b.q.l_2;

import mobi.calrono.app.feedsV2.models.CheckinEventUserModel;

/**
 * Each call to a() builds a new CheckinEventsDataSource from the current searchQuery and userId.
 * The new source is handed to checkinEvents before it is returned.
 */
public class CheckinEventFactory extends j_2.a_2<String, CheckinEventUserModel> {

    w<String> searchQuery;
    String userId;

    private u<l_2<String, CheckinEventUserModel>> checkinEvents = new u<>();

    CheckinEventFactory(w<String> searchQuery,
                        String userId) {
        super();
        this.searchQuery = searchQuery;
        this.userId = userId;
    }

    public u<l_2<String, CheckinEventUserModel>> getCheckinEvents() {
        return checkinEvents;
    }

    @Override
    public l_2<String, CheckinEventUserModel> a() {
        CheckinEventsDataSource checkinEventsDataSource = new CheckinEventsDataSource(userId);
        checkinEventsDataSource.setNetworkState(searchQuery);
        checkinEventsDataSource.setCheckinId(userId);
        checkinEvents.a(checkinEventsDataSource);
        return checkinEventsDataSource;
    }
}
