/*
 * Abstract AsyncTask that POSTs request data to a URL as the multipart text field "bulkData",
 * adding auth headers unless skipAuth is set. On a reply whose "success" is true, it passes the
 * "result" array and the parsed dataKey to AccountSyncManager. The background step turns failures
 * into one of three fixed strings. onPostExecute treats these strings as connection errors: it
 * retries through the subclass while retryCount is below 3, sends invalid-token replies to
 * SimpleMTokenHandler, then broadcasts "app-updated" and bumps the sync count. start() runs the
 * task from getTask() with that handle's URL and request data.
 */
package mobi.calrono.app.network;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.StreamUtils;
import mobi.calrono.app.sync.AccountSyncManager;
import mobi.calrono.app.svasa.R;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NetworkTask extends AsyncTask<String, Void, String> implements RequestHandle {
    /**
     * Both are filled during doInBackground; responseBody is also the value passed to
     * onPostExecute on success.
     */
    protected int responseCode;
    protected String responseBody;
    /**
     * Parsed with AppHelper.parseJsonObject and handed to the account sync along with the server
     * result.
     */
    final String dataKey;
    /**
     * Package-private and false by default, so auth headers are sent unless a caller in this
     * package sets it first.
     */
    boolean skipAuth;
    private SimpleMTokenHandler resultHandler = new SimpleMTokenHandler();
    /**
     * Attempt number of this task; onPostExecute stops retrying once it reaches 3.
     */
    protected final int retryCount;
    protected Context context;

    public NetworkTask(Context context, int retryCount, String dataKey) {
        this.retryCount = retryCount;
        this.dataKey = dataKey;
        this.context = context;
    }

    /**
     * Subclasses start the next attempt here, typically with a higher retryCount.
     */
    protected abstract void retry() ;
    /**
     * Matches exactly the three strings returned by the catch blocks of doInBackground.
     */
    private boolean isConnectionError(String errorMessage) {
        return "Internet Connection Problem!".equals(errorMessage) ||
                "Connection Timed Out!".equals(errorMessage) ||
                "Socket Timed Out!".equals(errorMessage);
    }

    /**
     * "Internet Connection Problem!" and "Socket Timed Out!" trigger a retry; "Connection Timed
     * Out!" is thrown and ends in the catch of onPostExecute.
     */
    private void handleError(String errorMessage) throws Exception {
        if ("Internet Connection Problem!".equals(errorMessage)) {
            retry();
        } else
            if ("Socket Timed Out!".equals(errorMessage)) {
            retry();
        } else {
            throw new Exception(errorMessage);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            Log.d("exampleapp","Network Hit #" + retryCount);
            // params[0] is the URL and params[1] the payload, the order used by start().
            Log.d("exampleapp",params[0] + "is the url and the data is" + params[1]);
            MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            // Timeouts are in milliseconds: a 40 s read and a 50 s connect.
            conn.setReadTimeout(40000);
            conn.setConnectTimeout(50000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            if (!skipAuth) {
                AppHelper.setAuthHeaders(conn, context);
            }
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestMethod("POST");
            entityBuilder.addTextBody("bulkData", params[1]);
            HttpEntity entity = entityBuilder.build();
            // The entity's content type carries the multipart boundary, so it must be set before
            // the body is written with that same entity.
            conn.addRequestProperty(entity.getContentType().getName(), entity.getContentType().getValue());
            OutputStream os = conn.getOutputStream();
            entity.writeTo(os);
            os.close();
            conn.connect();

            // For an error status, getInputStream throws an IOException, which the generic catch
            // maps to "Internet Connection Problem!".
            InputStream input = conn.getInputStream();
            responseCode = conn.getResponseCode();
            responseBody = StreamUtils.readStreamToString(input);
            Log.d("exampleapp", "*****************Temp Log serverResponse length, it's value " + responseBody.length() + responseBody);
            // A body that is not JSON, or a failed sync, is only logged; the raw responseBody is
            // still returned.
            try {
                JSONObject serverResponse = new JSONObject(responseBody);
                if (serverResponse.optBoolean("success")) {
                    JSONArray response = serverResponse.optJSONArray("result");
                    new AccountSyncManager(context)
                    .syncAccounts(response, AppHelper.parseJsonObject(dataKey));
                }
            } catch (Exception e) {
                Log.d("exampleapp", "Response handling failed: " + e.toString());
            }

        } catch (ConnectTimeoutException e) {
            Log.d("exampleapp", "Connection Timed Out: " + e.toString());
            return "Connection Timed Out!";
        } catch (SocketTimeoutException e) {
            Log.d("exampleapp", "Socket Timed Out: " + e.toString());
            return "Socket Timed Out!";
        } catch (Exception e) {
            Log.d("exampleapp", "Exception: " + e.toString());
            return "Internet Connection Problem!";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseBody;
    }

    @Override
    protected void onPostExecute(String message) {
        try {
            if (isConnectionError(message)) {
                Log.w("exampleapp", context.getString(R.string.network_conn_problems) + message);
                // A fourth attempt (retryCount 3) that fails throws here, and the outer catch only
                // prints it, so the broadcast and count update are skipped.
                if (retryCount >= 3) {
                    throw new Exception(context.getString(R.string.err_while_performing_network_operations));
                } else {
                    handleError(message);
                }
            }
            JSONObject responseObject = AppHelper.parseJsonObject(message);
            if (AppHelper.isTokenInvalid(responseObject)) {
                // The task from getTask() is cast to RequestHandle so the token handler can act on
                // this request.
                resultHandler.handle(context, (RequestHandle) getTask(), responseObject);
            }
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("app-updated"));
            AppHelper.handleAppSyncCount(context, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        // getTask() comes from RequestHandle; the same object supplies the URL and request data
        // passed as params[0] and params[1].
        AsyncTask task = getTask();
        RequestHandle handle = (RequestHandle) task;
        task.execute(new String[]{handle.getUrl(), handle.getRequestData()});
    }
}
