/*
 * Sends one messaging request as a multipart POST on a background thread and handles the parsed
 * JSON reply on the UI thread. The JSON payload, stamped with the account id, goes in a text part,
 * and any image URIs in the first message are compressed into JPEG file parts. Replies with an
 * invalid token go to the token handler, which can run the request again through start or getTask;
 * replies to pending sends clear the saved messages; all others reach the callback with the action
 * string.
 */
package mobi.calrono.app.systemapps.messaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.network.RequestHandle;
import mobi.calrono.app.network.SimpleMTokenHandler;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.app.util.NetworkHelper;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServerRequestTask extends AsyncTask<String, Void, String> implements RequestHandle {
    Context context;
    private String url;
    private JSONObject payload;
    private String requestAction;
    private ResponseListener callback;
    private final boolean showProgress;
    private String accountId;
    private SimpleMTokenHandler requestHandler = new SimpleMTokenHandler();
    private static String errorMessage;

    public ServerRequestTask(Context context, String url, JSONObject payload,
                             String requestAction, ResponseListener callback, boolean showProgress,
                             String accountId) {
        this.context = context;
        this.url = url;
        this.payload = payload;
        this.requestAction = requestAction;
        this.callback = callback;
        this.showProgress = showProgress;
        this.accountId = accountId;
    }

    /**
     * Reads result.messages from a pending-send reply; a missing or empty array does nothing,
     * otherwise the listed messages are removed from the pending store on a new thread, keeping
     * database work off the UI thread.
     */
    private void handleMessagesResult(JSONObject response) {
        JSONObject responseObj = null;

        if (response != null) {
            responseObj = response.optJSONObject("result");
        }

        if (responseObj == null) {
            return;
        }

        String pendingMessagesKey = "messages";
        JSONArray pendingMessages = responseObj.optJSONArray(pendingMessagesKey);

        if (pendingMessages != null && pendingMessages.length() > 0) {
            new Thread(new MessagesSaver(this, pendingMessages)).start();
        }
    }

    /**
     * Opens the connection through NetworkHelper with the account id, writes the multipart body
     * and returns the response stream; a status of 400 or above makes getInputStream throw.
     */
    private InputStream buildMultipartRequest() throws IOException {
        URL addImagesUrl = new URL(url);
        HttpURLConnection requestObj = NetworkHelper.createConnection(context,
                addImagesUrl, this.accountId, false);
        requestObj.setRequestMethod("POST");

        int i = 0;
        MultipartEntityBuilder multipartBuilder = MultipartEntityBuilder.create();
        multipartBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // Image parts come only from messages[0].images; each part uses the image URI as its field
        // name and the index as its file name, so the second image becomes "1.jpeg".
        if (payload.optJSONArray("messages") != null && payload.optJSONArray("messages").optJSONObject(0).optJSONArray("images") != null) {
            while (i < payload.optJSONArray("messages").optJSONObject(0).optJSONArray("images").length()) {
                String uri = payload.optJSONArray("messages").optJSONObject(0).optJSONArray("images").optString(i);
                addImagePart(uri, multipartBuilder, "" + i);
                i++;
            }
        }

        String key = "bulkData";

        Charset charset = Charset.forName("utf-8");
        ContentType contentType = ContentType.create(ContentType.TEXT_PLAIN.getMimeType(), charset);
        // The whole payload, image URIs and accountId included, is sent as UTF-8 text in the
        // bulkData field.
        multipartBuilder.addTextBody(key, payload + "", contentType);

        HttpEntity multipart = multipartBuilder.build();
        // The Content-Type header carries the boundary the builder generated, so it must be taken
        // from the built entity.
        requestObj.addRequestProperty(multipart.getContentType().getName(), multipart.getContentType().getValue());
        OutputStream outputStream = requestObj.getOutputStream();
        multipart.writeTo(requestObj.getOutputStream());
        outputStream.close();

        requestObj.connect();

        return requestObj.getInputStream();
    }

    private void requireHandler() {
        switch (requestAction) {
            default:
                break;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.w("MsgRequest", "Server request cancelled");
    }

    @Override
    protected String doInBackground(String... methodParams) {
        Log.i("MsgRequest", context.getString(R.string.request_sent_to_server));
        // This writes into the caller's payload object, so any later copy of the request sends the
        // same stamped object.
        AppHelper.putJsonValue(payload, "accountId", this.accountId);
        String responseStr = null;

        // Any IOException leaves the result null, which onPostExecute treats as no reply.
        try {
            InputStream serverResponse = buildMultipartRequest();
            try {
                responseStr = readStream(serverResponse);
            } finally {
                serverResponse.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseStr;
    }

    /**
     * The token check comes first, so an invalid-token reply never reaches the callback; a null
     * reply still goes to the callback for ordinary actions.
     */
    void dispatchResponse(JSONObject response) {
        if (response != null && AppHelper.isTokenInvalid(response)) {
            requestHandler.handle(context, this, response);
        } else {
            // Pending sends are built with a null callback, so their action must be handled here
            // and never passed to the callback.
            if (this.requestAction.equals("send pending messages request"))
                handleMessagesResult(response);
            else
                this.callback.onResponse(response, this.requestAction);
        }
    }

    @Override
    protected void onPostExecute(String responseStr) {
        super.onPostExecute(responseStr);

        Log.i("MsgRequest", AppConstants.serverResponseLabel + " " + responseStr);
        JSONObject response = null;

        // An empty body counts as no reply.
        if (responseStr != null && !responseStr.equals("")) {
            response = AppHelper.parseJsonObject(responseStr);
        }

        dispatchResponse(response);

        if (response == null) {
            requireHandler();
            String msg = errorMessage;

            if (msg != null) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }

        // Sync extras are taken from the raw reply string after dispatch.
        AppHelper.processSyncExtras(context, AppHelper.parseJsonObject(responseStr));
    }

    /**
     * The token handler's rerun uses a fresh copy because an AsyncTask can execute only once; this
     * copy always shows progress.
     */
    @Override
    public void start() {
        new ServerRequestTask(context, url, payload, this.requestAction, this.callback,
                true, this.accountId).execute();
    }

    /**
     * Lines are joined without line breaks, which is enough for JSON; a read error returns
     * whatever was read before it.
     */
    private String readStream(InputStream in) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader;

        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String eachLine;
            while ((eachLine = reader.readLine()) != null)
                sb.append(eachLine);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Decodes the image at the URI, scales it down when either side exceeds 1240 pixels, writes it
     * as 75 percent JPEG to a cache file named by the index and attaches that file; any failure is
     * logged and that image is left out.
     */
    public void addImagePart(String key, MultipartEntityBuilder multipartBuilder, String number) {
        try {
            Uri uri = Uri.parse(key);
            // Files are named only by index, so each send overwrites the previous send's file with
            // the same index.
            File imageFile = new File(context.getCacheDir(), number);
            Bitmap image = ImageLoader.decodeSampledBitmap(context, uri);

            if (image.getWidth() > 1240.0F || image.getHeight() > 1240.0F)
                image = FeedUtils.scaleBitmapToMax(image);

            imageFile.createNewFile();
            ByteArrayOutputStream centreStream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 75, centreStream);

            byte[] bit = centreStream.toByteArray();

            FileOutputStream fo = new FileOutputStream(imageFile);
            fo.write(bit);
            fo.flush();

            ContentType contentType = ContentType.create("image/jpeg", Consts.ISO_8859_1);
            String fileName = number + ".jpeg";
            multipartBuilder.addBinaryBody(key, imageFile, contentType, fileName);
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** An unexecuted copy of this request, for the token handler to run again. */
    @Override
    public AsyncTask getTask() {
        // Unlike start, this copy keeps this task's showProgress setting.
        return new ServerRequestTask(context, url, payload, this.requestAction, this.callback,
                this.showProgress, this.accountId);
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getRequestData() {
        return null;
    }
}
