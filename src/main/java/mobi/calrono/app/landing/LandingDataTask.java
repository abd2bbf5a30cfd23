/*
 * Finds in the background an account for the landing screen and hands it to a listener on the main
 * thread. A trip meter account, if one is found, wins and is returned flagged "trip_meter";
 * otherwise the cached accounts whose attendance meta says "biometric" are collected, and the
 * database picks an account with pending attendance, or null.
 */
package mobi.calrono.app.landing;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.systemapps.trip.TripMeterTracker;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandingDataTask extends AsyncTask<Context, Void, JSONObject> {

    private LandingDataListener callback;

    public LandingDataTask(LandingDataListener callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(Context... params) {
        // params[0] must be a Context; it is the only argument read.
        JSONObject result = TripMeterTracker.findTripMeterAccount(params[0]);

        if (result != null) {
            AppHelper.putJsonValue(result, "trip_meter", true);
            return result;
        }

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(params[0]);

        JSONArray accounts = DataCache.getJsonArray(params[0], "accountDetails");

        ArrayList<String> biometricAccounts = new ArrayList<>();

        for (int i = 0; i < accounts.length(); i++) {
            String accountId = accounts.optJSONObject(i).optString("accountId");

            JSONObject pendingAttendanceJson = databaseHelper.getAppMetaJson("attendance", params[0], accountId);

            // Only accounts whose attendance meta exists and says "biometric" are collected; an
            // empty list is still passed on.
            if (pendingAttendanceJson != null && pendingAttendanceJson.optString("attendanceType").equals("biometric"))
                biometricAccounts.add(accountId);
        }

        JSONObject account = databaseHelper.findAccountWithPendingAttendance(params[0], accounts, biometricAccounts);

        if (account == null)
            return null;

        return account;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        callback.onDataLoaded(jsonObject);

    }
}
