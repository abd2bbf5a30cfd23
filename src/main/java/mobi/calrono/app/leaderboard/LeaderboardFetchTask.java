/*
 * Sends one HTTP request on a background thread and passes the response body and status code to a
 * ResponseCallback. requestType picks a GET or a multipart POST built from the arguments given to
 * execute. onPostExecute checks the parsed reply for an invalid token. If it finds one, it hands a
 * copy of the task to SimpleMTokenHandler instead of calling the listener. start and getTask also
 * work through copies, each carrying the settings, the stored arguments and a raised retry count.
 */
package mobi.calrono.app.leaderboard;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.StreamUtils;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.network.RequestHandle;
import mobi.calrono.app.network.SimpleMTokenHandler;
import mobi.calrono.app.util.NetworkHelper;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardFetchTask extends AsyncTask<String, Void, String> implements RequestHandle {

    private SimpleMTokenHandler helper = new SimpleMTokenHandler();
    private ResponseCallback listener;
    private Context context;
    private int requestType,retryCount,responseCode;
    private String response,params[];

    private ArrayList<LeaderboardEntry> entries = new ArrayList<>();
    private int timeout = 60000;
    private LeaderboardEntry entry = new LeaderboardEntry();

    /**
     * With this constructor context stays null, so onPostExecute delivers nothing.
     */
    public LeaderboardFetchTask() {
    }

    @Override
    protected String doInBackground(String... newParams) {

        try {
            params = newParams;
            // newParams holds the URL, the access token and, for a POST, the bulkData text. A
            // shorter array throws inside the try, and the task returns null.
            String accessToken = newParams[1];
            URL url = new URL(newParams[0]);

            HttpURLConnection con = NetworkHelper.createConnection(context,url,accessToken,false);

            // 1 = GET, 2 = multipart POST
            if(requestType == 1) {
                con.setDoOutput(false);
                con.setRequestMethod("GET");
                con.connect();
                // getInputStream throws for an error status, so the catch runs and responseCode
                // keeps its earlier value.
                InputStream is = con.getInputStream();
                responseCode = con.getResponseCode();
                response = StreamUtils.readStreamToString(is);
            }else if(requestType == 2){
                con.setRequestMethod("POST");
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                final Charset TEXT_PLAIN_UTF8 = Charset.forName("utf-8");
                ContentType type = ContentType.create(ContentType.TEXT_PLAIN.getMimeType(), TEXT_PLAIN_UTF8);
                builder.addPart("bulkData", new StringBody(newParams[2], type));
                HttpEntity entity = builder.build();
                // The multipart Content-Type header, which carries the boundary, must be set
                // before the output stream is opened, as request headers cannot change afterwards.
                con.addRequestProperty(entity.getContentType().getName(), entity.getContentType().getValue());
                OutputStream os = con.getOutputStream();
                entity.writeTo(con.getOutputStream());
                os.close();
                con.connect();
                InputStream is = con.getInputStream();
                responseCode = con.getResponseCode();
                response = StreamUtils.readStreamToString(is);
                is.close();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("ConnectionError", Log.getStackTraceString(exception));
        }
        // null when the request failed or requestType was neither 1 nor 2.
        return response;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getRequestData() {
        return null;
    }

    /**
     * Builds an unexecuted task with the same settings, sharing the same params array. retryCount
     * is pre-incremented, so this task and the copy both hold the new count.
     */
    public LeaderboardFetchTask copy() {

        LeaderboardFetchTask copy = new LeaderboardFetchTask();

        copy.responseCode = responseCode;
        copy.timeout = timeout;
        copy.requestType = requestType;
        copy.params = params;
        copy.context = context;
        copy.listener = listener;
        copy.retryCount = ++retryCount;

        return copy;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public LeaderboardFetchTask(Context context, int requestType, ResponseCallback listener) {

        this.listener = listener;
        this.requestType = requestType;
        this.context = context;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (context != null) {
            JSONObject object = AppHelper.parseJsonObject(result);
            // The token check runs before the listener, so an invalid-token reply goes to the
            // handler with a re-runnable copy and never reaches the listener.
            if (AppHelper.isTokenInvalid(object)) {
                helper.handle(context, copy(),object);
            } else {
                if (listener != null) {
                    // A failed request reaches the listener as the empty array "[]" rather than
                    // null.
                    if(result==null) {
                        listener.onResponse(new JSONArray().toString(), responseCode);
                    }else {
                        listener.onResponse(result, responseCode);
                    }
                }
            }
        }
    }

    @Override
    public void start() {
        // Runs a copy because an AsyncTask instance executes only once. params stay null until
        // this task's doInBackground has run, so before that the copy gets no arguments and fails.
        LeaderboardFetchTask task = copy();
        task.execute(task.params);
    }

    @Override
    public AsyncTask getTask() {
        return copy();
    }
}
