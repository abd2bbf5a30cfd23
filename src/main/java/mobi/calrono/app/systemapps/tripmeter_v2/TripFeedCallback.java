/*
 * Handles the server response for one trip fetch. The refresh spinner is always stopped first; on
 * a 200 reply the trips go to the owner's processTrips as remote data, unless the reply is empty
 * or unusable and the local database already holds trips under the key.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class TripFeedCallback implements ResponseCallback {
    final TripListBaseFragment owner;
    /**
     * Holds the key the fetch was made with; fetchTrips passes its fromDate here, and it is the
     * key checked with hasTripMeter.
     */
    final String url;

    TripFeedCallback(TripListBaseFragment fragment, String _url) {
        owner = fragment;
        url = _url;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        owner.refreshLayout.setRefreshing(false);
        if (statusCode == 200) {
            JSONObject result = AppHelper.parseJsonObject(response);
            if (result != null && result.length() > 0 && result.optBoolean("success") && result.has("result")) {
                JSONArray trips = result.optJSONArray("result");
                DatabaseHelper db = DatabaseHelper.getInstance(owner.activity.getApplicationContext());
                // An empty server list replaces the display only when nothing is stored locally
                // under the key, so cached trips are not wiped by an empty reply.
                if (trips.length() > 0 || !db.hasTripMeter(url, owner.activity.getAccountId())) {
                    owner.processTrips(trips, true);
                }
            } else {
                // A failed or malformed body shows an empty list only if nothing local exists; a
                // non-200 status changes nothing beyond the spinner.
                if (!DatabaseHelper.getInstance(owner.activity.getApplicationContext()).hasTripMeter(url, owner.activity.getAccountId())) {
                    owner.processTrips(new JSONArray(), true);
                }
            }
        }
    }
}
