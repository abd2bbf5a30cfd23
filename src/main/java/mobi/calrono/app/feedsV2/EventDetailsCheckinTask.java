/*
 * Writes the current event of the owning callback's activity to the local database through the
 * post DAO, off the main thread, and returns nothing.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import mobi.calrono.app.room.CalronoDBTools;

class EventDetailsCheckinTask extends AsyncTask<String, String, String> {
    final EventDetailsCheckinCallback owner;

    EventDetailsCheckinTask(EventDetailsCheckinCallback owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(String... params) {
        CalronoDBTools.getInstance(owner.activity).getPostDao().updateEventPost(owner.activity.event.getValue());
        return null;
    }
}
