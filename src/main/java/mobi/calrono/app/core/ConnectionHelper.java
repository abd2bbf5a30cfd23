package mobi.calrono.app.core;

import android.content.Context;

/**
 * Connectivity check; the same as NetworkUtils.isConnected.
 */
public class ConnectionHelper {

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
