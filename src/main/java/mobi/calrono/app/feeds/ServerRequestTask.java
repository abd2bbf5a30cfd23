/*
 * Runs one HTTP request off the main thread and hands the status code and body text to a
 * ResponseCallback or, when none is set, to an ApiCallback together with a key. The request is a
 * JSON object holding "url" and "data": requestType 1 sends a GET, 3 a PUT, and 2 a multipart POST
 * built from data's images, docs, audio and a cleaned copy of data itself. When the parsed reply
 * shows an invalid token, onPostExecute gives a fresh copy of this task to a SimpleMTokenHandler.
 * Through the RequestHandle methods that copy can be rerun while its retryCount stays below 3.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.StreamUtils;
import mobi.calrono.app.network.RequestHandle;
import mobi.calrono.app.network.SimpleMTokenHandler;
import mobi.calrono.app.util.NetworkHelper;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServerRequestTask extends AsyncTask<JSONObject, Integer, String> implements RequestHandle {

    /**
     * Each constructor except the no-argument one sets exactly one of these two, and onPostExecute
     * uses fallbackCallback only when callback is null.
     */
    private ResponseCallback callback;
    private mobi.calrono.app.leavemanagement.ApiCallback fallbackCallback;
    /**
     * Passed back unchanged as the third argument of every fallbackCallback result.
     */
    private String callbackKey;
    private Context context;
    private InputStream inputStream = null;
    /**
     * Set only when the POST carries audio or voice; the entity is then wrapped so upload progress
     * is published.
     */
    private ProgressHttpEntity.ProgressListener progressListener;
    private String responseBody;
    private HttpResponse httpResponse;
    /**
     * 1 is GET, 2 is multipart POST and 3 is PUT; any other value sets no method and writes
     * nothing.
     */
    private int requestType;
    private int timeoutMillis = 60000;
    private int responseCode;
    private String statusText;
    private String accountId;
    /**
     * The execute arguments, kept so getTask can hand the same objects to a retry; only element 0
     * is read.
     */
    private JSONObject[] requestData;
    /**
     * Raised on every getTask call, and start compares the copy's value with 3.
     */
    private int retryCount;
    private long contentLength = 0;
    private boolean hasAudio = false;
    private String tempId;
    private SimpleMTokenHandler resultHandler = new SimpleMTokenHandler();

    /**
     * Leaves context, callbacks, requestType and accountId unset; getTask fills them in on the
     * copy it builds with this constructor.
     */
    public ServerRequestTask(){

    }

    /**
     * Keeps only the application context, so a running task does not hold on to an Activity.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * An AsyncTask runs only once, so a retry needs a fresh task. Response fields are carried over
     * too, and so is accountId. tempId, hasAudio and progress state are not.
     */
    public ServerRequestTask getTask(){
        ServerRequestTask copyTask = new ServerRequestTask();
        copyTask.fallbackCallback = this.fallbackCallback;
        copyTask.callback = this.callback;
        // The input stream, HTTP response and request objects are shared by reference with the
        // copy, not duplicated.
        copyTask.inputStream = this.inputStream;
        copyTask.responseBody = this.responseBody;
        copyTask.responseCode = this.responseCode;
        copyTask.timeoutMillis = this.timeoutMillis;
        copyTask.httpResponse = this.httpResponse;
        copyTask.statusText = this.statusText;
        copyTask.requestType = this.requestType;
        copyTask.setContext(this.context);
        copyTask.callbackKey = this.callbackKey;
        copyTask.requestData = this.requestData;
        copyTask.accountId = this.accountId;
        // Pre-increment raises this task's count as well, so both end up with the new value, e.g.
        // a task at 1 yields a copy at 2 and is itself left at 2.
        copyTask.retryCount = ++this.retryCount;
        return copyTask;
    }

    @Override
    public String getRequestData(){
        // After a multipart POST, this text includes the doc paths rewritten during the upload,
        // since doInBackground edits these same objects.
        return this.requestData[0].optJSONObject("data").toString();
    }

    public JSONObject[] getRequestData2(){
        return this.requestData;
    }

    @Override
    public String getUrl(){
        return this.requestData[0].optString("url");
    }

    private int getRetryCount(ServerRequestTask copyTask){
        return copyTask.retryCount;
    }

    @Override
    protected String doInBackground(JSONObject... jsonObjects) {
        HttpURLConnection con = null;
        try {
            // Stored before anything can fail, so getRequestData, getUrl and a retry see the
            // objects even when the request throws.
            this.requestData = jsonObjects;
            URL url = new URL(jsonObjects[0].getString("url"));

            con = NetworkHelper.createConnection(context, url, accountId, false);
            if (requestType == 1) {
                con.setRequestMethod("GET");
                con.setDoOutput(false);
                con.connect();
                // For an error status (400 and up) the body is read from the error stream.
                this.responseCode = con.getResponseCode();
                InputStream input = this.responseCode >= 400 ? con.getErrorStream() : con.getInputStream();
                this.responseBody = input != null ? StreamUtils.readStreamToString(input) : null;
            } else if (requestType == 3) {
                // The content type is set but no body is written, so the PUT carries only the URL
                // and connection headers.
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestMethod("PUT");
                con.connect();
                this.responseCode = con.getResponseCode();
                InputStream input = this.responseCode >= 400 ? con.getErrorStream() : con.getInputStream();
                this.responseBody = input != null ? StreamUtils.readStreamToString(input) : null;
            } else if (requestType == 2)

            {
                con.setRequestMethod("POST");

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();

                // Profile and cover images go through addImagePart, which swallows its own
                // failures, so a bad image just leaves its part out.
                if (jsonObjects[0].getJSONObject("data").has("profile_pic_thumbnail")) {
                    String uri = jsonObjects[0].getJSONObject("data").optString("profile_pic_thumbnail");
                    addImagePart(uri, builder, "profile_pic_thumbnail");
                }

                if (jsonObjects[0].getJSONObject("data").has("cover_pic")) {
                    String uri = jsonObjects[0].getJSONObject("data").optString("cover_pic");
                    addImagePart(uri, builder, "cover_pic");
                }

                JSONArray images = jsonObjects[0].getJSONObject("data").optJSONArray("images");
                if (images != null && images.length() > 0) {


                    // Each image is scaled, encoded as JPEG at quality 75, written to cache files
                    // abc0, abc1, and so on, and added as parts file0, file1, and so on, named
                    // 0.jpeg, 1.jpeg, and so on; an image that fails to load is skipped, though
                    // its empty cache file is still created.
                    File files[] = new File[images.length()];
                    for (int i = 0; i < images.length(); i++) {

                        Uri mImageUri = Uri.parse(images.getString(i));

                        files[i] = new File(context.getCacheDir(), "abc" + i);
                        files[i].createNewFile();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();

                        Bitmap theImage = FeedUtils.loadScaledBitmap(context, mImageUri);
                        if (theImage != null) {
                            theImage.compress(Bitmap.CompressFormat.JPEG, 75, bos);

                            byte[] bitmapdata = bos.toByteArray();

                            //write the bytes in file

                            FileOutputStream fos = new FileOutputStream(files[i]);
                            fos.write(bitmapdata);
                            fos.flush();
                            fos.close();

                            builder.addBinaryBody("file" + i, files[i], ContentType.create("image/jpeg", Consts.ISO_8859_1), i + ".jpeg");

                        }
                    }
                }

                JSONArray docs = jsonObjects[0].getJSONObject("data").optJSONArray("docs");
                // Each doc is copied into CalronoDocs under its "filename", and its entry is
                // rewritten to point there.
                if (docs != null && docs.length() > 0) {

                    File files[] = new File[docs.length()];
                    for (int i = 0; i < docs.length(); i++) {

                        JSONObject doc = docs.getJSONObject(i);
                        // Every doc needs filepath and filename, or getString throws and the whole
                        // request ends in the catch with code 0.
                        files[i] = new File(doc.getString("filepath"));

                        File projDir = new File(Environment.getExternalStorageDirectory() + "/Calrono/" + "/CalronoDocs");
                        if (!projDir.exists()) {
                            projDir.mkdirs();
                        }
                        File destinationFile = new File(Environment
                                .getExternalStorageDirectory() + "/Calrono/" + "/CalronoDocs/" + doc.getString("filename"));

                        // A file already at the destination name is replaced, unless it is the
                        // source itself.
                        if (!destinationFile.getCanonicalPath().equals(files[i].getCanonicalPath())) {
                            FileInputStream fileInputStream = new FileInputStream(files[i]);
                            FileOutputStream fos = new FileOutputStream(destinationFile);

                            // Copies in 102,400-byte chunks, and the loop ends on a read of 0 or
                            // -1.
                            int FILE_BUFFER_SIZE = 100 * 1024;
                            byte[] buffer = new byte[FILE_BUFFER_SIZE];
                            int read = -1;
                            while ((read = fileInputStream.read(buffer)) > 0) {
                                fos.write(buffer, 0, read);
                            }
                            fileInputStream.close();
                            fos.close();
                        }

                        // From here on the entry names the copy, and that full path is used as
                        // both the part name and the part's file name.
                        doc.remove("filepath");
                        doc.put("filepath", destinationFile.getPath());

                        String extension = destinationFile.getName().substring(destinationFile.getName().lastIndexOf(".") + 1);
                        if (extension.equalsIgnoreCase("txt")) {
                            builder.addBinaryBody(doc.getString("filepath"), destinationFile, ContentType.create("text/plain", Consts.UTF_8), doc.getString("filepath"));
                        } else {
                            builder.addBinaryBody(doc.getString("filepath"), destinationFile, ContentType.create("application/*", Consts.UTF_8), doc.getString("filepath"));
                        }
                    }

                }
                // When docs existed, the key is put back with the same, now rewritten, array. When
                // it was absent, putting null leaves it absent.
                jsonObjects[0].getJSONObject("data").remove("docs");
                jsonObjects[0].getJSONObject("data").put("docs", docs);

                // Audio content is read through the content resolver into cache file "audio" and
                // sent as part audio named audio.mp3. Chunked streaming in 10000-byte chunks lets
                // the connection send the body without buffering all of it first.
                if (jsonObjects[0].getJSONObject("data").has("audio")) {

                    hasAudio = true;

                    Uri mImageUri = Uri.parse(jsonObjects[0].getJSONObject("data").optString("audio"));

                    File audio = new File(context.getCacheDir(), "audio");
                    audio.createNewFile();

                    byte[] bytes = readUriBytes(mImageUri);
                    FileOutputStream fos = new FileOutputStream(audio);
                    fos.write(bytes);
                    fos.flush();
                    fos.close();
                    progressListener = new ProgressHttpEntity.ProgressListener() {
                        @Override
                        public void onProgress(float num) {
                            publishProgress((int) num);
                        }
                    };
                    builder.addBinaryBody("audio", audio, ContentType.DEFAULT_BINARY, "audio.mp3");
                    con.setChunkedStreamingMode(10000);
                }

                // The voice string is used directly as a file path, not read through the content
                // resolver, and its part is named audio with FeedUtils.AUDIO_EXTENSION.
                if (jsonObjects[0].getJSONObject("data").has("voice")) {

                    hasAudio = true;

                    Uri mImageUri = Uri.parse(jsonObjects[0].getJSONObject("data").optString("voice"));

                    File audio = new File(mImageUri.toString());
                    progressListener = new ProgressHttpEntity.ProgressListener() {
                        @Override
                        public void onProgress(float num) {
                            publishProgress((int) num);
                        }
                    };
                    builder.addBinaryBody("audio", audio, ContentType.DEFAULT_BINARY, "audio" + FeedUtils.AUDIO_EXTENSION);
                    con.setChunkedStreamingMode(10000);
                }

                // Works on a parsed copy, so removing isLocal, following, admin, and report when
                // conflict_report is true, leaves requestData unchanged for retries.
                JSONObject requestDataObject = new JSONObject(jsonObjects[0].get("data").toString());
                if(requestDataObject.has("isLocal")){
                    requestDataObject.remove("isLocal");
                }
                if(requestDataObject.has("following")){
                    requestDataObject.remove("following");
                }
                if(requestDataObject.has("admin")){
                    requestDataObject.remove("admin");
                }
                if(requestDataObject.optBoolean("conflict_report")){
                    requestDataObject.remove("report");
                }
                this.tempId = requestDataObject.optString("temp_id");

                Charset utf8 = Charset.forName("utf-8");
                ContentType textPlain = ContentType.create(ContentType.TEXT_PLAIN.getMimeType(), utf8);
                // Serializes the cleaned copy of "data", including the rewritten doc paths.
                builder.addPart("bulkData", new StringBody(requestDataObject.toString(), textPlain));

                HttpEntity entity;
                // With a listener, the entity is wrapped in ProgressHttpEntity, whose callbacks
                // call publishProgress, which AsyncTask delivers to onProgressUpdate on the main
                // thread.
                if (progressListener != null) {
                    entity = new ProgressHttpEntity(builder.build(), progressListener);
                } else {
                    entity = builder.build();
                }

                // Copies the multipart content type, including its boundary, onto the connection
                // so the server can split the parts.
                con.addRequestProperty(entity.getContentType().getName(), entity.getContentType().getValue());
                this.contentLength = entity.getContentLength();

                OutputStream outputstream = con.getOutputStream();

                entity.writeTo(con.getOutputStream());

                outputstream.close();

                con.connect();
                this.responseCode = con.getResponseCode();
                InputStream input = this.responseCode >= 400 ? con.getErrorStream() : con.getInputStream();
                this.responseBody = input != null ? StreamUtils.readStreamToString(input) : null;

                if (input != null) input.close();

            }
        } catch (SocketTimeoutException e) {
            // A failure is logged and clears the status and body read so far or carried over from
            // the task this one copies, so the callback gets 0 and the text "null".
            Log.e("Error-->", android.util.Log.getStackTraceString(e));
            this.responseCode = 0;
            this.responseBody = null;
        } catch (ConnectException e) {
            Log.e("Error-->", android.util.Log.getStackTraceString(e));
            e.printStackTrace();
            this.responseCode = 0;
            this.responseBody = null;
        } catch (IOException e) {
            Log.e("Error-->", android.util.Log.getStackTraceString(e));
            e.printStackTrace();
            this.responseCode = 0;
            this.responseBody = null;
        } catch (Exception e) {
            Log.e("Error-->", android.util.Log.getStackTraceString(e));
            e.printStackTrace();
            this.responseCode = 0;
            this.responseBody = null;
        }

        // Concatenation turns a null body into the text "null", so the result is never null; a
        // failed request yields "null".
        return "" + responseBody;
    }

    /**
     * Takes the account from DataCache's currentAccountId entry; the next overload takes it as an
     * argument.
     */
    public ServerRequestTask(Context context, ResponseCallback pCallback, int requestType) {
        setContext(context);
        this.callback = pCallback;
        this.requestType = requestType;
        this.accountId = DataCache.getString(context, "currentAccountId");
        this.retryCount = 0;
    }

    public ServerRequestTask(Context context, ResponseCallback pCallback, int requestType, String accountId) {
        setContext(context);
        this.callback = pCallback;
        this.requestType = requestType;
        this.accountId = accountId;
        this.retryCount = 0;
    }

    public ServerRequestTask(Context pContext,
                             int requestType) {
        // Like the other constructors, this one keeps only the application context.
        setContext(pContext);
        this.requestType = requestType;
        // An empty callback keeps onPostExecute on the callback branch, so the reply is dropped
        // after sync extras are processed.
        this.callback = (response, status_code) -> {

        };
        this.accountId = DataCache.getString(pContext, "currentAccountId");
        this.retryCount = 0;
    }

    public ServerRequestTask(Context pContext,
                             int requestType, String accountId) {
        setContext(pContext);
        this.requestType = requestType;
        this.callback = (response, status_code) -> {
            // Logs the reply text at info level and does nothing else with it.
            Log.i("PostToServer","PostToServer: " + response);
        };
        this.accountId = accountId;
        this.retryCount = 0;
    }

    /**
     * The only constructor that sets fallbackCallback and leaves callback null, so results go to
     * apiCallback with backgroundTask as the key.
     */
    public ServerRequestTask(Context context, mobi.calrono.app.leavemanagement.ApiCallback apiCallback, int requestType, String backgroundTask, String accountId){
        setContext(context);
        this.callbackKey = backgroundTask;
        this.fallbackCallback = apiCallback;
        this.requestType = requestType;
        this.accountId = accountId;
        this.retryCount = 0;
    }

    @Override
    protected void onPostExecute(String code) {
        JSONObject result = AppHelper.parseJsonObject(code);
        // On an invalid token no callback runs; the handler gets a copy from getTask, which also
        // raises this task's retryCount.
        if(AppHelper.isTokenInvalid(result)){
            resultHandler.handle(context, this.getTask(), result);
        } else {
            if (this.callback != null) {
                if( code == null ) {
                    this.callback.onResponse((new JSONArray()).toString(), this.responseCode);
                } else {
                    this.callback.onResponse(code, this.responseCode);
                }
            } else {
                if(code == null) {
                    this.fallbackCallback.onResult((new JSONArray()).toString(), this.responseCode, this.callbackKey);
                } else {
                    this.fallbackCallback.onResult(code, this.responseCode, this.callbackKey);
                }
            }
            super.onPostExecute(code);


            // Runs only for replies whose token is valid, after the callback has received the
            // result.
            AppHelper.processSyncExtras(context, result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress[0]);
        // Progress is only logged, as a whole-number value.
        Log.v("progress", "" + progress[0]);
    }

    /**
     * Writes the scaled image as JPEG at quality 75 into a cache file named after the key and adds
     * it as keyName.jpeg. Any exception, such as from a bitmap that failed to load, is printed and
     * the part is skipped.
     */
    private void addImagePart(String uri, MultipartEntityBuilder builder, String keyName) {
        try {

            Uri uriImage = Uri.parse(uri);
            File file = new File(context.getCacheDir(), keyName);

            Bitmap image = FeedUtils.loadScaledBitmap(context, uriImage);
            file.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 75, bos);

            byte[] bitmapdata = bos.toByteArray();

            //write the bytes in file

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            builder.addBinaryBody(keyName, file, ContentType.create("image/jpeg", Consts.ISO_8859_1), keyName + ".jpeg");
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole content URI into memory in 1024-byte reads. It returns null when opening or
     * reading fails, and try-with-resources closes the stream either way.
     */
    private byte[] readUriBytes(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n = 0;
            while ((n = in.read(buf, 0, buf.length)) != -1) out.write(buf, 0, n);
            out.flush();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void start(){
        ServerRequestTask task = this.getTask();
        if(getRetryCount(task) < 3){
            task.execute(task.getRequestData2());
        }
    }

}
