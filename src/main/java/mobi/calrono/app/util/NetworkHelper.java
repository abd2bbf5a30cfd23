package mobi.calrono.app.util;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import okhttp3.Request;

/**
 * Opens the app's connections to the backend with the headers every request carries.
 */
public class NetworkHelper {

    private static final int CONNECT_TIMEOUT_MS = 50000;
    private static final int READ_TIMEOUT_MS = 40000;

    /**
     * Opens a connection to url for input and output, with the app's common headers. Unless
     * skipAuth is set (sign-in requests, made before there is a token), it also carries
     * "Authorization: Basic base64(mtoken)" with the mtoken kept in "userDetails_" + accountId;
     * without stored details no Authorization header is sent.
     */
    public static HttpURLConnection createConnection(Context context, URL url, String accountId, boolean skipAuth) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        if (!skipAuth) {
            JSONObject userDetails = DataCache.getJsonObject(context, "userDetails_" + accountId);
            if (userDetails != null) {
                String token = userDetails.optString("mtoken");
                connection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(token.getBytes(), Base64.NO_WRAP)));
            }
        }
        AppHelper.setCommonHeaders(connection, context);
        return connection;
    }

    /** Adds the device's network state: "networkClass" (WIFI, 4G ...) and "online" (true/false). */
    public static void addNetworkHeaders(Context context, Request.Builder builder) {
        builder.header("networkClass", NetworkUtils.getNetworkClass(context));
        builder.header("online", String.valueOf(NetworkUtils.isOnline(context)));
    }
}
