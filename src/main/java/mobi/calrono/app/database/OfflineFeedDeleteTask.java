/*
 * Deletes every offlineFeeds row with the given feed id, in the background. The where clause
 * filters on feedId alone, so rows of all sources and accounts go. Errors are printed.
 */
package mobi.calrono.app.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

class OfflineFeedDeleteTask extends AsyncTask<String, Void, String> {


    final DatabaseHelper db;
    final String feedId;

    OfflineFeedDeleteTask(DatabaseHelper db, String feedId) {
        this.db = db;
        this.feedId = feedId;
    }


    @Override
    protected String doInBackground(String... urls) {
        SQLiteDatabase database = db.getWritableDatabase();
        try {
            String[] ids = {feedId};
            database.delete("offlineFeeds", "feedId=?", ids);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
        }
        return null;
    }
}
