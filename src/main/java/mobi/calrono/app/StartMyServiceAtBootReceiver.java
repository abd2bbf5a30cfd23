/*
 * Reacts to BOOT_COMPLETED: it records a Switch_on trip-meter entry stamped with the current time,
 * reschedules attendance alarms and, when a network connection is available, restarts tracking for
 * one cached account. Intents with no action or any other action are ignored.
 */
package mobi.calrono.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.appsv2.TrackingHelper;

import org.joda.time.DateTime;
import org.json.JSONArray;

public class StartMyServiceAtBootReceiver extends BroadcastReceiver {
  Context context;

  /**
   * Walks the accountDetails array in order and starts tracking for the first account whose
   * tracking prefs exist, are non-empty and allow auto tracking; the break means at most one
   * service starts, so with A having empty prefs and B and C both eligible, only B's starts.
   */
  private void startServiceFromAccounts(Context context) {
      JSONArray accountNames = DataCache.getJsonArray(context, "accountDetails");
      if (accountNames != null) {
          for (int i = 0; i < accountNames.length(); i++) {
              SharedPreferences pref;
              String accountId = accountNames.optJSONObject(i).optString("accountId");
              pref = TrackingHelper.getTrackingPrefs(accountId, context);
              if (pref != null && pref.getAll().size() > 0 && TrackingHelper.shouldAutoTrack(accountId, context)) {
                  restartSyncService(context, pref);
                  break;
              }
          }
      }
  }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if(intent.getAction() != null) {
            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                Log.v("acme", "*******FROM ACME BootReceiver");
                // The time is formatted with milliseconds and offset, then reformatted into the
                // yyyy-MM-dd HH:mm:ss form stored with the entry.
                DatabaseHelper.getInstance(context).saveTripMeterExtraData("Switch_on", AppHelper.reformatDate(new DateTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss"));
                AttendanceHelper.scheduleAttendanceAlarms(context, true);
                if(NetworkUtils.isConnected(context)) {
                    startServiceFromAccounts(context);
                }
            }
        }
    }

    private void restartSyncService(Context context, SharedPreferences pref) {
        TrackingHelper.startTrackingService(context, TrackingHelper.prefsToJson(pref), "Boot receiver");
    }

}
