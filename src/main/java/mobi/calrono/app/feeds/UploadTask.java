/*
 * Uploads a post as a multipart HTTP POST from a background thread. run() reads the URL and data
 * from requestJson and turns images, profile and cover pictures, documents and audio into file
 * parts. It appends the cleaned JSON as bulkData, writes the body, and stores the status code and
 * response text. Each caught failure posts a runnable to the handler and calls showFailure. When
 * images or docs were present, showFailure turns the progress notification into a failure notice
 * that reopens NewPost with the post data. After either path, a PostUploadRunnable is posted, and
 * retry() starts a shallow copy on a new thread while fewer than three attempts have been made.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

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

import mobi.calrono.app.core.StreamUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.NetworkHelper;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One run per instance. Results are left in responseBody and responseCode for the runnable posted
 * at the end of run(), which receives this task.
 */
public class UploadTask implements Runnable, RetryableUpload{
        String responseBody;
        int responseCode;
        mobi.calrono.app.leavemanagement.ApiCallback leaveSession;
        ResponseCallback callback;
    private InputStream errorStream = null;
    private int attempts;
    private int timeoutMillis = 60000;
    private HttpResponse httpResponse;
    Activity activity;
    private String pendingText;
    boolean docsPresent;
    boolean imagesPresent;
    private boolean hasAudio = false;

    private int uploadType;
    private JSONObject requestJson;

        private String authToken;
        private String action;
        String label;
        /**
         * Set from the low 32 bits of the current time in milliseconds and copied into retries, so
         * every attempt updates the same notification.
         */
        int notificationId;
        /**
         * Built with the no-argument constructor, so it binds to the Looper of the thread that
         * creates the task. That thread must have a Looper, and every posted runnable runs there.
         */
        private Handler handler = new Handler();
        Notification.Builder notificationBuilder;
        NotificationManager notificationManager;
        private ProgressHttpEntity.ProgressListener progressListener;
        TokenResponseHandler requestTimer = new TokenResponseHandler();
        private String tempId;

       /**
        * attempts starts at 0. requestJson must hold a url string and a data object, and run()
        * edits that data object in place.
        */
       public UploadTask(Activity activity,ResponseCallback callback, int uploadType, String authToken, JSONObject data, String action){
            this.activity = activity;
            this.callback = callback;
            this.uploadType = uploadType;
            this.authToken = authToken;
            this.requestJson = data;
            this.attempts=0;
            this.notificationId = (int) System.currentTimeMillis();
            this.action = action;

        }

        /**
         * Reads another instance's private attempts count; retry() uses it to check the copy.
         */
        private int attemptsOf(mobi.calrono.app.feeds.UploadTask task){
           return task.attempts;
        }

        /**
         * Exceptions and OutOfMemoryError from the steps below are caught by the handlers at the
         * end of the method.
         */
        public void run(){
            try{

                URL url;
                // getString throws JSONException when url is missing, and that lands in the
                // general Exception handler.
                url = new URL(requestJson.getString("url"));
                HttpURLConnection connection ;

                connection = NetworkHelper.createConnection(activity.getApplicationContext(),url, authToken,false);

                 // Only upload type 2 builds and sends a request. With any other type, nothing is
                 // written, and responseCode and responseBody keep the values the instance already
                 // had.
                 if(uploadType == 2) {
                    connection.setRequestMethod("POST");
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                    // Profile and cover pictures go through addImagePart, which catches its own
                    // exceptions, so a picture that cannot be read only drops its own part.
                    if (requestJson.getJSONObject("data").has("profile_pic_thumbnail")) {
                        addImagePart(requestJson.getJSONObject("data").optString("profile_pic_thumbnail"),builder,"profile_pic_thumbnail");
                    }
                    if (requestJson.getJSONObject("data").has("cover_pic")) {
                        addImagePart(requestJson.getJSONObject("data").optString("cover_pic"),builder,"cover_pic");
                    }

                    JSONArray images = requestJson.getJSONObject("data").optJSONArray("images");

                    // Fetched before any notification is needed, so showFailure has a manager
                    // whenever images or docs were seen.
                    notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

                    if (images != null && images.length()>0) {
                        imagesPresent = true;
                        // A progress notification exists only when images or docs are present.
                        // showFailure() touches notificationBuilder only under that same
                        // condition, and creates it if it is still missing.
                        notificationBuilder = FeedFileUtils.showProgressNotification(activity, notificationManager, notificationId, activity.getString(R.string.imagee_upload_title), activity.getString(R.string.post_upload_msg));
                        // Each image is scaled, re-encoded as JPEG at quality 100 and written to a
                        // cache file named abc plus its index. For example, the third image goes
                        // to abc2 and is sent as part file2 named 2.jpg.
                        File[] fileList = new File[images.length()];
                        for (int i = 0; i < images.length(); i++) {
                            Uri imageuri = Uri.parse(images.getString(i));
                            fileList[i] = new File(activity.getCacheDir(), "abc" + i);
                            fileList[i].createNewFile();
                            //Convert bitmap to byte array
                            Bitmap bitmap = FeedUtils.loadScaledBitmap(activity.getApplicationContext(), imageuri);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            byte[] bitmapdata = bos.toByteArray();

                            //write the bytes in file
                            FileOutputStream fos = new FileOutputStream(fileList[i]);
                            fos.write(bitmapdata);
                            fos.flush();
                            fos.close();

                            builder.addBinaryBody("file" + i, fileList[i], ContentType.create("image/jpeg", Consts.ISO_8859_1), i + ".jpg");

                        }

                    } else {
                        imagesPresent = false;
                    }

                    //Handling for docs
                    JSONArray docs = requestJson.getJSONObject("data").optJSONArray("docs");

                    // A doc list also replaces notificationBuilder with a document-titled
                    // notification under the same id. When both images and docs are present, the
                    // builder ends up holding the document one.
                    if (docs != null && docs.length()>0) {
                        docsPresent = true;
                        notificationBuilder = FeedFileUtils.showProgressNotification(activity, notificationManager, notificationId, activity.getString(R.string.document_upload_title), activity.getString(R.string.post_upload_msg));

                        File[] fileList = new File[docs.length()];
                        for (int i = 0; i < docs.length(); i++) {
                            JSONObject docObj = docs.getJSONObject(i);
                            // fileList[i] uses the path string as given, while docPath parses it
                            // as a Uri and keeps only its path. For /sdcard/a.pdf both name the
                            // same file. The copy below runs only when docPath does not exist yet,
                            // with its parent folders created first.
                            fileList[i] = new File(docObj.getString("filepath"));

                             File docPath = new File(Uri.parse(docObj.optString("filepath")).getPath());
                            if (!docPath.exists() && docPath.getParentFile() != null) {
                                docPath.getParentFile().mkdirs();
                            }

                            if (!docPath.exists()) {
                                //write the bytes in file
                                FileInputStream in = new FileInputStream(fileList[i]);
                                FileOutputStream out = new FileOutputStream(docPath);
                                // The copy uses 102400-byte chunks, and a read that returns 0 or
                                // -1 ends the loop.
                                byte[] buf = new byte[102400];
                                int len;
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                                in.close();
                                out.close();
                            }


                            if (docObj.has("locally_present")) {
                                docObj.remove("locally_present");
                            }
                            // docObj lives inside requestJson's docs array, so the rewritten
                            // filepath stays in place for retries and for the failure
                            // notification.
                            docObj.remove("filepath");
                            docObj.put("filepath", docPath.getPath());
                            // This takes the text after the last dot, so notes.txt gives txt. A
                            // name with no dot yields the whole name, because lastIndexOf returns
                            // -1 and the substring then starts at 0.
                            String fileExtension = docPath.getName().substring(docPath.getName().lastIndexOf(".") + 1);

                            final ContentType contentType;
                            if (fileExtension.equalsIgnoreCase("txt")) {
                                contentType = ContentType.create("text/plain", Consts.UTF_8);
                            } else {
                                contentType = ContentType.create("application/*", Consts.UTF_8);
                            }

                            // Both the part name and the file name are the full resolved path.
                            builder.addBinaryBody(docObj.getString("filepath"), docPath, contentType , docObj.getString("filepath"));
                        }

                    } else {
                        docsPresent = false;
                    }

                    //Handling for videos
                    JSONObject videos = requestJson.getJSONObject("data").optJSONObject("videos");

                        // attachVideos only marks docsPresent. Chunked streaming in 10000-byte
                        // chunks makes HttpURLConnection send the body as it is written instead of
                        // buffering it whole.
                        if (videos!=null && videos.length()>0){
                             attachVideos(videos,builder);
                             connection.setChunkedStreamingMode(10000);
                        }

                    // Puts the same docs array back under the docs key. When docs was absent,
                    // putting null removes the key, as org.json does for null values.
                    requestJson.getJSONObject("data").remove("docs");
                    requestJson.getJSONObject("data").put("docs", docs);

                    // Audio bytes are read through the content resolver and written to cache file
                    // "audio", then sent as part "audio".
                    if (requestJson.getJSONObject("data").has("audio")) {
                        hasAudio = true;
                        Uri voiceUri = Uri.parse(requestJson.getJSONObject("data").optString("audio"));

                        File voiceFile = new File(activity.getCacheDir(), "audio");
                        voiceFile.createNewFile();

                        // readUriBytes returns null on a read failure. write(null) then throws
                        // NullPointerException, which reaches the general Exception handler.
                        byte[] voiceBytes = readUriBytes(voiceUri);

                        //write the bytes in file
                        FileOutputStream fos = new FileOutputStream(voiceFile);
                        fos.write(voiceBytes);
                        fos.flush();
                        fos.close();

                        builder.addBinaryBody("audio", voiceFile, ContentType.DEFAULT_BINARY, "audio.mp3");
                        connection.setChunkedStreamingMode(10000);
                    }

                    // The voice string is used directly as a file path, unlike the audio entry,
                    // which is read through the content resolver and copied to the cache first.
                    if (requestJson.getJSONObject("data").has("voice")) {
                        hasAudio = true;
                        Uri voiceUri = Uri.parse(requestJson.getJSONObject("data").optString("voice"));

                        File voiceFile = new File(voiceUri.toString());

                        builder.addBinaryBody("audio", voiceFile, ContentType.DEFAULT_BINARY, "audio" + FeedUtils.AUDIO_EXTENSION);
                        connection.setChunkedStreamingMode(10000);
                    }
                    //Removing isLocal value
                    JSONObject uploadData = new JSONObject(requestJson.opt("data").toString());
                    if(uploadData.has("isLocal")){
                        uploadData.remove("isLocal");
                    }
                    if(uploadData.has("following")){
                        uploadData.remove("following");
                    }
                    if(uploadData.has("admin"))
                        uploadData.remove("admin");

                    if (uploadData.optBoolean("conflict_report")) {
                        uploadData.remove("report");
                    }

                    tempId = uploadData.optString("temp_id");

                    Charset resultCharset = Charset.forName("utf-8");
                    ContentType contentType = ContentType.create(ContentType.TEXT_PLAIN.getMimeType(), resultCharset);
                    // bulkData is the cleaned copy of requestJson's data, as UTF-8 text/plain,
                    // including the doc edits made above.
                    builder.addPart("bulkData", new StringBody(uploadData.toString(), contentType));
                    HttpEntity entity;

                    // When progressListener is set, the built entity is wrapped in
                    // ProgressHttpEntity so that bytes are reported as they are written.
                    if (progressListener != null) {
                        entity = new ProgressHttpEntity(builder.build(), progressListener);
                    } else {
                        entity = builder.build();
                    }

                    // The multipart Content-Type value carries the boundary chosen by the builder;
                    // without it the server could not split the parts.
                    connection.addRequestProperty(entity.getContentType().getName(), entity.getContentType().getValue());

                    // The body is written before connect(), and connect() is ignored once the
                    // connection is already open.
                    OutputStream os = connection.getOutputStream();
                    entity.writeTo(connection.getOutputStream());
                    os.close();
                    connection.connect();

                        // getInputStream() throws for status 400 and above. Such responses end in
                        // the IOException branch with responseCode already set.
                        this.responseCode = connection.getResponseCode();
                        InputStream httpInputStream = connection.getInputStream();

                        responseBody = StreamUtils.readStream(httpInputStream);
                    }
            }catch (SocketTimeoutException ste){
                // A timeout posts PlaceholderRunnable when an activity is held. Each branch then
                // passes the data object's current JSON text to showFailure, including any doc
                // path edits made before the failure.
                if(activity!= null){
                    handler.post(new PlaceholderRunnable(this)) ;
                }
                showFailure(requestJson.optJSONObject("data").toString());
            }
            catch (ConnectException ce){
                ce.printStackTrace();
                handler.post(new ConnectFailureNoopRunnable(this)) ;
                showFailure(requestJson.optJSONObject("data").toString());
            }catch(IOException ioe){
                ioe.printStackTrace();
                handler.post(new IoFailureNoopRunnable(this)) ;
                showFailure(requestJson.optJSONObject("data").toString());
            }
            catch (Exception ex){
                ex.printStackTrace();
                handler.post(new UploadErrorNoopRunnable(this)) ;
                showFailure(requestJson.optJSONObject("data").toString());
            }catch (OutOfMemoryError oom) {

                oom.printStackTrace();

                handler.post(new OutOfMemoryNoopRunnable(this)) ;
                showFailure(requestJson.optJSONObject("data").toString());
            }

            // Posted after the success path and after each caught failure, with responseCode and
            // responseBody as this run left them.
            handler.post(new PostUploadRunnable(this));
        }

    /**
     * Sets docsPresent so that a failed post with videos still gets the failure notification from
     * showFailure; the builder is not touched.
     */
    private void attachVideos(JSONObject videos, MultipartEntityBuilder builder) {
           this.docsPresent = true;

    }


    /**
     * Shallow copy: requestJson, handler, activity and callback are shared, so doc edits from an
     * earlier run carry over. notificationManager, notificationBuilder,
     * progressListener, tempId, imagesPresent and hasAudio are not copied.
     */
    public mobi.calrono.app.feeds.UploadTask copyWithNextAttempt(){
            mobi.calrono.app.feeds.UploadTask uploadTask = new mobi.calrono.app.feeds.UploadTask();
            uploadTask.leaveSession = this.leaveSession;
            uploadTask.callback = this.callback;
            uploadTask.authToken = this.authToken;
            uploadTask.errorStream = this.errorStream;
            uploadTask.responseBody = this.responseBody;
            uploadTask.responseCode = this.responseCode;
            uploadTask.timeoutMillis = this.timeoutMillis;
            uploadTask.httpResponse = this.httpResponse;
            uploadTask.activity = this.activity;
            uploadTask.pendingText = this.pendingText;
            uploadTask.uploadType = this.uploadType;
            uploadTask.label = this.label;
            uploadTask.requestJson = this.requestJson;
            uploadTask.handler = this.handler;
            // This pre-increments this task's own attempts and gives the new value to the copy. A
            // first task at 0 becomes 1 and its copy gets 1, and retry on that copy gives 2 to the
            // next one.
            uploadTask.attempts = ++this.attempts;
            uploadTask.notificationId = this.notificationId;
            uploadTask.docsPresent = this.docsPresent;
            uploadTask.action = this.action;


            return uploadTask;
        }

        /**
         * Builds the failure notice only when docsPresent or imagesPresent is set, whether from
         * this run or copied from an earlier attempt. Any exception inside is printed and
         * swallowed.
         */
        private void showFailure(String inputString) {
            try{
                if( docsPresent || imagesPresent) {
                    if (notificationBuilder == null) {
                        notificationBuilder = FeedFileUtils.showProgressNotification(activity, notificationManager, notificationId, activity.getString(R.string.document_upload_title), activity.getString(R.string.post_upload_msg));
                    }
                    // A progress of 0 of 0, not indeterminate, removes the progress bar before the
                    // failure text is set.
                    notificationBuilder.setProgress(0, 0, false);
                    notificationBuilder.setContentText(activity.getString(R.string.upload_failed));


                    // Tapping the notice opens NewPost with the action and the post JSON as
                    // extras. CLEAR_TOP with SINGLE_TOP reuses an existing NewPost in the task
                    // instead of stacking a new one.
                    Intent intent = new Intent(activity.getApplicationContext(), NewPost.class);
                    intent.putExtra("action", action);
                    intent.putExtra("post",inputString);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // Request code 0 with FLAG_UPDATE_CURRENT means these failure notices share
                    // one PendingIntent, and the latest extras replace earlier ones.
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setAutoCancel(true);

                    Notification n;
                    // build() is available from API 16; older releases use getNotification().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        n = notificationBuilder.build();
                    } else {
                        n = notificationBuilder.getNotification();
                    }

                    n.flags |= Notification.FLAG_AUTO_CANCEL;

                    // Uses the same id as the progress notification, so the failure notice
                    // replaces it.
                    notificationManager.notify(notificationId, n);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Only copyWithNextAttempt uses this constructor, and it fills in the fields itself. The
         * field initializers still run here, creating a Handler, so copyWithNextAttempt must also
         * be called on a thread with a Looper.
         */
        private UploadTask(){}

        /**
         * Re-encodes the picture as JPEG at quality 85 into a cache file named after the tag. For
         * example, cover_pic is written to file cover_pic and sent as part cover_pic named
         * cover_pic.jpeg. An exception is printed, and the part is skipped if the exception comes
         * before it is added.
         */
        private void addImagePart(String imagePath,MultipartEntityBuilder builder, String tag){

            try{
                Uri imgUri = Uri.parse(imagePath);
                File fileLoc = new File(activity.getCacheDir(), tag);

                Bitmap bitmap = FeedUtils.loadScaledBitmap(activity.getApplicationContext(), imgUri);
                fileLoc.createNewFile();
                //Convert bitmap to byte array
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                byte[] bitmapdata = bos.toByteArray();

                //write the bytes in file
                FileOutputStream fos = new FileOutputStream(fileLoc);
                fos.write(bitmapdata);
                fos.flush();

                builder.addBinaryBody(tag,fileLoc , ContentType.create("image/jpeg", Consts.ISO_8859_1), tag+".jpeg");

                fos.close();

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Reads the whole content in 1024-byte steps. A null stream from the resolver gives an
         * empty array, and any exception gives null.
         */
        private byte[] readUriBytes(Uri uri){

            try {
                InputStream inputStream = activity.getContentResolver().openInputStream(uri);

                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int nRead;
                byte[] data = new byte[1024];

                if(inputStream!=null)
                    try {
                        while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                            buffer.write(data, 0, nRead);
                        }
                    } finally {
                        inputStream.close();
                    }

                buffer.flush();
                byte[] byteArray = buffer.toByteArray();
                return byteArray;
            }catch (NullPointerException  npe){
                npe.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Each call makes a copy with attempts incremented and starts it on a new thread only
         * while the copy's count is under 3. From a fresh task, retry on the task and then on its
         * copy starts attempts 1 and 2. One more retry gives a copy with count 3, which is
         * dropped.
         */
        @Override
        public void retry() {
            mobi.calrono.app.feeds.UploadTask nextAttempt = copyWithNextAttempt();
            if(attemptsOf(nextAttempt) < 3){
               new Thread(nextAttempt).start();
                handler.post(new UploadNoopRunnable(this));
            }
        }
}
