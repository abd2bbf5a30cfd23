/*
 * Inserts the event post parsed by EventSaveCallback into the local database on a background
 * thread. Back on the main thread it finishes NewEventActivity. Unless the activity's mode is
 * edit, it also opens EventDetailsActivity for that post, passing its id as the _id extra.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.os.AsyncTask;

import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.room.CalronoDBTools;

/**
 * Save the event post in database
 */
class EventPostSaveTask extends AsyncTask<Void, Void, Void> {
    final EventSaveCallback owner;
    final EventPostModel post;

    EventPostSaveTask(EventSaveCallback owner, EventPostModel post) {
        this.owner = owner;
        this.post = post;
    }

    @Override
    protected Void doInBackground(Void... params) {
        CalronoDBTools.getInstance(owner.activity.getApplicationContext()).getPostDao().insertEventPost(post);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        owner.activity.finish();
        // mode is compared with equals, so it must be set before this runs.
        if (!owner.activity.mode.equals("edit")) {
            //Open the event details screen
            Intent intent = new Intent(owner.activity, EventDetailsActivity.class);
            intent.putExtra("_id", post.getId());
            owner.activity.startActivity(intent);
        }
    }
}
