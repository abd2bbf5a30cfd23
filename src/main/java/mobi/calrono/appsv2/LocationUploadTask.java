/*
 * Background task that adds address details to a location before an upload. doInBackground
 * reverse-geocodes the coordinates and, when that gives a result, fills locationData with
 * latitude, longitude, the address components and the address text, then stores locationData under
 * "location" in requestBody. onPostExecute then sends callbackData as an HTTP request whose reply
 * is ignored. requestBody is only changed in place, so the upload includes it only if callbackData
 * refers to it.
 */
package mobi.calrono.appsv2;

import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.Locale;

import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;

import org.json.JSONObject;

class LocationUploadTask extends AsyncTask<Void, Void, Void> {
    final JSONObject callbackData;
    final Location location;
    final JSONObject locationData;
    final JSONObject requestBody;
    final ButtonLocationUpdater owner;

    @Override
    protected Void doInBackground(Void... voids) {
        // Geocoder lookups block, so this runs off the main thread; the context is reached through
        // the owner's own owner.
        JSONObject reverseGeocode = AppHelper.reverseGeocode(new Geocoder(this.owner.owner.context, Locale.getDefault()), this.location.getLatitude(), this.location.getLongitude());
        // On a null result no coordinate or address keys are added, but locationData is still
        // attached to requestBody below.
        if (reverseGeocode != null) {
            AppHelper.putJsonValue(this.locationData, "lat", Double.valueOf(this.location.getLatitude()));
            AppHelper.putJsonValue(this.locationData, "lon", Double.valueOf(this.location.getLongitude()));
            AppHelper.putJsonValue(this.locationData, "lon", Double.valueOf(this.location.getLongitude()));
            AppHelper.putJsonValue(this.locationData, "components", reverseGeocode);
            AppHelper.putJsonValue(this.locationData, "address", reverseGeocode.optString("address"));
            // Removes "address" from the geocode result after its text has been copied to
            // locationData's "address".
            reverseGeocode.remove("address");
        }
        AppHelper.putJsonValue(this.requestBody, "location", this.locationData);
        return null;
    }

    @Override
    protected void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        // This runs on the main thread after doInBackground, so the request starts only once
        // locationData is complete.
        AsyncTaskExecutor.execute(new HttpRequestTask(this.owner.owner.context, new EmptyResultCallback(this), 2), this.callbackData, true);
    }

    LocationUploadTask(ButtonLocationUpdater buttonLocationUpdater, Location location, JSONObject locationData, JSONObject requestBody, JSONObject callbackData) {
        this.owner = buttonLocationUpdater;
        this.location = location;
        this.locationData = locationData;
        this.requestBody = requestBody;
        this.callbackData = callbackData;
    }
}
