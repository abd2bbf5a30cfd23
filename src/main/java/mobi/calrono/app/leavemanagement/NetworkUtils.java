/*
 * Reports whether an active network exists by asking ConnectivityManager for the active network
 * info. It logs that network's type, and returns true only when the info is non-null.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        Log.d("acmeapp", "" + ((info != null) ? info.getType() : info));
        return info != null;
    }
}
