/*
 * Reverse-geocodes one map position off the UI thread and shows the result as a single
 * comma-joined address line. MapIdleListener creates one task per camera move. The background step
 * stores the lookup result on the activity, which it reaches through the listener chain. The UI
 * step then writes the text and hides the progress bar that the listener showed.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import mobi.calrono.app.core.AppHelper;

class AddressLookupTask extends AsyncTask<String, Void, String> {

    final MapIdleListener outer;
    final LatLng latLng;

    AddressLookupTask(MapIdleListener outer, LatLng latLng) {
        this.outer = outer;
        this.latLng = latLng;
    }

    @Override
    protected String doInBackground(String... strings) {
        this.outer.outer.activity.addressData = AppHelper.reverseGeocode(this.outer.outer.activity.geocoder, latLng.latitude, latLng.longitude);
        // A null lookup returns an empty string, so the location text is cleared. Each missing key
        // becomes an empty segment through optString; for example, only city "A" and country "B"
        // give ", A, , B, ".
        if (this.outer.outer.activity.addressData != null)
            return this.outer.outer.activity.addressData.optString("house_no") + ", " + this.outer.outer.activity.addressData.optString("city") + ", " + this.outer.outer.activity.addressData.optString("state") + ", " + this.outer.outer.activity.addressData.optString("country") + ", " + this.outer.outer.activity.addressData.optString("postal_code");
        return "";
    }

    @Override
    protected void onPostExecute(String address) {
        // onPostExecute runs on the UI thread, so the views are touched here. A cancelled
        // AsyncTask gets onCancelled instead, so a superseded lookup does not reach this code.
        super.onPostExecute(address);
        this.outer.outer.activity.locationText.setText(address);
        this.outer.outer.activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
