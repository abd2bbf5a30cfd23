/*
 * Tests NetworkUtils' status helpers and NetworkChangeReceiver's replay by swapping the active
 * NetworkInfo on the shadow ConnectivityManager. setNetwork builds a NetworkInfo for a given state
 * and type. accountRefreshes counts update-cache requests in the server log as evidence that a
 * replay ran. The replay test clears the receiver's task list, fires the receiver and
 * syncOfflineData while offline and expects no refresh, then goes online and expects exactly one.
 */
package mobi.calrono.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.NetworkChangeReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Offline detection: NetworkUtils reports "Not connected to Internet" without a connected network,
 * and NetworkChangeReceiver, which compares against that text, replays the signed-in account's
 * data only once the device is back online.
 */
public class OfflineTest extends AppTestBase {

    /**
     * DetailedState follows State: CONNECTED maps to CONNECTED and every other state to
     * DISCONNECTED. The subtype is 0 and isAvailable is true.
     */
    private void setNetwork(NetworkInfo.State state, int type) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
    }

    /**
     * The spaces around the path in the match keep longer paths that merely begin with
     * /calrono/update-cache from being counted.
     */
    private long accountRefreshes() {
        return server.logLines().stream().filter(line -> line.contains(" /calrono/update-cache ")).count();
    }

    @Test
    public void statusTextTellsOfflineFromOnline() {
        setNetwork(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI);
        assertEquals("Wifi enabled", NetworkUtils.getConnectionStatus(context()));
        assertEquals("WIFI", NetworkUtils.getNetworkClass(context()));
        setNetwork(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_MOBILE);
        assertEquals("Mobile data enabled", NetworkUtils.getConnectionStatus(context()));

        setNetwork(NetworkInfo.State.DISCONNECTED, ConnectivityManager.TYPE_WIFI);
        assertEquals("Not connected to Internet", NetworkUtils.getConnectionStatus(context()));
        assertFalse(NetworkUtils.isConnected(context()));
        assertEquals("-", NetworkUtils.getNetworkClass(context()));
        // A null active network is the no-network case, as opposed to a disconnected one, and it
        // still yields the offline text.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("Not connected to Internet", NetworkUtils.getConnectionStatus(context()));
        assertFalse(NetworkUtils.isNetworkAvailable(context()));
    }

    @Test
    public void offlineDefersTheSyncUntilTheNetworkReturns() {
        signIn("user-ben-nw");
        // The task list is reached statically, so it can hold tasks left from sign-in or earlier
        // tests. Clearing it makes the single refresh below countable.
        NetworkChangeReceiver.getTaskList().clear();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        setNetwork(NetworkInfo.State.DISCONNECTED, ConnectivityManager.TYPE_WIFI);
        new NetworkChangeReceiver().onReceive(context(), change);
        // Asking for a sync directly while offline must also send nothing.
        NetworkChangeReceiver.syncOfflineData(context(), "test");
        // The condition is already true, so this wait only gives queued main-looper work a chance
        // to run before counting.
        waitFor("the main looper", () -> true);
        assertEquals(0, accountRefreshes());

        setNetwork(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI);
        new NetworkChangeReceiver().onReceive(context(), change);
        waitFor("the account refresh", () -> accountRefreshes() > 0);
        // Exactly one refresh: the offline attempts are not replayed as extra requests once the
        // network returns.
        assertEquals(1, accountRefreshes());
    }
}
