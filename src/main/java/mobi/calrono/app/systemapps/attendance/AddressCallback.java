/*
 * Default callback for resolved addresses; it ignores them, so subclasses override it.
 */
package mobi.calrono.app.systemapps.attendance;

import android.location.Address;

import java.util.List;

public class AddressCallback {
    public void onAddressesResolved(List<Address> addresses) {
    }
}
