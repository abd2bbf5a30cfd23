/*
 * Inserts the callback's event model into the local database on a background thread, using the
 * callback's context to get the database instance; completion does nothing more.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import mobi.calrono.app.room.CalronoDBTools;

class SaveEventTask extends AsyncTask<Void, Void, Void> {
    final EventPostCallback callback;

    SaveEventTask(EventPostCallback callback){
        this.callback = callback;
    }
    @Override
    protected Void doInBackground(Void... voids) {
        CalronoDBTools tools = CalronoDBTools.getInstance(callback.context);
        tools.getPostDao().insertEventPost(callback.model);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
