/*
 * Inserts one event post into the local database on AsyncTask's background thread, keeping the
 * write off the main thread. onPostExecute adds nothing beyond the base call, so the caller gets
 * no completion signal.
 */
package mobi.calrono.app.feedsV2;

import android.content.Context;
import android.os.AsyncTask;

import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.room.CalronoDBTools;

final class SaveEventPostTask extends AsyncTask<Void, Void, Void> {
    final Context context;
    final EventPostModel post;

    SaveEventPostTask(Context context, EventPostModel post) {
        this.context = context;
        this.post = post;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CalronoDBTools.getInstance(context).getPostDao().insertEventPost(post);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
