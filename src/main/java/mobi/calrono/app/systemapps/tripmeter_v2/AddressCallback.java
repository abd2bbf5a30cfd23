package mobi.calrono.app.systemapps.tripmeter_v2;

import mobi.calrono.app.feeds.JsonConverter;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The callback block notifies when we get the address by geocoding the lat-long data
 */
class AddressCallback implements JsonConverter {
    final LocationAddressTask task;

    AddressCallback(LocationAddressTask t) {
        this.task = t;
    }


    /**
     * Called from LocationAddressTask.onPostExecute after the first lookup failed, so
     * task.location is already set. Always returns null; the result only updates addressView.
     */
    @Override
    public JSONArray convert(Object result) {
        final JSONObject output = (JSONObject) result;
        // A null result and an empty or missing "address" both count as failure and show the
        // coordinates.
        if (output == null || output.optString("address").equals("")) {
            //If we couldn't geocode. just show the lat-long
            task.activity.addressView.setText(task.activity.getString(R.string.couldnt_fetch_address) + "\n" +
                    task.activity.getString(R.string.coordinates_, task.location.latitude, task.location.longitude));
        } else {
            task.activity.addressView.setText(output.optString("address"));
        }
        return null;
    }
}
