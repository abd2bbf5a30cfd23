/*
 * Builds and inserts one Contacts row for a report. The display name is the first item's formatted
 * value, capitalized, and the search text joins every item's formatted value.
 * DatabaseHelper.buildContactMap turns these, plus the feed type, source id and raw data, into
 * column values that are copied one by one. An exception anywhere is printed and the insert is
 * skipped.
 */
package mobi.calrono.app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.HashMap;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.appsv2.FieldValueFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactSaveTask extends AsyncTask<String, Void, String> {

    /**
     * Opened in the constructor, on the calling thread. It is reopened in doInBackground if it has
     * been closed in the meantime.
     */
    SQLiteDatabase database;
    final DatabaseHelper db;
    final FieldValueFormatter builder;
    final JSONArray items;
    final JSONObject report;
    final String feedType;
    final String sourceId;
    final String data;

    ContactSaveTask(DatabaseHelper db, FieldValueFormatter builder, JSONArray items, JSONObject report, String feedType, String sourceId, String data) {
        this.db = db;
        this.builder = builder;
        this.items = items;
        this.report = report;
        this.feedType = feedType;
        this.sourceId = sourceId;
        this.data = data;
        database = db.getWritableDatabase();
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            ContentValues values = new ContentValues();
            String name = FeedUtils.capitalize(builder.convertCombined(items.optJSONObject(0), report).toString());
            String searchText = "";
            for (int i = 0; i < items.length(); i++) {
                // Values are joined with no separator, so items formatted as "Ann" and "Lee" give
                // "AnnLee".
                searchText += builder.convertCombined(items.optJSONObject(i), report).toString();
            }
            HashMap<String, String> map = db.buildContactMap(report, feedType, sourceId, name, searchText, data);
            for (String key : map.keySet()) {
                values.put(key, map.get(key));
            }
            // Guards against the handle fetched in the constructor having been closed before the
            // background work runs.
            if (!database.isOpen())
                database = db.getWritableDatabase();
            database.insert("Contacts", null, values);

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {

        }
        return null;
    }
}
