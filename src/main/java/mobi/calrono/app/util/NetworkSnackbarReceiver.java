package mobi.calrono.app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

/**
 * Shows the connectivity state in a screen: each time it receives something (a connectivity
 * broadcast, or any intent handed to it directly) it checks the network; while offline a lasting
 * "no network" snackbar stays on the root view, and when the network comes back a short "network
 * available" one replaces it and onReconnect (if any) runs.
 */
public class NetworkSnackbarReceiver extends BroadcastReceiver {

    private final Activity activity;
    private final int rootViewId;
    private final Runnable onReconnect;
    private Boolean lastConnected;
    private Snackbar offlineBar;

    public NetworkSnackbarReceiver(Activity activity, int rootViewId, Runnable onReconnect) {
        this.activity = activity;
        this.rootViewId = rootViewId;
        this.onReconnect = onReconnect;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity == null) {
            return;
        }
        boolean connected = NetworkUtils.isConnected(activity.getApplicationContext());
        View root = activity.findViewById(rootViewId);
        if (root == null) {
            root = activity.findViewById(android.R.id.content);
        }
        if (!connected) {
            if (offlineBar == null || !offlineBar.isShownOrQueued()) {
                offlineBar = Snackbar.make(root, R.string.no_network_available, Snackbar.LENGTH_INDEFINITE);
                offlineBar.show();
            }
        } else {
            if (offlineBar != null) {
                offlineBar.dismiss();
                offlineBar = null;
            }
            if (lastConnected != null && !lastConnected) {
                Snackbar.make(root, R.string.network_available, Snackbar.LENGTH_SHORT).show();
                if (onReconnect != null) {
                    onReconnect.run();
                }
            }
        }
        lastConnected = connected;
    }
}
