/*
 * Saves a batch of feeds from a JSON array into offlineFeeds, one row per feed, tagged with the
 * given source, the source id and the current account. Each feed is inserted when
 * DatabaseHelper.hasOfflineFeed finds none for its id and source, and updated otherwise. Each feed
 * is handled in its own try block, so one bad entry is skipped and the rest are still stored.
 */
package mobi.calrono.app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.core.DataCache;

import org.json.JSONArray;
import org.json.JSONObject;

class OfflineFeedSaveTask extends AsyncTask<Void, Void, Void> {

    final DatabaseHelper db;
    final JSONArray feeds;
    final String source;
    final String sourceId;

    OfflineFeedSaveTask(DatabaseHelper db, JSONArray feeds, String source, String sourceId) {
        this.db = db;
        this.feeds = feeds;
        this.source = source;
        this.sourceId = sourceId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SQLiteDatabase database = db.getWritableDatabase();
        // One ContentValues is reused for every feed. Both branches put the same eight keys each
        // time, so no value from an earlier feed carries into a later row.
        ContentValues values = new ContentValues();
        for (int i = 0; i < feeds.length(); i++) {
            try {
                // A non-object entry gives null here, which throws on the next line and skips that
                // entry.
                JSONObject feed = feeds.optJSONObject(i);
                // Existence is checked by feed id and source, and the update matches feed id,
                // source and account, so only the current account's row for this source is
                // rewritten.
                if (!db.hasOfflineFeed(feed.optString("_id"), source)) {
                    values.put("feedId", feed.optString("_id"));
                    values.put("data", feed.toString());
                    values.put("type", feed.optString("type"));
                    values.put("source", source);
                    values.put("source_id", sourceId);
                    // modified_on holds the feed's seq_id text, not a converted date.
                    values.put("modified_on", feed.optString("seq_id"));
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                    // createdAt is stored year-first. A missing or unparseable createdAt throws to
                    // the catch and skips that feed; later feeds are still saved.
                    values.put("createdAt", formatter1.format(inputDateFormat.parse(feed.optString("createdAt"))));
                    values.put("accountId", DataCache.getString(db.context, "currentAccountId"));
                    // Guards against the handle fetched before the loop having been closed while
                    // the batch runs.
                    if (!database.isOpen())
                        database = db.getWritableDatabase();
                    database.insert("offlineFeeds", null, values);

                } else {
                    values.put("feedId", feed.optString("_id"));
                    values.put("data", feed.toString());
                    values.put("type", feed.optString("type"));
                    values.put("source", source);
                    values.put("source_id", sourceId);
                    values.put("modified_on", feed.optString("seq_id"));
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                    values.put("createdAt", formatter1.format(inputDateFormat.parse(feed.optString("createdAt"))));
                    values.put("accountId", DataCache.getString(db.context, "currentAccountId"));
                    // The account id is looked up again for the where clause. It is the same
                    // DataCache value written into the row above.
                    String[] bindArgs = {feed.optString("_id"), source, DataCache.getString(db.context, "currentAccountId")};
                    try {
                        // This inner catch logs a failed update under the calrono tag. The loop
                        // then moves on to the next feed, as it would after the outer catch.
                        if (!database.isOpen())
                            database = db.getWritableDatabase();
                        database.update("offlineFeeds", values, "feedId=? and source=? and accountId=?", bindArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("calrono", "ERROR" + e.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            }
        }
        return null;
    }
}
