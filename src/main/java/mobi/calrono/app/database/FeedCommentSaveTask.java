/*
 * Upserts the comments for one feed in FeedComments on a background thread. When
 * DatabaseHelper.hasFeedComments reports none for the feed id, a row is inserted stamped with the
 * current account id. Otherwise the row matching that feed and account is updated. Errors in
 * either branch are printed and ignored.
 */
package mobi.calrono.app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import mobi.calrono.app.core.DataCache;

class FeedCommentSaveTask extends AsyncTask<Void, Void, Void> {

    final DatabaseHelper db;
    final String feedId;
    final String comments;

    FeedCommentSaveTask(DatabaseHelper db, String feedId, String comments) {
        this.db = db;
        this.feedId = feedId;
        this.comments = comments;

    }


    @Override
    protected Void doInBackground(Void... params) {
        ContentValues values = new ContentValues();
        // Only the insert branch writes accountId. The update branch rewrites feedId and comments
        // and uses the account id solely to pick the row.
        if (!db.hasFeedComments(feedId)) {
            SQLiteDatabase database = db.getWritableDatabase();
            try {
                values.put("feedId", feedId);
                values.put("comments", comments);
                values.put("accountId", DataCache.getString(db.context, "currentAccountId"));
                database.insert("FeedComments", null, values);
            } catch (Exception e) {
                e.printStackTrace();

            } finally {

            }

        } else {
            SQLiteDatabase database = db.getWritableDatabase();
            values.put("feedId", feedId);
            values.put("comments", comments);

            // The account id is read from DataCache at run time, the same lookup used when
            // inserting. Both branches therefore address the same account's row.
            String[] bindArgs = {feedId, DataCache.getString(db.context, "currentAccountId")};
            try {
                database.update("FeedComments", values, "feedId=? AND accountId=?", bindArgs);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("calrono", "ERROR" + ex.toString());
            } finally {

            }
        }
        return null;
    }
}
