/*
 * Stores groups in the groups table of the shared DatabaseHelper and reads them back as GroupInfo
 * objects. Each row keeps the main fields in columns plus the full JSON in data, and is stamped
 * with the account id current at write time. loadGroups returns only that account's rows, rebuilt
 * by readGroups into the groups list. syncGroups starts two background tasks: one writes every
 * entry through saveGroup, and the other appends the same entries to a GroupListAdapter on the
 * main thread.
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

public class GroupStore {

	private Context context;
	private DatabaseHelper dbHelper;
	/**
	 * Replaced by each readGroups call and returned by loadGroups, so callers share the list until
	 * the next load.
	 */
	private List<GroupInfo> groups;

	public GroupStore(Context context) 
	{
		// The application context is kept instead of the caller's, so the store does not hold an
		// Activity alive.
		this.context = context.getApplicationContext();
		dbHelper = DatabaseHelper.getInstance(this.context);
		groups = new ArrayList<GroupInfo>();
	}

	private ContentValues toContentValues(GroupInfo grp) 
	{

		ContentValues values = new ContentValues();
		values.put("_id", grp.getGroupId());
		values.put("name", grp.getName());
		values.put("profile_pic_original",grp.getProfilePicOriginal());
		values.put("profile_pic_thumbnail",grp.getProfilePicThumbnail());
		// admin is stored as 1 or 0; readers map 1 to true and anything else to false.
		values.put("admin", grp.isAdmin() ? 1 : 0);
		values.put("member_count",grp.getMemberCount());

		JSONObject tmpData = grp.getJson();
		values.put("data",tmpData.toString());
		// Every write stamps the current account id, updates included, and loadGroups filters on
		// it.
		values.put("accountId", DataCache.getString(context, "currentAccountId"));
		return values;
	}

	// Inserts the group, or updates it if it already exists
	public void saveGroup(GroupInfo grp) 
	{
		ContentValues values = toContentValues(grp);
		String id = grp.getGroupId();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The existence check matches _id only, across all accounts; a row it finds is rewritten
		// by updateGroup and so moves to the current account.
		Cursor mCursor = db.rawQuery("SELECT * FROM groups WHERE _id = ?", new String[] {String.valueOf(id)});
		boolean exists=false;
		exists=mCursor.moveToNext();
		mCursor.close();
		if(!exists)
		{
			SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
			writableDb.insert("groups", null, values);
		}
		else
		{
			updateGroup(grp);
		}
	}

	public List<GroupInfo> loadGroups() 
	{
		Cursor cursor = queryGroups("accountId=?",new String[] {DataCache.getString(context, "currentAccountId")});
		readGroups(cursor);
		cursor.close();
		return groups;
	}

	public void updateGroup(GroupInfo grp) 
	{
		String id = grp.getGroupId();
		ContentValues values = toContentValues(grp);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.update("groups", values, "_id = ?", new String[] {id});
	}

	public GroupInfo getGroup(String id) 
	{
		// With no matching row, cursorToJson returns an empty object and a GroupInfo is still
		// built from it.
		Cursor cursor = queryGroupById(new String[] {id});
		JSONObject json = cursorToJson(cursor);
		cursor.close();
		return new GroupInfo(json);
	}

	public void deleteGroup(GroupInfo grp) 
	{
		String id = grp.getGroupId();
		ContentValues values = toContentValues(grp);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("groups", "_id = ?", new String[]{id});
	}

	public void syncGroups(JSONArray groupArray, GroupListAdapter ad)
	{
		// Both tasks use AsyncTask's default executor, which is serial, so the save's background
		// work finishes before the load starts; the load builds its objects from the array, not
		// from the database.
		new SaveGroupsTask().execute(groupArray);
		new LoadGroupsTask(ad).execute(groupArray);
	}

	// Deletes a group from SQLite
	public void deleteGroupById(String id) 
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("groups", "_id = ?", new String[]{id});
	}

	// Read group data from a cursor and convert it to JSON
	public JSONObject cursorToJson(Cursor cursor) 
	{
		// Only the first row is read, and unlike readGroups the data column is left out;
		// member_count comes back as a string.
		JSONObject tempObj = new JSONObject();
		if (cursor.moveToFirst()) {
			AppHelper.putJsonValue(tempObj,"_id", cursor.getString(cursor.getColumnIndex("_id")));
			AppHelper.putJsonValue(tempObj,"name", cursor.getString(cursor.getColumnIndex("name")));
			AppHelper.putJsonValue(tempObj,"profile_pic_original",cursor.getString(cursor.getColumnIndex("profile_pic_original")));
			AppHelper.putJsonValue(tempObj,"profile_pic_thumbnail",cursor.getString(cursor.getColumnIndex("profile_pic_thumbnail")));
			AppHelper.putJsonValue(tempObj,"member_count",cursor.getString(cursor.getColumnIndex("member_count")));

			int admin = cursor.getInt(cursor.getColumnIndex("admin"));
			if(admin==1){
				AppHelper.putJsonValue(tempObj,"admin",true);
			}else{
				AppHelper.putJsonValue(tempObj,"admin",false);
			}
		}
		return tempObj;
	}

	// Clear all group data from the database
	public void clearGroups() 
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause removes every row, for all accounts.
		db.delete("groups", null, null);
	}

	// Query groups by ID
	public Cursor queryGroupById(String[] id) 
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("groups", null, "_id = ?", id, null, null, null);
		return cursor;
	}

	// Query groups with selection
	public Cursor queryGroups(String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("groups", null, selection, selectionArgs, null, null, null);
		return cursor;
	}

	// Save groups asynchronously
	public void saveGroupsAsync(JSONArray groupArray) 
	{
		new SaveGroupsTask().execute(groupArray);
	}

	// Read all groups from a cursor into a list
	public void readGroups(Cursor cursor) 
	{
		// A fresh list on each call, so a list handed out earlier is not modified.
		groups = new ArrayList<GroupInfo>();

		if (cursor.moveToFirst()) 
		{
			do 
			{
				JSONObject tempObj = new JSONObject();

				AppHelper.putJsonValue(tempObj,"_id", cursor.getString(cursor.getColumnIndex("_id")));
				AppHelper.putJsonValue(tempObj,"name", cursor.getString(cursor.getColumnIndex("name")));
				AppHelper.putJsonValue(tempObj,"profile_pic_original",cursor.getString(cursor.getColumnIndex("profile_pic_original")));
				AppHelper.putJsonValue(tempObj,"profile_pic_thumbnail",cursor.getString(cursor.getColumnIndex("profile_pic_thumbnail")));
				AppHelper.putJsonValue(tempObj,"member_count",cursor.getString(cursor.getColumnIndex("member_count")));

				// data holds the JSON written by toContentValues, parsed back and nested under
				// data.
				JSONObject innerJson = AppHelper.parseJsonObject(cursor.getString(cursor.getColumnIndex("data")));
				AppHelper.putJsonValue(tempObj,"data", innerJson);

				int admin = cursor.getInt(cursor.getColumnIndex("admin"));
				if(admin==1){
					AppHelper.putJsonValue(tempObj,"admin",true);
				}else{
					AppHelper.putJsonValue(tempObj,"admin",false);
				}

				GroupInfo grpInfo = new GroupInfo(tempObj);
				groups.add(grpInfo);

			} while (cursor.moveToNext());
		}
	}

	// AsyncTask to save groups to the database
	class SaveGroupsTask extends AsyncTask<JSONArray, Void, Void> 
	{
		@Override
		protected Void doInBackground(JSONArray... params) 
		{
			// Runs off the main thread; each entry becomes a GroupInfo and is inserted or updated
			// one at a time.
			for (int i = 0; i < params[0].length(); i++) 
			{
				GroupInfo currentGroup = new GroupInfo(params[0].optJSONObject(i));
				saveGroup(currentGroup);
			}
			return null;
		}
	}

	// AsyncTask to add groups to the adapter's list
	class LoadGroupsTask extends AsyncTask<JSONArray, Void, Void> 
	{
		GroupListAdapter adapter ;
		List<GroupInfo> loaded = new ArrayList<GroupInfo>();
		LoadGroupsTask(GroupListAdapter ad)
		{
			adapter = ad;
		}
		@Override
		protected Void doInBackground(JSONArray... params) 
		{
			for (int i = 0; i < params[0].length(); i++)
			{
				// Entries are appended to the adapter's existing list in onPostExecute, not
				// replacing it. The redraw happens there too.
				loaded.add(new GroupInfo(params[0].optJSONObject(i)));
			}

			return null;
		}
		@Override
        protected void onPostExecute(Void result) 
        {
            super.onPostExecute(result);
            for (GroupInfo g : loaded)
            {
                // Runs on the main thread, where the adapter's list may be changed; entries
                // already in channelList are kept.
                adapter.channelList.add(g);
            }
           adapter.notifyDataSetChanged();
        }
	}
}
