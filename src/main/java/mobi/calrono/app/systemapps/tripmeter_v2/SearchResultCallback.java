/*
 * Handles the location search response: hides the progress bar, then shows the returned locations
 * in the activity's adapter when the body reports success and holds at least one entry.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchResultCallback implements ResponseCallback {
    final TripMeterManagerActivity activity;

    SearchResultCallback(TripMeterManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        // Hidden on every response, failures included, so the spinner never stays up.
        activity.progressBar.setVisibility(View.GONE);

        if (statusCode == 200) {
            JSONObject result = AppHelper.parseJsonObject(response);
            if (result.optBoolean("success")) {
                JSONArray locations = result.optJSONArray("result");
                // A missing or empty result array leaves the previously shown items in place.
                if(locations != null && locations.length() > 0){
                    activity.adapter.setItems(locations);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
