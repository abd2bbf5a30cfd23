/*
 * Caches channel records in the local SQLite table "channel", scoped to the account id kept in
 * DataCache under "currentAccountId". Writes go through toContentValues, which flattens a
 * ChannelInfo into columns and stamps the current account on the row. Reads go the other way:
 * cursorToJson or loadFromCursor rebuilds a JSONObject per row and wraps it in a ChannelInfo. JSON
 * arrays are stored on background AsyncTasks, and saveChannelsAndNotify also hands the parsed
 * channels to a ChannelListAdapter on the UI thread. Callers that take a raw Cursor must close it
 * themselves.
 */
package mobi.calrono.app.feeds;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelStore {

    /**
     * Application context, not the caller's, so the store does not keep an activity alive; it is
     * also used to read the current account id.
     */
    private Context context;
    private DatabaseHelper database;
    /**
     * Channels from the latest load; getChannels returns this same list object.
     */
    private List<ChannelInfo> channels;

    public ChannelStore(Context context) {
        this.context = context.getApplicationContext();
        database = DatabaseHelper.getInstance(this.context);
        channels = new ArrayList<ChannelInfo>();
    }

    /**
     * Maps each ChannelInfo getter to its column, booleans as 1 or 0 and the full JSON as text in
     * "data". The account id is read from DataCache on every call, so a row takes whichever
     * account is current when it is written, not when the ChannelInfo was made.
     */
    private ContentValues toContentValues(ChannelInfo channel) {
        ContentValues values = new ContentValues();
        values.put("_id", channel.getId());
        values.put("name", channel.getName());
        values.put("category", channel.getCategory());
        values.put("description", channel.getDescription());
        values.put("profile_pic_original", channel.getProfilePicOriginal());
        values.put("profile_pic_thumbnail", channel.getProfilePicThumbnail());
        values.put("hashtag", channel.getHashtag());
        values.put("cover_pic", channel.getCoverPic());
        // ChannelInfo's getAdminCount() holds the cover id and getCoverPicId() the admin count, as
        // its callers read them, so each column takes the other getter.
        values.put("cover_pic_id", channel.getAdminCount());
        values.put("followers", channel.getFollowers());
        values.put("invited", channel.isInvited() ? 1 : 0);
        values.put("following", channel.isFollowing() ? 1 : 0);
        values.put("admin_count", channel.getCoverPicId());
        values.put("admin", channel.isAdmin() ? 1 : 0);
        values.put("user_id", channel.getUserId());
        values.put("privacy", channel.getPrivacy());
        // The readers parse this text back into a nested "data" object.
        values.put("data", channel.getJson().toString());

        values.put("accountId", DataCache.getString(context, "currentAccountId"));

        return values;
    }

    /**
     * SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing, and that
     * value is dropped here, so the caller gets no failure signal.
     */
    public void insertChannel(ChannelInfo channel) {
        ContentValues values = toContentValues(channel);

        SQLiteDatabase db = database.getWritableDatabase();
        db.insert("channel", null, values);
    }

    /**
     * Loads only rows whose accountId equals the current account, fills the channels field through
     * loadFromCursor and returns that list; with no rows it returns an empty list.
     */
    public List<ChannelInfo> getChannels() {
        Cursor cursor = queryChannels("accountId=?", new String[]{DataCache.getString(context, "currentAccountId")});
        try {
            loadFromCursor(cursor);
        } finally {
            cursor.close();
        }
        return channels;
    }

    /**
     * Deletes by _id alone, so a matching row is removed whatever its accountId; an unknown id
     * deletes nothing.
     */
    public void deleteChannel(String channelId) {
        SQLiteDatabase db = database.getWritableDatabase();
        String selection = "_id = ?";
        String[] selectionArgs = {channelId};

        db.delete("channel", selection, selectionArgs);
    }

    /**
     * With no where clause this empties the whole table, including rows of every account.
     */
    public void deleteAllChannels() {
        SQLiteDatabase db = database.getWritableDatabase();
        db.delete("channel", null, null);
    }

    /**
     * With no matching row the JSON is empty, and the ChannelInfo is built from that empty object.
     */
    public ChannelInfo getChannelById(String channelId) {
        // The lookup is not limited to the current account, and only the first matching row is
        // read.
        Cursor cursor = queryChannelById(new String[]{channelId});
        try {
            return new ChannelInfo(cursorToJson(cursor));
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs SELECT * on channel with the given array as selection arguments, which must hold
     * exactly one value for the single placeholder. The caller owns the returned cursor and must
     * close it.
     */
    public Cursor queryChannelById(String[] channelId) {
        SQLiteDatabase db = database.getReadableDatabase();

        String selection = "_id = ?";
        String[] selectionArgs = channelId;

        Cursor cursor = db.query(
                "channel",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        return cursor;
    }

    /**
     * Rewrites every column of the row whose _id matches, including accountId, which becomes the
     * current account. If no row matches, nothing is written; this never inserts.
     */
    public void updateChannel(ChannelInfo channel) {
        String channelId = channel.getId();

        ContentValues values = toContentValues(channel);

        SQLiteDatabase db = database.getWritableDatabase();

        String selection = "_id = ?";
        String[] selectionArgs = {channelId};

        db.update(
                "channel",
                values,
                selection,
                selectionArgs
        );
    }

    /**
     * Plain SELECT * over channel; a null selection returns the rows of every account. The caller
     * closes the cursor.
     */
    public Cursor queryChannels(String selection, String[] selectionArgs) {
        SQLiteDatabase db = database.getReadableDatabase();

        Cursor cursor = db.query(
                "channel",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        return cursor;
    }

    /**
     * Returns at once; the inserts run later on a background thread, one insertChannel per array
     * element.
     */
    public void saveChannelsAsync(JSONArray channelsJson) {
        new SaveTask().execute(channelsJson);
    }

    /**
     * Starts two independent tasks on the same array: SaveTask writes rows, and SaveAndNotifyTask
     * parses the array again and appends to the adapter. The adapter is not fed from the database,
     * so it shows the parsed channels whether or not the inserts succeed.
     */
    public void saveChannelsAndNotify(JSONArray channelsJson, ChannelListAdapter adapter) {
        new SaveTask().execute(channelsJson);
        new SaveAndNotifyTask(adapter).execute(channelsJson);
    }

    /**
     * Parses on a background thread and touches the adapter only in onPostExecute, which AsyncTask
     * runs on the UI thread, where list adapters must be changed.
     */
    class SaveAndNotifyTask extends AsyncTask<JSONArray, Void, Void> {
        ChannelListAdapter adapter;
        /**
         * Filled in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible to the UI-thread step.
         */
        List<ChannelInfo> parsed = new ArrayList<ChannelInfo>();

        SaveAndNotifyTask(ChannelListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected Void doInBackground(JSONArray... arr) {
            // Only the first argument array is read; any further arrays passed to execute are
            // ignored.
            for (int i = 0; i < arr[0].length(); i++) {
                ChannelInfo channel = new ChannelInfo(arr[0].optJSONObject(i));
                parsed.add(channel);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Appends to postList rather than replacing it, so repeated calls add to what is
            // already shown.
            adapter.postList.addAll(parsed);
            adapter.notifyDataSetChanged();
        }
    }

    class SaveTask extends AsyncTask<JSONArray, Void, Void> {

        @Override
        protected Void doInBackground(JSONArray... arr) {
            // Each element becomes a ChannelInfo and then a row stamped with the account that is
            // current when the task runs.
            for (int i = 0; i < arr[0].length(); i++) {
                insertChannel(new ChannelInfo(arr[0].optJSONObject(i)));
            }
            return null;
        }
    }

    /**
     * Reads only the first row, and an empty cursor returns an empty JSONObject. The keys match
     * the columns that toContentValues writes, except accountId, which is not copied back.
     */
    public JSONObject cursorToJson(Cursor cursor) {
        JSONObject channel = new JSONObject();
        if (cursor.moveToFirst()) {
            AppHelper.putJsonValue(channel, "_id", cursor.getString(cursor.getColumnIndex("_id")));
            AppHelper.putJsonValue(channel, "name", cursor.getString(cursor.getColumnIndex("name")));
            AppHelper.putJsonValue(channel, "category", cursor.getString(cursor.getColumnIndex("category")));
            AppHelper.putJsonValue(channel, "description", cursor.getString(cursor.getColumnIndex("description")));
            AppHelper.putJsonValue(channel, "profile_pic_original", cursor.getString(cursor.getColumnIndex("profile_pic_original")));
            AppHelper.putJsonValue(channel, "profile_pic_thumbnail", cursor.getString(cursor.getColumnIndex("profile_pic_thumbnail")));
            AppHelper.putJsonValue(channel, "cover_pic_id", cursor.getString(cursor.getColumnIndex("cover_pic_id")));
            AppHelper.putJsonValue(channel, "hashtag", cursor.getString(cursor.getColumnIndex("hashtag")));
            // followers is put as an Integer here, while loadFromCursor puts the same column as a
            // String.
            AppHelper.putJsonValue(channel, "followers", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("followers"))));
            AppHelper.putJsonValue(channel, "admin_count", cursor.getString(cursor.getColumnIndex("admin_count")));
            AppHelper.putJsonValue(channel, "user_id", cursor.getString(cursor.getColumnIndex("user_id")));
            AppHelper.putJsonValue(channel, "cover_pic", cursor.getString(cursor.getColumnIndex("cover_pic")));
            AppHelper.putJsonValue(channel, "data", AppHelper.parseJsonObject(cursor.getString(cursor.getColumnIndex("data"))));
            // Flags were stored as 1 or 0; only exactly 1 reads as true, and any other value reads
            // as false.
            if (cursor.getInt(cursor.getColumnIndex("following")) == 1) {
                AppHelper.putJsonValue(channel, "following", Boolean.valueOf(true));
            } else {
                AppHelper.putJsonValue(channel, "following", Boolean.valueOf(false));
            }
            if (cursor.getInt(cursor.getColumnIndex("admin")) == 1) {
                AppHelper.putJsonValue(channel, "admin", Boolean.valueOf(true));
            } else {
                AppHelper.putJsonValue(channel, "admin", Boolean.valueOf(false));
            }
            if (cursor.getInt(cursor.getColumnIndex("invited")) == 1) {
                AppHelper.putJsonValue(channel, "invited", Boolean.valueOf(true));
            } else {
                AppHelper.putJsonValue(channel, "invited", Boolean.valueOf(false));
            }
            AppHelper.putJsonValue(channel, "privacy", cursor.getString(cursor.getColumnIndex("privacy")));
        }
        return channel;
    }

    /**
     * Replaces the cached list with one ChannelInfo per row; an empty cursor leaves an empty list.
     */
    public void loadFromCursor(Cursor cursor) {
        // A new list is made on each load rather than the old one being cleared, so a list
        // returned by an earlier getChannels call keeps its contents.
        channels = new ArrayList<ChannelInfo>();
        // moveToFirst starts at row one wherever the cursor was left and returns false for an
        // empty cursor, so the do-while body never runs when there are no rows.
        if (cursor.moveToFirst()) {
            do {
                JSONObject channel = new JSONObject();
                AppHelper.putJsonValue(channel, "_id", cursor.getString(cursor.getColumnIndex("_id")));
                AppHelper.putJsonValue(channel, "name", cursor.getString(cursor.getColumnIndex("name")));
                AppHelper.putJsonValue(channel, "category", cursor.getString(cursor.getColumnIndex("category")));
                AppHelper.putJsonValue(channel, "description", cursor.getString(cursor.getColumnIndex("description")));
                AppHelper.putJsonValue(channel, "profile_pic_original", cursor.getString(cursor.getColumnIndex("profile_pic_original")));
                AppHelper.putJsonValue(channel, "profile_pic_thumbnail", cursor.getString(cursor.getColumnIndex("profile_pic_thumbnail")));
                AppHelper.putJsonValue(channel, "cover_pic_id", cursor.getString(cursor.getColumnIndex("cover_pic_id")));
                AppHelper.putJsonValue(channel, "hashtag", cursor.getString(cursor.getColumnIndex("hashtag")));
                AppHelper.putJsonValue(channel, "followers", cursor.getString(cursor.getColumnIndex("followers")));
                AppHelper.putJsonValue(channel, "admin_count", cursor.getString(cursor.getColumnIndex("admin_count")));
                AppHelper.putJsonValue(channel, "user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                AppHelper.putJsonValue(channel, "cover_pic", cursor.getString(cursor.getColumnIndex("cover_pic")));
                AppHelper.putJsonValue(channel, "data", AppHelper.parseJsonObject(cursor.getString(cursor.getColumnIndex("data"))));
                if (cursor.getInt(cursor.getColumnIndex("following")) == 1) {
                    AppHelper.putJsonValue(channel, "following", Boolean.valueOf(true));
                } else {
                    AppHelper.putJsonValue(channel, "following", Boolean.valueOf(false));
                }
                if (cursor.getInt(cursor.getColumnIndex("admin")) == 1) {
                    AppHelper.putJsonValue(channel, "admin", Boolean.valueOf(true));
                } else {
                    AppHelper.putJsonValue(channel, "admin", Boolean.valueOf(false));
                }
                if (cursor.getInt(cursor.getColumnIndex("invited")) == 1) {
                    AppHelper.putJsonValue(channel, "invited", Boolean.valueOf(true));
                } else {
                    AppHelper.putJsonValue(channel, "invited", Boolean.valueOf(false));
                }
                AppHelper.putJsonValue(channel, "privacy", cursor.getString(cursor.getColumnIndex("privacy")));

                // Each row gets its own JSONObject, so no two ChannelInfo objects share one.
                channels.add(new ChannelInfo(channel));
            } while (cursor.moveToNext());
        }
    }

}
