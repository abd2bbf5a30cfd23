package mobi.calrono.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String AttendancePendingActions = "AttendancePendingActions";

	private static final String CONTINUOUS_TRACKING_OFFLINE = "continuousTrackingOffline";

    private static final String PendingConversationsMsgs = "PendingConversationsMsgs";

	private static final String OfflineFeeds = "offlineFeeds";

    private static final String UserLeaveInbox = "UserLeaveInbox";

    private static final String CachedConversationMsgs = "CachedConversationMsgs";

	private static final String VisitsTbl = "visits";

	private static final String UserTbl = "userTbl";

	private static final String CheckinTbl = "CheckinTbl";

	private static final String UsersOnLeave = "UsersOnLeave";

    private static final String LeaveBalance = "LeaveBalance";

    private static final String DraftedMessages = "DraftedMessages";

	private static final String TripMeterTbl = "tripMeterV2Tbl";

	private static final String MyDay = "myDay";

    private static final String AppReports = "AppReports";

	private static final String DASHBOARDS = "Dashboards";

	private static final String CachedMsgs = "MsgsInboxCache";

	private static final String AppMetaData = "AppMetaData";

	private static final String DASHBOARD_DATA = "dashboard";

    private static final String TripMeterExtraDataTbl = "tripMeterExtraData";

    private static final String MONITORS = "monitors";

	private static DatabaseHelper instance;

	private final String dropChannelsSql;

    private final String attendanceExtraFieldsSql;

	private final String attendanceReminderSql;

	private final String accountIdKey;

	private final String attendanceFieldsSql;

    Context context;

	public void updateAppReport(final JSONObject reports, String status) {
		SQLiteDatabase sqlDb = getWritableDatabase();
        String id = reports.optString("_id");
        String tempId = reports.optString("temporary_report_id");
        ContentValues cv = new ContentValues();
        cv.put("report", reports.toString());
        cv.put("status", status);
        // Matches the row by either its server _id or its temporary report id, so a report saved
        // offline under a temporary id is still found. Rows with status "removed" are never
        // overwritten. A missing field reaches the query as an empty string.
        String whereclause = "(id=? or id=?) and status!=?";
        String whereargs[] = new String[]{id,tempId,"removed"};
        try {
            int affectRows = sqlDb.update(AppReports, cv, whereclause,whereargs);
            Log.v("appcore", affectRows+"");
        }catch (Exception ex){
            ex.printStackTrace();
            Log.d("appcore","ERROR"+ex.toString());
        }

	}

	/**
	 * Returns true when any trip-meter row exists for that date and account.
	 */
	public boolean hasTripMeter(String todayDate, String accountID) {
		DataCache.getString(context, "currentAccountId");

		String query = "select data from" + " " + TripMeterTbl + " "
				+ "where date=?" + " " + "and"
				+ " " + "accountId=?";

		Cursor cursor = getReadableDatabase().rawQuery(query,
				new String[] { String.valueOf(todayDate), String.valueOf(accountID) });

		try {
			if (cursor.moveToFirst()) {
				return true;
			}
		} catch (Exception e) {
			Log.e("appcore", e.toString());
			e.printStackTrace();
		} finally {
			cursor.close();

		}

		return false;
	}

	public JSONArray getContinuousTrackingOffline(String accountId) {
		JSONArray continuousTracking = new JSONArray();
		// A null accountId falls back to the cached current account.
		if (accountId == null) {
			accountId = DataCache.getString(context, "currentAccountId");
		}
		String query = "select data from " + CONTINUOUS_TRACKING_OFFLINE
				+ " where accountId=?"
				+ " limit 100";
		Cursor cursor = getWritableDatabase().rawQuery(query,
				new String[] { String.valueOf(accountId) });
		try {
			if (cursor.moveToFirst()) {

				do {
					continuousTracking.put(new JSONObject(cursor
							.getString(0)));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return continuousTracking;
	}

	public JSONObject getAttendancePendingAction(String accountId) {

		JSONObject jsonObject = new JSONObject();
		SQLiteDatabase db = getWritableDatabase();
		// SQLite fills a bare column beside MAX() from the row that holds the maximum, so
		// actionReport is the report with the highest actionSequence. With no rows for the account
		// the aggregate still returns one row whose columns are null.
		String query = "SELECT actionReport, MAX(actionSequence) FROM "
				+ AttendancePendingActions + " where accountId = ?";
		try {
			 Cursor dbCursor = db.rawQuery(query, new String[] { String.valueOf(accountId) });
			if (dbCursor.moveToFirst()) {

				jsonObject = AppHelper
						.parseJsonObject(dbCursor.getString(0));
			}
			dbCursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jsonObject;
	}

	public ArrayList<JSONObject> getInboxCache() {

		SQLiteDatabase sqlDb = getWritableDatabase();
		ArrayList<JSONObject> inboxCache = new ArrayList<JSONObject>();
		Cursor cursor = null;
		try {
			// Reads only the current account's cached inbox items, in table order.
			cursor = sqlDb.rawQuery("SELECT inbox_item FROM " + CachedMsgs
					+ " WHERE accountId=?;",
					new String[] { String.valueOf(DataCache.getString(context, "currentAccountId")) });

			if (cursor.moveToFirst()) {
				do {
					inboxCache.add(AppHelper.parseJsonObject(cursor
							.getString(cursor.getColumnIndex("inbox_item"))));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);

		}
		return inboxCache;
	}

	public JSONArray getCheckins(String accountId) {

		JSONArray checkins = new JSONArray();
		Cursor cursor = getReadableDatabase().query(CheckinTbl,
				new String[] { "data" }, "accountId = ?",
				new String[] { accountId }, null, null, null);

		try {

			if (cursor.moveToFirst()) {
				do {

					JSONObject obj = AppHelper.parseJsonObject(cursor
							.getString(0));
					// Rows whose data parses to an empty object are left out.
					if (obj.length() > 0) {
						checkins.put(obj);
					}

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();

		}
		return checkins;
	}

	/**
	 * A null convoId is a no-op. A null draft deletes the stored draft instead of saving it.
	 */
	public void saveDraft(String draft, String convoId) {
		if (convoId == null)
			return;
		if (draft == null) {
			deleteDraftedMessages(convoId);
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + DraftedMessages
					+ " where conversationID =?"
					+ " AND accountId=?;",
					new String[] { convoId,
							String.valueOf(DataCache.getString(context, "currentAccountId")) });

			// Updates the existing draft for this conversation and account, or inserts one when
			// none exists.
			if (cursor.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("message", draft);
				db.update(
						DraftedMessages,
						values,
						"conversationID=? and accountId=?",
						new String[] {
								convoId,
								DataCache.getString(context,
										"currentAccountId") });
			} else {

				ContentValues values = new ContentValues();
				values.put("conversationID", convoId);
				values.put("message", draft);
				values.put("accountId", DataCache.getString(context, "currentAccountId"));
				db.insert(DraftedMessages, null, values);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			closeCursor(cursor);
		}
	}

	public JSONArray getLeaveBalance() {
		String selectQuery = "SELECT data FROM " + LeaveBalance
				+ " WHERE accountId=?;";
		String[] selectionArgs = new String[] {
				String.valueOf(DataCache.getString(context, "currentAccountId")) };
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {

			cursor = db.rawQuery(selectQuery, selectionArgs);
			if (cursor.moveToFirst()) {
				// Only the first matching row is used. An empty array is returned when there is
				// none or on error.
				return AppHelper.parseJsonArray(cursor.getString(0));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return new JSONArray();
	}

    public String getMonitors(String appId, String accountId) {
        if(accountId==null)
            accountId = DataCache.getString(context, "currentAccountId");

        Cursor cursor = null;
        String query = "select monitors from"+" "+MONITORS+ " where appId = ? AND accountId=?";

        SQLiteDatabase db = getWritableDatabase();
        try{
            cursor = db.rawQuery(query,new String[]{String.valueOf(appId), String.valueOf(accountId)});
            if(cursor.moveToFirst()) {

                // Only the first matching row is read. Returns null when none exists.
                return cursor.getString(0);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            closeCursor(cursor);
        }
        return null;
    }

	public void insertMonitors(String appId, String accountId, String runMonitors) {
        if(accountId==null)
            accountId = DataCache.getString(context, "currentAccountId");

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try{
            ContentValues cv  = new ContentValues();
            cv.put("appId",appId);
            cv.put("accountId", accountId);
            cv.put("monitors", runMonitors);
            // Always inserts and never checks for an existing row for this appId and account.
            // updateMonitors changes an existing one.
            sqLiteDatabase.insert(MONITORS, null, cv);
        }catch (Exception e) {

            Log.e("appcore", e.toString());

            e.printStackTrace();

        }
    }

	public List<String> getLeaveDates() {
		SQLiteDatabase db = getWritableDatabase();
		List<String> getLeaveDates = new ArrayList<String>();
		// Only leaves with status approved, pending or approved-canceled count; other statuses add
		// no dates.
		Cursor cursor = db.rawQuery("select from_date, to_date from "
				+ UserLeaveInbox + " where accountId=?"
				+ " and (status='approved' OR status='pending' OR status='approved-canceled')",
				new String[] { String.valueOf(DataCache.getString(context, "currentAccountId")) });
		// The catch sits outside the row loop, so one unparsable date ends the whole scan and
		// returns only the dates gathered so far.
		try {
			if (cursor.moveToFirst()) {
                do{
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
                            Locale.US);
                    // Rows without a from_date add nothing.
                    if(cursor.getString(0)!=null){
                        calendar.setTime(sdf.parse(cursor.getString(0)));
                        // Expands each leave into every day from from_date to to_date inclusive. A
                        // leave ending three days after it starts gives four entries. If to_date
                        // is before from_date the loop is skipped and only to_date is added.
                        while (calendar.getTime().before(sdf.parse(cursor.getString(1))))
                        {
                            getLeaveDates.add(sdf.format(calendar.getTime()));
                            calendar.add(Calendar.DATE, 1);
                        }
                        calendar.setTime(sdf.parse(cursor.getString(1)));
                        getLeaveDates.add(sdf.format(calendar.getTime()));
                    }

                }while (cursor.moveToNext());
            }

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return getLeaveDates;
	}

	public  ArrayList<JSONObject> getCachedConversation(String conversation_id) {

		SQLiteDatabase sqlDb = getWritableDatabase();
		ArrayList<JSONObject> cachedConversation = new ArrayList<JSONObject>();
		Cursor cursor = null;
		try {
			cursor = sqlDb.rawQuery("SELECT conversation FROM "
					+ CachedConversationMsgs + " where "
					+ "conversaton_id=?"
					+ " AND accountId=?;",
					new String[] { String.valueOf(conversation_id),
							String.valueOf(DataCache.getString(context, "currentAccountId")) });

			if (cursor.moveToFirst()) {
				// A single row holds the whole conversation as a JSON array. Each element is added
				// as its own entry.
				String conversationsString = cursor.getString(cursor
						.getColumnIndex("conversation"));

				if (conversationsString != null) {
					JSONArray conversations = AppHelper
							.parseJsonArray(conversationsString);
					// A null or empty array leaves the result empty.
					if (conversations != null && conversations.length() != 0) {
						for (int i = 0; i < conversations.length(); i++) {
							cachedConversation.add(conversations
									.optJSONObject(i));
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return cachedConversation;
	}

	public void saveMyDay(String accountId, String myDay) {
		SQLiteDatabase sqliteDb = getWritableDatabase();
		try {
			// Deletes by the accountId argument, but the new row takes the cached current account
			// id.
			sqliteDb.execSQL("DELETE FROM " + MyDay + " WHERE accountId=?;",
					new Object[] { String.valueOf(accountId) });

			ContentValues values = new ContentValues();
			values.put("data", myDay);
			values.put("accountId",
					DataCache.getString(context, "currentAccountId"));
			long rowId = sqliteDb.insert(MyDay, null, values);
			Log.v("row", rowId + "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public JSONArray getVisits(String accountId) {

		JSONArray visits = new JSONArray();
		Cursor dbCursor = getReadableDatabase().query(VisitsTbl,
				new String[] { "geoLocation" }, "accountId = ?",
				new String[] { accountId }, null, null, null);

		try {

			if (dbCursor.moveToFirst()) {

				do {

					JSONObject obj = AppHelper.parseJsonObject(dbCursor
							.getString(0));

					// Rows whose geoLocation parses to an empty object are left out.
					if (obj.length() > 0) {
						visits.put(obj);
					}

				} while (dbCursor.moveToNext());
			}

			dbCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return visits;
	}

	public JSONObject getLatestCheckin(String accountId, String date) {
		// Returns the newest checkIn on or after date, or null when there is none.
		Cursor cursor = getReadableDatabase().query(CheckinTbl,
				new String[] { "data" },
				"accountId = ? AND type = ? AND date >= ?",
				new String[] { accountId, "checkIn", date }, null, null,
				"date DESC", "1");

		try {

			if (cursor.moveToFirst()) {
				return AppHelper.parseJsonObject(cursor.getString(0));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();

		}
		return null;
	}

	public void saveAppMetaData(HashMap<String, String> data, String accountId) {

		try {

			SQLiteDatabase sqliteDb = getWritableDatabase();

			ContentValues values = new ContentValues();

			// Each map key becomes a column name, so keys must match AppMetaData's columns. insert
			// reports failure by returning -1, which is ignored here.
			for (String key : data.keySet()) {

				values.put(key, data.get(key));
			}
			values.put("accountId", accountId);

            sqliteDb.insert(AppMetaData, null, values);


        } catch (Exception e) {

			e.printStackTrace();
		}

	}

	public ArrayList<JSONObject> getRmbOfflineReports(String  accountId) {
		SQLiteDatabase db = getWritableDatabase();
		ArrayList<JSONObject> queue = new ArrayList<>();
		String query = "SELECT * FROM rmbManagerOfflineReports WHERE accountId = ?";
		Cursor rmbOfflineReportCursor = db.rawQuery(query, new String[] { String.valueOf(accountId) });
		if(rmbOfflineReportCursor != null) {
			try {
				// An empty result returns an empty list.
				if (rmbOfflineReportCursor.getCount() > 0) {
					rmbOfflineReportCursor.moveToFirst();
					do {
						String report = rmbOfflineReportCursor.getString(rmbOfflineReportCursor.getColumnIndex("reportData"));
						int syncStatus = rmbOfflineReportCursor.getInt(rmbOfflineReportCursor.getColumnIndex("status"));
						JSONObject reportAsJson = AppHelper.parseJsonObject(report);
						// Each report gets sync_status copied from the row's status column.
						AppHelper.putJsonValue(reportAsJson, "sync_status", syncStatus);

						queue.add(reportAsJson);
					}
					while (rmbOfflineReportCursor.moveToNext());
					rmbOfflineReportCursor.close();
				}

            } catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return queue;
	}

	public void deleteSyncedClaims(String accountId) {

		SQLiteDatabase db = getWritableDatabase();
		try {

			int count = db
					.delete("Claims", "status=? AND accountId=?", new String[] {
							String.valueOf(1), accountId });
			Log.v("count", count + "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void startSync() {
		new OfflineReportLoadTask(this).execute();
	}

	public void deleteContinuousTracking(String accId, String _id) {
		SQLiteDatabase db = getWritableDatabase();

		try {
			// Removes one tracking point, matched by both account and _id.
			db.delete(CONTINUOUS_TRACKING_OFFLINE, "accountId=? and _id=?",
					new String[] { accId, _id });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean hasLeaveInbox(){
        // Checks the whole table across all accounts.
        Cursor cursor = getWritableDatabase().rawQuery("Select * from "+UserLeaveInbox,null);
        try{
            if(cursor.moveToFirst()) {
                return true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        finally {
            cursor.close();
        }
        return false;
    }


	private HashMap<String, String> buildMessageMap(String title, String text, String accountId) {
		// A null text is stored as an empty string. read starts as the string "false", not a
		// boolean.
		if(text==null)text="";
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("type", title);
		row.put("message", text);
		row.put("read", "false");
		row.put("accountId", accountId);
		return row;
	}

	public void deleteOldTripMeters() {
		Calendar calendar = Calendar.getInstance();
		// Rows dated two weeks ago or earlier are removed. The date<=? test compares strings,
		// which follows date order only because stored dates use the same zero-padded yyyy-MM-dd
		// form.
		calendar.add(Calendar.WEEK_OF_YEAR, -2);

		String today = AppHelper.formatDate(calendar.getTime(), "yyyy-MM-dd");

		getWritableDatabase().delete(TripMeterTbl, "date<=?",
				new String[] { today });

	}

	public void updateMonitors(String appId, String accountId, String updatedRunMonitors) {
        if(accountId==null)
            accountId = DataCache.getString(context, "currentAccountId");

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("monitors",updatedRunMonitors);
            // Changes only an existing row. When no row matches appId and account, nothing is
            // written.
            sqLiteDatabase.update(MONITORS,cv,"appId=? and accountId=?", new String[]{appId,accountId});
        } catch (Exception e) {

            Log.e("appcore", e.toString());

            e.printStackTrace();

        }
    }

	public void queueCacheSync(String feedId, String comment) {
		new FeedCommentSaveTask(this, feedId, comment).execute();
	}

	public void savePendingConversationMsgs(JSONObject obj, String accountId) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            JSONArray messages = obj.optJSONArray("messages");

            // One row is written per message that carries a temp_id. Each row stores the whole
            // obj, not just that message. If obj has no "messages" array, the loop throws, the
            // error is caught and nothing is stored.
            for(int i=0; i<messages.length();i++){
                JSONObject msg = messages.optJSONObject(i);
                String temp_id = msg.optString("temp_id", null);
                if(temp_id != null) {
                    ContentValues values = new ContentValues();
                    values.put("temp_id", temp_id);
                    values.put("pending_msg", obj.toString());
                    values.put("accountId", accountId);
                    sqLiteDatabase.insert(PendingConversationsMsgs, null, values);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

	public JSONObject getTripMeterExtraData(){

		SQLiteDatabase db = getWritableDatabase();
		// Reads the whole table with no account filter.
		Cursor cursor = db.query(TripMeterExtraDataTbl, null, null, null, null, null, null);
		JSONObject jsonObject = readCursorToObject(cursor);

		cursor.close();
		return jsonObject;
	}

    public JSONObject getClaim(String accountId, String claimId) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM Claims WHERE accountId = ? and _id = ?";
        JSONObject claim = null;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(accountId), String.valueOf(claimId)});
        if(cursor != null) {
            try {
                // Returns null when no claim matches. Otherwise only the first row is read and
                // sync_status is added from its status column.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String claimStr = cursor.getString(cursor.getColumnIndex("report"));
                    int syncStatus = cursor.getInt(cursor.getColumnIndex("status"));
                    claim = AppHelper.parseJsonObject(claimStr);
                    AppHelper.putJsonValue(claim, "sync_status", syncStatus);
                    cursor.close();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return claim;
    }

    public void insertNotification(String appId, String monitors, String accountId) {
        new OfflineDdSaveTask(this, monitors, accountId, appId).execute();
    }

    public JSONArray getOfflineFeeds( String source, String sourceId, String accountId) {
        JSONArray offlineFeeds = new JSONArray();

        String query;
        // Feeds for "all" and "wall" are ordered by last modification, all others by creation
        // time. source must not be null, because equals is called on it.
        if(source.equals("all") || source.equals("wall")) {
            query = "select data from " + OfflineFeeds + " where source = ? and source_id = ?  AND accountId=? ORDER BY modified_on DESC;";
        }else {
            query = "select data from " + OfflineFeeds + " where source = ? and source_id = ?  AND accountId=? ORDER BY createdAt DESC;";
        }

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{source, String.valueOf(sourceId), String.valueOf(accountId)});
            if (cursor.moveToFirst()) {

                do {
                    String data = cursor.getString(0);
                    offlineFeeds.put(AppHelper.parseJsonObject(data));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return offlineFeeds;
    }

    public void saveUsersOnLeave(String accountId, String data) {

        ContentValues cv = new ContentValues();
        JSONObject cachedUsersOnLeave = getUsersOnLeave(accountId);
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Inserts when getUsersOnLeave returns an empty object and otherwise updates the account's
        // row. Both paths write the same two columns.
        if (cachedUsersOnLeave.length()==0){
            ContentValues cvR = new ContentValues();
            cvR.put("accountId", accountId);
            cvR.put("usersOnLeave", data);
            long ins = sqLiteDatabase.insert(UsersOnLeave, null, cvR);
            Log.i("log","inserted "+ins);
        }
        else {
            cv.put("accountId", accountId);
            cv.put("usersOnLeave", data);


            long upd = sqLiteDatabase.update(UsersOnLeave, cv, "accountId=?", new String[]{accountId});
            Log.i("log", "updated " + upd);
        }

    }

    public void saveAllValues(Map<String, String> data) {

		ContentValues values = toUserValues(data);

		SQLiteDatabase sqliteDb = getWritableDatabase();
		try {

			// The columns come from toUserValues. A failed insert returns -1 and is not checked.
			sqliteDb.insert(UserTbl, null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

    public void deleteClaim(String claimId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Deletes by _id alone, whatever the account.
            db.delete("Claims", "_id=?", new String[]{claimId});
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	public JSONArray getDashboards(){
		// Reads dashboards of every account, not just the current one.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM "+DASHBOARDS, null);
		JSONArray dashboards = new JSONArray();
		while (cursor.moveToNext()) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("name", cursor.getString(cursor.getColumnIndex("dashboardName")));
				obj.put("accountId", cursor.getString(cursor.getColumnIndex("accountId")));
				obj.put("_id", cursor.getString(cursor.getColumnIndex("dashboardId")));
				// version is read from the JSON stored in the dashboard column. The catch is
				// inside the loop, so a row with unparsable JSON is skipped and the rest are still
				// returned.
				obj.put("version", new JSONObject(cursor.getString(cursor.getColumnIndex(DASHBOARD_DATA))).optString("version"));
				dashboards.put(obj);
			}catch(JSONException ex){
				ex.printStackTrace();
			}
		}
		cursor.close();
		return dashboards;
	}

}
