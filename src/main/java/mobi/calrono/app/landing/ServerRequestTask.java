/*
 * Runs one HTTP request, described by a JSON object with "url" and "data" keys, on a background
 * thread. The parsed JSON reply and status code are handed to a JsonResponseCallback on the main
 * thread. Method 1 sends a GET; method 2 sends a multipart POST whose single "bulkData" part is
 * the "data" value. NetworkHelper builds the connection from the account id and the authenticated
 * flag. If AppHelper.isTokenInvalid flags the reply, an unexecuted copy goes to
 * SimpleMTokenHandler instead of the callback; copy, start and getTask let that handler run the
 * same request again.
 */
package mobi.calrono.app.landing;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.StreamUtils;
import mobi.calrono.app.network.RequestHandle;
import mobi.calrono.app.network.SimpleMTokenHandler;
import mobi.calrono.app.util.NetworkHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class ServerRequestTask extends AsyncTask<JSONObject, Void, JSONObject> implements RequestHandle {

    HttpResponse response;
    InputStream inputStream = null;
    Context appContext;
    /**
     * 1 means GET and 2 means POST; any other value opens a connection but sends nothing.
     */
    private int method;
    private boolean authenticated = false;
    /**
     * Reset to 0 whenever doInBackground catches an exception.
     */
    private int responseCode;
    private MultipartEntityBuilder multipartBuilder;
    private String responseBody;
    /**
     * Set from the execute arguments in doInBackground. getUrl and getRequestData read the first
     * entry, so calling them before execution throws NullPointerException.
     */
    private JSONObject[] requests;
    private SimpleMTokenHandler helper = new SimpleMTokenHandler();
    private JsonResponseCallback callback;
    String accountId;

    /**
     * This constructor keeps authenticated false and uses the given account id.
     */
    public ServerRequestTask(Context context, JsonResponseCallback callback, int method, String accountId) {
        this.callback = callback;
        this.method = method;
        this.accountId = accountId;
        setContext(context);
    }

    /**
     * This constructor takes the account id from the cached "currentAccountId" value.
     */
    public ServerRequestTask(Context context, JsonResponseCallback callback, int method, boolean authenticated) {
        this.callback = callback;
        this.method = method;
        setContext(context);
        this.authenticated = authenticated;
        accountId = DataCache.getString(context, "currentAccountId");
    }

    /**
     * Used only by copy, which fills in every field itself.
     */
    public ServerRequestTask() {
    }

    public void setContext(Context context) {
        // Only the application context is kept, so a running task holds no activity or fragment.
        this.appContext = context.getApplicationContext();
    }

    /**
     * An AsyncTask runs once, so a resend needs this fresh instance. Fields are shared by
     * reference, except the multipart builder, which each run creates anew.
     */
    public ServerRequestTask copy() {
        ServerRequestTask copy = new ServerRequestTask();
        copy.callback = callback;
        copy.inputStream = inputStream;
        copy.responseBody = responseBody;
        copy.responseCode = responseCode;
        copy.response = response;
        copy.method = method;
        copy.appContext = appContext.getApplicationContext();
        copy.requests = requests;
        copy.authenticated = authenticated;
        copy.accountId = accountId;
        copy.multipartBuilder = null;
        return copy;
    }

    @Override
    public String getRequestData() {
        // Serialises the nested "data" object; if "data" is absent or not an object, toString
        // throws NullPointerException.
        return this.requests[0].optJSONObject("data").toString();
    }

    public JSONObject[] getRequests() {
        return requests;
    }

    @Override
    public String getUrl() {
        return this.requests[0].optString("url");
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        try {
            URL url;
            this.requests = params;
            // A builder left from a previous run would already hold a bulkData part; copy sets it
            // to null so that each run builds a fresh one.
            if (multipartBuilder == null) {
                multipartBuilder = MultipartEntityBuilder.create();
            }

            multipartBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            //Create URL
            url = new URL(params[0].optString("url"));
            //Create connection
            HttpURLConnection connection = NetworkHelper.createConnection(appContext, url, accountId, authenticated);
            // The GET branch reads the status only after getInputStream succeeds; an error status
            // throws first and lands in the catch.
            if (this.method == 1) {
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();
                InputStream is = connection.getInputStream();
                responseCode = connection.getResponseCode();
                responseBody = StreamUtils.readStreamToString(is);
            } else if (this.method == 2) {
                connection.setRequestMethod("POST");
                // optString returns a nested object as its JSON text, so
                // {"url":…,"data":{"otp":"123456"}} posts the text {"otp":"123456"} as UTF-8 plain
                // text.
                Charset charset = Charset.forName("utf-8");
                ContentType contentType = ContentType.create(ContentType.TEXT_PLAIN.getMimeType(), charset); // <-- set Content type to UTF-8
                multipartBuilder.addPart("bulkData", new StringBody(params[0].optString("data"), contentType));
                HttpEntity entity = multipartBuilder.build();
                // The header is copied from the built entity because its Content-Type carries the
                // generated multipart boundary, which the server needs to split the body.
                connection.addRequestProperty(entity.getContentType().getName(), entity.getContentType().getValue()); // <-- set Content-Type header
                OutputStream os = connection.getOutputStream();
                // getOutputStream already opens the connection, so the later connect() call has no
                // further effect.
                try {
                    entity.writeTo(os);
                } finally {
                    os.close();
                }
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                try {
                    responseCode = connection.getResponseCode();
                    responseBody = StreamUtils.readStreamToString(inputStream);
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception ex) {
            // Any failure, including an error status that makes getInputStream throw, resets
            // responseCode and responseBody to 0 and null.
            responseCode = 0;
            responseBody = null;
            ex.printStackTrace();
        }
        if (responseBody != null)
            Log.v("server response", responseBody);
        // Concatenating with "" turns a null body into the text "null", so parseJsonObject always
        // receives a string.
        return AppHelper.parseJsonObject("" + responseBody);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // An "error" message is shown as a toast before the token check, so it appears in both
        // branches.
        if (result != null && !result.optString("error").equals("")) {
            Toast.makeText(appContext, result.optString("error"), Toast.LENGTH_LONG).show();
        }
        // When the token is flagged invalid, the callback is not called for this run; the handler
        // receives a fresh copy instead. processSyncExtras runs in both branches.
        if (AppHelper.isTokenInvalid(result))
            helper.handle(appContext, this.copy(), result);
        else {
            if (callback != null) {
                callback.onResponse(result, responseCode);
            }
            super.onPostExecute(result);
        }
        AppHelper.processSyncExtras(appContext, result);
    }

    /**
     * An unexecuted copy, as RequestHandle asks.
     */
    public AsyncTask getTask() {
        return copy();
    }

    @Override
    public void start() {
        // An AsyncTask can run only once, so start executes a copy with the same stored request
        // array.
        ServerRequestTask task = this.copy();
        task.execute(task.getRequests());
    }
}
