/*
 * Turns one location into at most one address with the platform Geocoder in the US locale, off the
 * main thread. The location and the result are then handed to the callback on the UI thread.
 */
package mobi.calrono.appsv2;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class ReverseGeocodeTask extends AsyncTask<Location, Void, List<Address>> {
    final LocationAddressCallback callback;
    final Context context;
    Location location = null;

    ReverseGeocodeTask(Context context, LocationAddressCallback g) {
        this.context = context;
        this.callback = g;
    }

    @Override
    protected List<Address> doInBackground(Location... locs) {
        List<Address> result = null;

        // Only the first location is used. It is kept in a field so onPostExecute can pass it back
        // with the address.
        location = locs[0];

        Double latitude = location.getLatitude();
        Double longitude = location.getLongitude();

        Geocoder geocoder = new Geocoder(context, Locale.US);

        try {
            // A location of exactly 0,0 is skipped, and the result is then null, as it is after an
            // I/O failure; the callback must accept a null list.
            if (latitude != 0 || longitude != 0) {
                result = geocoder.getFromLocation(latitude, longitude, 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<Address> result) {
        super.onPostExecute(result);

        callback.onAddressResolved(location, result);
    }
}
