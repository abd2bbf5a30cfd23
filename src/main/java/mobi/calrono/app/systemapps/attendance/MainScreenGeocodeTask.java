/*
 * Looks up a one-line address for a location fix on a background thread, then hands the result and
 * the fix stored at construction to the main screen on the UI thread.
 */
package mobi.calrono.app.systemapps.attendance;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.List;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

/**
 * Looks up the address of the main screen's fix off the main thread and hands {"address": ...}
 * (or null when none was found) to AttendanceMainActivity.handleAddressResult.
 */
class MainScreenGeocodeTask extends AsyncTask<Location, Void, JSONObject> {
    final AttendanceMainActivity activity;
    final Location location;

    MainScreenGeocodeTask(AttendanceMainActivity activity, Location location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    protected JSONObject doInBackground(Location... locations) {
        // execute must be given at least one location, because this index is read outside the try
        // block.
        Location target = locations[0];
        try {
            // Locale.US fixes the language of the address text, and maxResults 1 asks for a single
            // address.
            List<Address> addresses = new Geocoder(activity.getApplicationContext(), Locale.US)
                    .getFromLocation(target.getLatitude(), target.getLongitude(), 1);
            // A result whose first address line is null counts as no address, so null is returned.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                JSONObject result = new JSONObject();
                AppHelper.putJsonValue(result, "address", addresses.get(0).getAddressLine(0));
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // This passes the location given to the constructor, not the one passed to execute.
        activity.handleAddressResult(result, location);
    }
}
