/*
 * Turns a map point into address fields in the background. The platform geocoder's first result
 * fills street, city, country, postal code, state and premises in the activity's addressData. Any
 * exception switches to AppUtils.geocodeLatLng, which is handed a GeocodeResponseConverter built
 * around this task. Either way, onPostExecute clears the loading flag and hides patchLayout.
 */
package mobi.calrono.appsv2;

import android.location.Address;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.AppUtils;

class MapAddressGeocodeTask extends AsyncTask<String, Void, String> {
    final MapActivity activity;
    final LatLng location;

    MapAddressGeocodeTask(MapActivity activity, LatLng location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The loading flag is set while the lookup runs and cleared again in onPostExecute.
            this.activity.locationLoaded = true;
            // Only one result is requested; an empty list makes get(0) throw, which goes to the
            // fallback below.
            List<Address> addresses = this.activity.geocoder.getFromLocation(this.location.latitude, this.location.longitude, 1);
            AppHelper.putJsonValue(this.activity.addressData, "street", addresses.get(0).getSubLocality());
            AppHelper.putJsonValue(this.activity.addressData, "city", addresses.get(0).getLocality());
            AppHelper.putJsonValue(this.activity.addressData, "country", addresses.get(0).getCountryName());
            AppHelper.putJsonValue(this.activity.addressData, "postal_code", addresses.get(0).getPostalCode());
            AppHelper.putJsonValue(this.activity.addressData, "state", addresses.get(0).getAdminArea());
            String premises = null;
            // When the address has no premises, its sub-thoroughfare becomes the prefix: "12" and
            // "Main St" give "12, Main St". Otherwise only the thoroughfare is stored.
            if (addresses.get(0).getPremises() == null) {
                premises = addresses.get(0).getSubThoroughfare();
            }
            String value = premises == null ? addresses.get(0).getThoroughfare() : premises + ", " + addresses.get(0).getThoroughfare();
            AppHelper.putJsonValue(this.activity.addressData, "premises", value);
        } catch (Exception e) {
            Log.e("IOException", e.getMessage());
            // Fall back to the remote geocoder when the platform one fails
            AppUtils.geocodeLatLng(this.activity.getApplicationContext(), this.location.latitude, this.location.longitude, new GeocodeResponseConverter(this));
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs after either path, so the layout is hidden even when the fallback lookup is still
        // under way.
        this.activity.locationLoaded = false;
        this.activity.patchLayout.setVisibility(View.GONE);
    }
}
