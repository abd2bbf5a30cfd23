/*
 * Looks up at most one address for a coordinate pair on a background thread, using a Geocoder with
 * the US locale. The resulting list goes to an AddressCallback on the main thread.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ReverseGeocodeTask extends AsyncTask<Void, Void, List<Address>>
{
    private double latitude;
    private double longitude;
    private Context context;
    private List<Address> addresses = null;
    private AddressCallback callback;

    public ReverseGeocodeTask(double latitude, double longitude, Context context, AddressCallback callback)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<Address> doInBackground(Void... params)
    {
        Geocoder geocoder;
        geocoder = new Geocoder(context, Locale.US);
        try
        {
            // A point at exactly 0,0 is not looked up, so the result stays null.
            if (latitude != 0 || longitude != 0)
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
        }
        catch (IOException e)
        {
            // A failed lookup also leaves the result null.
            e.printStackTrace();
        }

        return addresses;
    }

    @Override
    protected void onPostExecute(List<Address> addresses)
    {
        super.onPostExecute(addresses);
        // The list passed to the callback may be null.
        callback.onAddressesResolved(addresses);
    }
}
