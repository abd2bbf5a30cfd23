package mobi.calrono.app.systemapps.tripmeter_v2;

import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.AppUtils;

import org.json.JSONObject;

/**
 * Reverse geocodes a location and shows the address in the activity
 */
class LocationAddressTask extends AsyncTask<LatLng, Void, JSONObject> {
    final UserLastLocation activity;
    LatLng location;

    LocationAddressTask(UserLastLocation activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(LatLng... params) {
        // Only the first LatLng is used. It is kept in a field because onPostExecute and
        // AddressCallback read it after this method returns.
        this.location = params[0];
        //call the helper to geocode and get address
        final Geocoder geocoder = new Geocoder(activity.getApplicationContext(), Locale.getDefault());
        return AppHelper.reverseGeocode(geocoder, location.latitude, location.longitude);
    }

    @Override
    protected void onPostExecute(JSONObject output) {
        super.onPostExecute(output);
        // An empty or missing "address" counts as failure. A second lookup then runs through
        // AppUtils, and AddressCallback writes its result.
        if (output != null && !output.optString("address").equals("")) {
            activity.addressView.setText(output.optString("address"));
        } else {
            //No address from the geocoder, look it up again with a callback
            AppUtils.geocodeLatLng(activity.getApplicationContext(), location.latitude, location.longitude, new AddressCallback(this));
        }
    }
}
