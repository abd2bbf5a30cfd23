/*
 * Sends a POST request as a multipart form off the UI thread and routes the reply by RequestType.
 * Callers configure the task through its setters, then execute it with the URL and a payload
 * string. doInBackground builds the form: it adds parts from the activity's app metadata or from
 * offline records, depending on the type, and adds the payload as a bulkData text part.
 * onPostExecute shows a toast on failure and hands token errors to SimpleMTokenHandler with a
 * fresh copy of the task. Otherwise it calls a per-type handler that saves files, stores options
 * or app data, or sends local broadcasts.
 */
package mobi.calrono.app.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.NetworkChangeReceiver;
import mobi.calrono.app.PlayMedItemActivity;
import mobi.calrono.app.base.MetaDataProvider;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.RequestType;
import mobi.calrono.app.core.StreamUtils;
import mobi.calrono.app.database.AppSyncHelper;
import mobi.calrono.app.database.meta.AppDefinition;
import mobi.calrono.app.multipart.MultipartFormBuilder;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.NetworkHelper;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpAsyncTask extends AsyncTask<String, Void, String>
    implements RequestHandle {
    private String url;
    private String requestData;
    private ProgressDialog progressDialog;
    private Activity activity;
    private JSONArray options;
    private String requestName;
    private Context context;
    private boolean showProgress;
    private RelativeLayout loadingLayout;
    private RequestType requestType;
    private JSONObject params;
    private ImageView imageView;
    private boolean reloadOnSuccess;
    /**
     * Holds toast texts for three NetworkError values. UNKNOWN_ERROR has no entry, so looking it
     * up yields null.
     */
    private static Map<NetworkError, String> errorMessages = new HashMap<>();
    /**
     * Held per instance, so each task's null result shows the toast text for its own failure.
     */
    private NetworkError lastError;
    /**
     * Receives the response and a fresh copy of this task when the server reports a token problem,
     * so the request can be run again after renewal.
     */
    private SimpleMTokenHandler mTokenHandler = new SimpleMTokenHandler();


    static {
        errorMessages.put(NetworkError.CONNECTION_TIMEOUT, "Connection timeout");
        errorMessages.put(NetworkError.UNKNOWN_HOST, "Internet not avaliable");
        errorMessages.put(NetworkError.SOCKET_TIMEOUT, "Timeout");
    }


    /**
     *   The system calls this to perform work in a worker thread and
     *   delivers it the parameters given to AsyncTask.execute()
     */
    @Override
    protected String doInBackground(String... urls) {
        // Expects urls[0] as the URL and urls[1] as the payload; both are stored so getTask can
        // copy them. Any failure, including fewer than two params, returns null and records the
        // kind of failure in lastError for onPostExecute. The timeout and host catches come before
        // the generic one so that each maps to its own NetworkError.
        try {
            String url = urls[0];
            setUrl(url);
            setRequestData(urls[1]);
            return postRequest(urls);
        }
        catch (SocketTimeoutException e) {
            Log.e("calrono", "SocketTimeoutException: " + e.toString());
            lastError = NetworkError.SOCKET_TIMEOUT;
        }
        catch (ConnectTimeoutException e) {
            Log.e("calrono", "ConnectTimeoutException: " + e.toString());
            lastError = NetworkError.CONNECTION_TIMEOUT;
        }
        catch (UnknownHostException e) {
            Log.e("calrono", "UnknownHostException IN ASYNC TASK: " + e.toString());
            lastError = NetworkError.UNKNOWN_HOST;
        }
        catch (Exception e) {
            Log.e("calrono", "EXCEPTION IN ASYNC TASK: " + e.toString());
            lastError = NetworkError.UNKNOWN_ERROR;
        }
        return null;
    }

    /**
     * Builds and sends the multipart POST and returns the response body as text. IO failures
     * propagate to doInBackground, which classifies them.
     */
    private String postRequest(String... url) throws IOException {
        String requestDataString = "";
        if (url.length > 1) {
            requestDataString = url[1];
        }
        Log.d("calrono", url[0] + "HTTP Request Data:" + requestDataString);
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        URL obj = new URL(url[0]);
        // The connection is set up for the account id currently stored in DataCache.
        HttpURLConnection httpUrlConnection = NetworkHelper.createConnection(context, obj, DataCache.getString(context, "currentAccountId"), false);
        httpUrlConnection.setRequestMethod("POST");

        // Only these two request types add form parts beyond bulkData. SEND_OFFLINE_RECORDS takes
        // its parts from the payload itself.
        if (getRequestType() == RequestType.SEND_APP_DATA) {
            addAppData(builder);
        }
        else if (getRequestType() == RequestType.SEND_OFFLINE_RECORDS) {
            addOfflineRecords(url[1], builder);
        }
        // The raw payload is always sent as well, as a UTF-8 text/plain part named bulkData.
        if (url.length > 1) {
            // Add data to HTTP post.
            Charset chars = Charset.forName("utf-8");
            ContentType contentType = ContentType.create
                    (ContentType.TEXT_PLAIN.getMimeType(), chars);
            builder.addTextBody("bulkData", url[1], contentType);
        }
        // Execute HTTP Post Request
        HttpEntity entity = builder.build();
        // The entity's Content-Type carries the multipart boundary. It must be copied to the
        // connection, or the server cannot split the parts that writeTo emits.
        Header header = entity.getContentType();
        httpUrlConnection.addRequestProperty(header.getName(), header.getValue());
        try {
            // Obtaining the output stream opens the connection, so the later connect call has no
            // further effect. The body is fully written and the stream closed before the response
            // is read.
            OutputStream output = httpUrlConnection.getOutputStream();
            try {
                entity.writeTo(output);
            } finally {
                output.close();
            }
            httpUrlConnection.connect();
            return StreamUtils.readStreamToString(httpUrlConnection.getInputStream());
        } finally {
            // Runs whether the request succeeds or throws, releasing the connection.
            httpUrlConnection.disconnect();
        }
    }

    /**
     * The payload's appRecord value is read as text and parsed as a JSON array, e.g.
     * {"appRecord":[{"appRecord":{"appId":"a1","payLoad":{...}}}]}. Each element adds the form
     * parts for one record.
     */
    private void addOfflineRecords(String param, MultipartEntityBuilder builder) {
        JSONObject paramObject = AppHelper.parseJsonObject(param);
        JSONArray offlineAppRecords = AppHelper.parseJsonArray(paramObject.optString("appRecord"));
        for (int i = 0; i < offlineAppRecords.length(); i++) {
            JSONObject obj = offlineAppRecords.optJSONObject(i);
            addAppRecord(builder, obj);
        }
    }

    /**
     * Each record's payLoad becomes form parts through the definition of its appId. Definitions
     * are fetched for the current account once per appId and memoized in appDataCache, so ten
     * records for one app load its definition once.
     */
    private void addAppRecord(MultipartEntityBuilder builder, JSONObject obj) {
        JSONObject appRecord = obj.optJSONObject("appRecord");
        JSONObject currentAppData = appRecord.optJSONObject("payLoad");
        String appId = appRecord.optString("appId");
        AppDefinition appDefinition = appDataCache.get(appId);
        if (appDefinition == null) {
            appDefinition = new AppSyncHelper(context).
                    getAppDefinition(appId, DataCache.getString(context, "currentAccountId"));
            appDataCache.put(appId, appDefinition);
        }
        MultipartFormBuilder.buildFormParts(currentAppData,
                appDefinition.getResolved(), builder, getContext());
    }

    /**
     * Needs params set and an activity implementing MetaDataProvider. The activity's metadata,
     * kept in metaData, resolves the payLoad fields into parts, and without payLoad nothing is
     * added. If params is null the call throws, and doInBackground reports UNKNOWN_ERROR.
     */
    private void addAppData(MultipartEntityBuilder builder) {
        JSONObject currentAppData = params.optJSONObject("payLoad");
        if (currentAppData != null) {
            metaData = ((MetaDataProvider) activity).getMetaData();
            MultipartFormBuilder.buildFormParts(currentAppData,
                    metaData.getResolved(), builder, activity);
        }
    }

    private AppDefinition metaData;


    /**
     *    The system calls this to perform work in the UI thread and delivers
     *    the result from doInBackground()
     */
    @Override
    protected void onPostExecute(String jsonResponse) {
        // Runs on the UI thread. A null result means doInBackground failed: the toast text comes
        // from lastError, and the progress dialog and loading layout are closed. The literal reply
        // Server Error only shows a toast. Other replies are parsed as JSON. A token problem goes
        // to mTokenHandler with getTask(), since this instance has already run and cannot execute
        // again. Exceptions from any handler are printed and swallowed.
        try {
            if (jsonResponse == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), errorMessages.get(lastError), Toast.LENGTH_SHORT).show();
                }
                Log.e("calrono", "null response from HttpAsyncTask!");
                if (getProgressDialog() != null) {
                    getProgressDialog().dismiss();
                }
                if (getLoadingLayout() != null) {
                    getLoadingLayout().setVisibility(View.GONE);
                }
            }
            else {
                Log.d("calrono", "Server Response for --" + getRequestType() + "-- is ->" + jsonResponse);
                if ("Server Error".equals(jsonResponse)) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.err_fetching_data, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                JSONObject serverResponse = AppHelper.parseJsonObject(jsonResponse);
                if (AppHelper.isTokenInvalid(serverResponse)) {
                    mTokenHandler.handle(resolveContext(), this.getTask(), serverResponse);
                }
                else {
                    dispatchResponse(serverResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the activity and falls back to the plain context, for tasks built without an
     * activity.
     */
    private Context resolveContext() {
        return activity != null ? activity: context;
    }

    /**
     * A null requestType makes this switch throw, and onPostExecute catches it. READ_UNREAD is
     * accepted with no action. GET_USER_IMAGE is passed to ImageLoadTask together with this task
     * and the response.
     */
    private void dispatchResponse(JSONObject serverResponse) {
        switch (getRequestType()) {
            case SYNC_APPS:
                syncApps(serverResponse);
                break;
            case FETCH_DROP_DOWN_OPTIONS:
                handleDropDownOptions(serverResponse);
                break;
            case GET_USER_IMAGE:
                AsyncTaskExecutor.execute(new ImageLoadTask(this, serverResponse), new String[0], true);
                break;
            case SEND_OFFLINE_RECORDS:
                clearOfflineRecords(serverResponse);
                break;
            case GET_ORIGINAL_MEDIA_CONTENT:
                saveOriginalMedia(serverResponse);
                break;
            case GET_CALRONO_VERSION:
                checkVersion(serverResponse);
                break;
            case READ_UNREAD:
                break;
            default:
                Log.d("calrono", "Unexpected URL!");
        }
    }



    /**
     * Writes the base64 media_data into a per-app folder under external storage: images as
     * Images/Original/<filename>, audio as Audio/<filename>.3gp. Both the folder and the file are
     * checked with isWithin, so an appId or filename whose .. segments resolve outside
     * /Eiris/Media stops the save. For example, appId ../x gives /Eiris/x/Audio and returns early.
     * Any other type value writes nothing.
     */
    private void saveOriginalMedia(JSONObject serverResponse) {
        try {
            String filePath = null;
            String fileName = serverResponse.optString("filename");
            String base64Audio = serverResponse.optString("media_data");
            String type = serverResponse.optString("type");
            String appId = serverResponse.optString("appId");
            File mediaRoot = new File(Environment.getExternalStorageDirectory() + "/Eiris/Media");
            if ("image".equals(type)) {
                File folder = new File(Environment.getExternalStorageDirectory() + "/Eiris/Media/" + appId + "/Images/Original");
                if (!isWithin(mediaRoot, folder)) {
                    return;
                }
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                filePath = folder + "/" + fileName;
                if (!isWithin(folder, new File(filePath))) {
                    return;
                }
                Boolean saved = saveBase64ToFile(base64Audio, filePath);
                if (saved) {
                    onSavedMedia(filePath);
                }
            }
            if ("audio".equals(type)) {
                File folder = new File(Environment.getExternalStorageDirectory() +
                        "/Eiris/Media/" + appId + "/Audio");
                if (!isWithin(mediaRoot, folder)) {
                    return;
                }
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The .3gp suffix is appended to the audio name, so filename rec1 becomes
                // Audio/rec1.3gp.
                filePath = folder + "/" + fileName + ".3gp";
                if (!isWithin(folder, new File(filePath))) {
                    return;
                }
                Boolean saved = saveBase64ToFile(base64Audio, filePath);
                if (saved) {
                    playMediaItem(filePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires the task's activity to be a PlayMedItemActivity; otherwise the cast throws and the
     * catch in saveOriginalMedia absorbs it.
     */
    private void playMediaItem(String filePath) {
        Log.d("activity", "activity");
        ((PlayMedItemActivity) getActivity()).setFilePath(filePath);
        ((PlayMedItemActivity) getActivity()).initPlayer();
    }

    private void onSavedMedia(String filePath) {
        return;
    }

    /**
     * Returns the path of the saved thumbnail. It returns null when type is not thumbnail, when
     * the path leaves the folder, or when decoding or writing fails. For example, userId 42 gives
     * .../Eiris/Users/Images/Thumbnails/42.jpg.
     */
    final String saveUserThumbnail(JSONObject serverResponse) {
        try {
            String filePath = null;
            String userId = serverResponse.optString("userId");
            String base64Thumb = serverResponse.optString("image_data");
            String type = serverResponse.optString("type");
            if ("thumbnail".equals(type)) {
                File folder = new File(Environment.getExternalStorageDirectory() + "/Eiris/Users/Images/Thumbnails");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                filePath = folder + "/" + userId + ".jpg";
                if (!isWithin(folder, new File(filePath))) {
                    return null;
                }
                Boolean saved = saveBase64ToFile(base64Thumb, filePath);
                if (saved) {
                    return filePath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing or false success flag shows the server-error toast instead of storing options.
     */
    private void handleDropDownOptions(JSONObject serverResponse) {
        try {
            if (serverResponse == null || !serverResponse.optBoolean("success")) {
                showRequestFailed();
                return;
            }
            storeDropDownOptions(serverResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a status of Done starts a DatabaseSyncTask, which is registered with
     * NetworkChangeReceiver and run in parallel. Any other status does nothing here.
     */
    private void clearOfflineRecords(JSONObject serverResponse) {
        String status = AppHelper.getJsonString(serverResponse, "status");
        try {
            if ("Done".equals(status)) {
                if (getContext() != null) {
                    DatabaseSyncTask task = new DatabaseSyncTask(this);
                    NetworkChangeReceiver.addTask(task);
                    AsyncTaskExecutor.execute(task, new String[0], true);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("calrono", "Error while executing clearOfflineRecords");
        }
    }

    /**
     * Stores the app list. When status is outdated, it also syncs the payload apps into the
     * account's preferences and commits them synchronously before updating the sync count.
     * activeRequests is reset to 0 on both success and failure. A missing payload makes
     * payload.length() throw, which lands in the catch. runOnUiThread runs SyncRunnable at once,
     * because onPostExecute is already on the UI thread.
     */
    private void syncApps(JSONObject serverResponse) {
        AppSyncHelper syncHelper = new AppSyncHelper(getActivity());
        try {
            saveAppList(syncHelper, serverResponse, DataCache.getString(getActivity(), "currentAccountId"));
            SharedPreferences preferences;
            String accountId;
            if (getActivity() != null) {
                accountId = DataCache.getString(getActivity(), "currentAccountId");
                preferences = AppHelper.getEirisPreferences(getActivity(), accountId);
            }
            else {
                accountId = DataCache.getString(getContext(),"currentAccountId");
                preferences = AppHelper.getEirisPreferences(getContext(), accountId);
            }
            SharedPreferences.Editor editor = preferences.edit();
            JSONArray payload = AppHelper.getJsonArrayOrNull(serverResponse, "payload");
            String status = serverResponse.optString("status");
            saveAppsIfOutdated(syncHelper, payload, status, editor, accountId);
            editor.commit();
            AppHelper.handleAppSyncCount(getActivity(), payload.length());
            AppHelper.activeRequests = 0;
            getActivity().runOnUiThread(new SyncRunnable(this));
        } catch (Exception e) {
            AppHelper.activeRequests = 0;
            e.printStackTrace();
            return;
        }
    }

    /**
     * Any status other than outdated, including null, skips the sync. The caller commits the
     * editor.
     */
    private void saveAppsIfOutdated(AppSyncHelper syncHelper, JSONArray payload, String status, SharedPreferences.Editor editor, String currentAccountId) {
        if (status != null && status.equals("outdated")) {
            syncHelper.syncApps(payload, editor, currentAccountId);
        }
    }

    /**
     * A response without a list key leaves the stored apps as they are.
     */
    private void saveAppList(AppSyncHelper syncHelper, JSONObject serverResponse, String currentAccountId) {
        JSONArray appList = AppHelper.getJsonArrayOrNull(serverResponse, "list");
        if (appList != null) {
            syncHelper.storeApps(appList);
        }
    }

    /**
     * Sends a pluralised count of sent records: notificationCount 3 picks and fills the quantity
     * string for 3. Nothing is sent when the count is 0 or less.
     */
    final void broadcastReportSent() {
        if (AppHelper.notificationCount > 0) {
            Intent intent = new Intent("my-event");
            intent.putExtra("message", getContext().getResources().
                    getQuantityString(R.plurals.toast_records_successfully_sent,
                            AppHelper.notificationCount, AppHelper.notificationCount));
            // setAction replaces the my-event action given to the constructor, so receivers must
            // filter on showReportSendMessage.
            intent.setAction("showReportSendMessage");
            if (getContext() != null) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        }
    }

    final void broadcastClearOfflineDisplayRecords() {
        Intent intent = new Intent("my-event");
        intent.putExtra("message",
                "clear offline records");
        // As above, receivers match clearOfflineDisplayRecords, not my-event.
        intent.setAction("clearOfflineDisplayRecords");
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    final void broadcastAppUpdated() {
        if (getContext() != null) {
            Intent intent = new Intent("update-app-list");
            intent.putExtra("message",
                    "app-updated");
            intent.setAction("update-app-list");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * overridePendingTransition is called right after finish so that the exit uses the given back
     * animations.
     */
    final void closeActivity() {
        if (getProgressDialog() != null) {
            getProgressDialog().dismiss();
        }
        if (getActivity() != null) {
            getActivity().finish();
            activity.overridePendingTransition(R.anim.activti_going_backanmi3,
                    R.anim.activity_going_backanmi4);
        }
    }



    /**
     * Marks the update prompt only when a stored version exists and differs from the server's
     * version field. A missing field reads as an empty string, so it also counts as different.
     */
    private void checkVersion(JSONObject serverResponse) {
        if (getActivity() != null) {
            String currentVersion = (String) AppHelper.getStoredVersion(getActivity());
            String recentVersion = serverResponse.optString("version");
            if (currentVersion != null && !currentVersion.equals(recentVersion)) {
                AppHelper.markPlayStoreUpdateShown(getActivity());
            }
        }
    }

    /**
     * Per-instance cache of app definitions by appId. Copies made by getTask start with an empty
     * cache.
     */
    private HashMap<String, AppDefinition> appDataCache = new HashMap<>();
    /**
     * Copies each received option into the same index of the array given through setOptions, then
     * broadcasts dd options retrieved. A missing options key makes the loop throw, and
     * handleDropDownOptions catches it.
     */
    private void storeDropDownOptions(JSONObject serverResponse) {
        JSONArray options = AppHelper.getJsonArrayOrNull(serverResponse, "options");
        for (int i = 0; i < options.length(); i++) {
            AppHelper.putObjectAt(getOptions(), options.optJSONObject(i), i);
        }
        Intent intent = new Intent("my-event");
        intent.putExtra("message",
                "dd options retrieved");
        intent.setAction("dd options retrieved");
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }


    /**
     * Posts the toast to the UI thread. With no activity, nothing is shown.
     */
    private void showRequestFailed() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ServerErrorToast(this));
        }
    }


    /*
     *  Runs on the UI thread before doInBackground()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * This shows progress updates which will be published via publishProgress call
     */
    @Override
    protected void onProgressUpdate(Void... values) {
    }

    /**
     * Leaves every field unset; getTask fills the copy through setters.
     */
    public HttpAsyncTask() {
    }

    /**
     * Runs the task through AsyncTaskExecutor: params[0] is the URL, params[1] the JSON payload.
     */
    public static void executeTask(HttpAsyncTask task, String[] params, boolean isParallelExecution) {
        AsyncTaskExecutor.execute(task, params, isParallelExecution);
    }

    /**
     * The activity serves both as activity and as context.
     */
    public HttpAsyncTask(Activity activity, RequestType requestType) {
        this.setActivity(activity);
        this.setContext(activity);
        this.setRequestType(requestType);
    }

    @Override
    public String getUrl() {
        return url;
    }

    protected RequestType getRequestType() {
        return requestType;
    }

    protected void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getRequestData() {
        return requestData;
    }

    protected void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    protected ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    protected void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    protected Activity getActivity() {
        return activity;
    }

    protected void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    protected void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    protected JSONArray getOptions() {
        return options;
    }

    protected void setOptions(JSONArray options) {
        this.options = options;
    }

    protected Context getContext() {
        return context;
    }

    protected void setLoadingLayout(RelativeLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    protected RelativeLayout getLoadingLayout() {
        return loadingLayout;
    }

    protected void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    protected void setParams(JSONObject params) {
        this.params = params;
    }

    protected ImageView getImageView() {
        return imageView;
    }

    protected void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Canonical paths resolve .. and symbolic links before comparing. The appended separator stops
     * a sibling such as /a/MediaX from matching base /a/Media, and it also makes a file equal to
     * base return false.
     */
    private static boolean isWithin(File base, File file) throws IOException {
        return file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
    }

    /**
     * Decodes the base64 text and writes the bytes, replacing any existing file, and returns false
     * if opening or writing fails. A malformed base64 string throws from decode, and that
     * exception is left to the caller's catch.
     */
    private Boolean saveBase64ToFile(String base64Input, String filepath) {
        byte[] imageAsBytes = Base64.decode(base64Input, Base64.DEFAULT);

        File file = new File(filepath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(imageAsBytes);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public void setReloadOnSuccess(boolean reloadOnSuccess) {
        this.reloadOnSuccess = reloadOnSuccess;
    }

    /**
     * Executes a fresh copy rather than this instance, so the same handle can be started again
     * after it has run, such as after a token renewal.
     */
    @Override
    public void start() {
        HttpAsyncTask task = getTask();
        task.execute(task.getUrl(), task.getRequestData());
    }

    /**
     * Creates a fresh, not yet executed copy of this request.
     */
    @Override
    public HttpAsyncTask getTask() {
        // Only configuration is copied. lastError and metaData stay unset, and appDataCache and
        // the token handler are new in the copy.
        HttpAsyncTask task = new HttpAsyncTask();
        task.setUrl(this.getUrl());
        task.setRequestData(this.getRequestData());
        task.setProgressDialog(this.getProgressDialog());
        task.setActivity(this.getActivity());
        task.setContext(this.getContext());
        task.setRequestName(this.requestName);
        task.setOptions(this.getOptions());
        task.setShowProgress(this.showProgress);
        task.setLoadingLayout(this.loadingLayout);
        task.setRequestType(this.requestType);
        task.setParams(this.params);
        task.setImageView(this.imageView);
        task.setReloadOnSuccess(reloadOnSuccess);
        return task;
    }
}
