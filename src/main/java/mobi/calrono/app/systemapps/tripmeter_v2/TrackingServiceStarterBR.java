/*
 * On any received broadcast, scans the cached "accountDetails" array and starts the tracking
 * service for the first account that has stored tracking preferences and auto-tracking enabled.
 * Those preferences are converted to JSON and passed as the service configuration, labelled "Boot
 * receiver".
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.appsv2.TrackingHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackingServiceStarterBR extends BroadcastReceiver {

    /**
     * Looks through the cached accounts for one with a tracking configuration
     * and tracking enabled, and starts the tracking service for it
     **/
    private void startTrackingIfAccountFound(Context context) {
        JSONArray accountsArray = DataCache.getJsonArray(context, "accountDetails");
        // With no cached array nothing is started.
        if (accountsArray != null) {
            for (int i = 0; i < accountsArray.length(); i++) {
                final JSONObject account = accountsArray.optJSONObject(i);
                final String accountId = account.optString("accountId");

                // An account whose preferences are null or empty is skipped, so only accounts with
                // a saved configuration are considered.
                final SharedPreferences prefs = TrackingHelper.getTrackingPrefs(accountId,context);
                //Check if the config exists
                if (prefs != null && prefs.getAll().size() > 0) {
                    //since configuration exists, check whether tracking is enabled
                    final boolean shouldTrack = TrackingHelper.shouldAutoTrack(accountId,context);
                    if (shouldTrack) {

                        startTracking(context,prefs);
                        // Returning here means at most one account starts tracking, even when
                        // several qualify.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("calrono", "TrackingServiceStarterBR onReceive hit");
        startTrackingIfAccountFound(context);
    }

    private void startTracking(Context context, SharedPreferences prefs) {
        final JSONObject config = TrackingHelper.prefsToJson(prefs);

        TrackingHelper.startTrackingService(context, config,"Boot receiver");
    }


}
