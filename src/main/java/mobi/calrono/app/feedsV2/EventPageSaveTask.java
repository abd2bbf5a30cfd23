/*
 * Writes a page of event posts into the local database on a background thread, one insert per
 * item; EventsLoadCallback starts it after handing each fetched page to paging.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.room.CalronoDBTools;

public final class EventPageSaveTask extends AsyncTask<Void, Void, Void> {
    final List events;

    EventPageSaveTask(List events) {
        this.events = events;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Application application = CalronoApplication.getInstance();
        CalronoDBTools tools = CalronoDBTools.getInstance(application.getApplicationContext());
        int size = this.events.size();

        for (int i = 0; i < size; ++i) {
            // The list is raw, so each element is cast and must be an EventPostModel.
            tools.getPostDao().insertEventPost((EventPostModel) this.events.get(i));
        }

        return null;
    }
}
