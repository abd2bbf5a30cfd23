// The device's geocoder stand-in (see Runner): on a phone, Geocoder asks a network service, which is not
// rebuilt. The runner's "address <text>" command says what that service answers from then on: the text as the
// address at the device's current GPS fix, for lookups by position and by name alike; before it, nothing.
package mobi.calrono.runner;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class DeviceGeocoder {
    static String answer;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return found(latitude, longitude);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        Location fix = PlayServices.locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return fix == null ? new ArrayList<>() : found(fix.getLatitude(), fix.getLongitude());
    }

    @Implementation
    protected void getFromLocationName(String locationName, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(getFromLocationName(locationName, maxResults));
    }

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(found(latitude, longitude));
    }

    private static List<Address> found(double latitude, double longitude) {
        List<Address> list = new ArrayList<>();
        if (answer != null) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, answer);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            list.add(address);
        }
        return list;
    }
}
