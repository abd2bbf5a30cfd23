package mobi.calrono.app.core;

import android.content.Context;

/**
 * Connectivity check; the same as NetworkUtils.isConnected.
 */
public class ConnectivityUtils {

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
