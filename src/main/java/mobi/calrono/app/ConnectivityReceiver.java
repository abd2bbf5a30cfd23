package mobi.calrono.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.material.snackbar.Snackbar;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class ConnectivityReceiver extends BroadcastReceiver {
    final BaseAccountActivity activity;

    ConnectivityReceiver(BaseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            String action = intent.getAction();
            // A null action throws here, and the catch below swallows it.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // lastConnected keeps the last state seen and is null before the first broadcast.
                // Starting from null, offline shows "no network" and online shows nothing. Going
                // from true to false shows it.
                boolean connected = NetworkUtils.isConnected(activity.getApplicationContext());
                // show a snackbar only when the connectivity state actually changed
                if ((BaseCalronoActivity.lastConnected == null && connected == false) || (BaseCalronoActivity.lastConnected != null && BaseCalronoActivity.lastConnected != connected)) {
                    Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), activity.getString(connected ? R.string.network_available : R.string.no_network_available),
                            Snackbar.LENGTH_LONG).show();
                }
                // Stored on every broadcast, whether or not a snackbar appeared.
                BaseCalronoActivity.lastConnected = connected;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
