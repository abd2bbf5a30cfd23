package mobi.calrono.app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connectivity checks of the app. isNetworkAvailable is the one of leavemanagement.NetworkUtils
 * (any active network); the other checks also require the active network to be connected.
 */
public class NetworkUtils {

    /** The status text when no network is connected; callers compare against this exact text. */
    private static final String NOT_CONNECTED = "Not connected to Internet";

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** True whenever some active network exists. */
    public static boolean isNetworkAvailable(Context context) {
        return mobi.calrono.app.leavemanagement.NetworkUtils.isNetworkAvailable(context);
    }

    /** True when the active network is connected. */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /** True when the active network is connected or connecting. */
    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /** Whether the device is online, as the tracking data records it. */
    public static boolean getNetworkType(Context context) {
        return isConnected(context);
    }

    /** "Wifi enabled", "Mobile data enabled", or "Not connected to Internet". */
    public static String getConnectivityStatusString(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "Wifi enabled";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "Mobile data enabled";
            }
            return "Connected";
        }
        return NOT_CONNECTED;
    }

    public static String getConnectionStatus(Context context) {
        return getConnectivityStatusString(context);
    }

    public static String getNetworkStatus(Context context) {
        return getConnectivityStatusString(context);
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "-" when not connected, or "Unknown". */
    public static String getNetworkClass(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "-";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "Unknown";
            }
        }
        return "Unknown";
    }
}
