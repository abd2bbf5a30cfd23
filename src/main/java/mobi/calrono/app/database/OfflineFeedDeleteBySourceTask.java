/*
 * Removes from offlineFeeds, in the background, every row with the given source, source id and
 * account id. Errors are printed and the task returns null.
 */
package mobi.calrono.app.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

class OfflineFeedDeleteBySourceTask extends AsyncTask<Void, Void, Void> {

    final DatabaseHelper db;
    final String source;
    final String sourceId;
    final String accountId;

    OfflineFeedDeleteBySourceTask(DatabaseHelper db, String source, String sourceId, String accountId) {
        this.db = db;
        this.source = source;
        this.sourceId = sourceId;
        this.accountId = accountId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SQLiteDatabase database = db.getWritableDatabase();
        try {
            // execSQL with an Object array binds the three values to the placeholders in order,
            // keeping them out of the SQL text. Unlike delete, it does not report how many rows
            // were removed.
            database.execSQL("DELETE FROM offlineFeeds where source=? and source_id=? AND accountId=?;",
                    new Object[]{source, sourceId, accountId});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
        }
        return null;
    }
}
