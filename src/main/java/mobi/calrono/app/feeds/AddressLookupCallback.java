/*
 * Applies the fallback geocoding result for a ReverseGeocodeTask. It either selects the returned
 * address on the map activity or shows an error with the raw coordinates, and it always returns
 * null.
 */
package mobi.calrono.app.feeds;

import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class AddressLookupCallback implements JsonConverter {
    private final ReverseGeocodeTask task;

    AddressLookupCallback(ReverseGeocodeTask task) {
        this.task = task;
    }

    @Override
    public JSONArray convert(Object input) {
        JSONObject result = (JSONObject) input;
        // A null result, a missing "address" key and an empty address all take the error branch.
        if (result != null && !result.optString("address").equals("")) {
            task.activity.setSelectedPlace(task.latLng, result.optString("address"), "");
        } else {
            TextView addressView = task.activity.addressView;
            addressView.setText(task.activity.getString(R.string.couldnt_fetch_address) + "\n" +
                    task.activity.getString(R.string.coordinates_, task.latLng.latitude, task.latLng.longitude));
        }
        return null;
    }
}
