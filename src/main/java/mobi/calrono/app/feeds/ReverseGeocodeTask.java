/*
 * Turns a map position into an address off the main thread with the platform Geocoder. When that
 * gives nothing, it falls back to AppUtils.geocodeLatLng with AddressLookupCallback. A loader is
 * shown before the lookup and hidden afterwards, and a found address becomes the selected place.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.AppUtils;

import org.json.JSONObject;

class ReverseGeocodeTask extends AsyncTask<LatLng, Void, JSONObject> {
    final FeedMapActivity activity;
    /**
     * Used by the fallback and setSelectedPlace; the background step reads the point passed to
     * execute, not this field.
     */
    final LatLng latLng;

    ReverseGeocodeTask(FeedMapActivity activity, LatLng latLng) {
        this.activity = activity;
        this.latLng = latLng;
    }

    @Override
    protected JSONObject doInBackground(LatLng... latLngs) {
        LatLng temp = latLngs[0];
        return AppHelper.reverseGeocode(new Geocoder(activity.getApplicationContext(), Locale.getDefault()),
                temp.latitude, temp.longitude);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.locationLoader.setVisibility(View.VISIBLE);
        activity.clearButton.setVisibility(View.GONE);
    }


    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // A null result or an empty address both start the fallback lookup.
        if (result == null || result.optString("address").equals("")) {
            Context context = activity.getApplicationContext();
            AppUtils.geocodeLatLng(context, latLng.latitude, latLng.longitude,
                    new AddressLookupCallback(ReverseGeocodeTask.this));
        } else {
            activity.setSelectedPlace(latLng, result.optString("address"), "");
        }
        // Hidden right after the fallback starts, not when it finishes.
        activity.locationLoader.setVisibility(View.GONE);
    }
}
