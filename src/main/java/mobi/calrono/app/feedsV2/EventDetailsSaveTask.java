/*
 * Writes EventDetailsActivity's current event to the local database through the post DAO on a
 * background thread. The value is read when the task runs, not when it is created.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import mobi.calrono.app.room.CalronoDBTools;

class EventDetailsSaveTask extends AsyncTask<String, String, String> {
    final EventDetailsActivity activity;

    EventDetailsSaveTask(EventDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        CalronoDBTools.getInstance(activity).getPostDao().updateEventPost(activity.event.getValue());
        return null;
    }
}
