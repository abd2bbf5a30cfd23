/*
 * On each broadcast, reads the current connectivity, rebuilds the filter rows only on a change
 * from disconnected to connected, and then stores the new state in the activity's connected field.
 */
package mobi.calrono.app.misdashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.calrono.app.core.NetworkUtils;

class NetworkStateReceiver extends BroadcastReceiver {
    private final DashboardFilterActivity activity;

    NetworkStateReceiver(final DashboardFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = NetworkUtils.isConnected(activity.getApplicationContext());
        // For example, a change from false to true clears and reloads the rows. True followed by
        // true, or any change to false, only updates the field.
        if (activity.connected != isConnected && isConnected) {
            activity.clearFilterRows();
            activity.loadFields();
        }
        activity.connected = isConnected;
    }
}
