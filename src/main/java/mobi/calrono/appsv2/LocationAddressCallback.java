package mobi.calrono.appsv2;

import android.location.Address;
import android.location.Location;

import java.util.List;

/**
 * Receives the addresses found for a location; the list is null when none could be found.
 */
public interface LocationAddressCallback {
    void onAddressResolved(Location location, List<Address> addresses);
}
