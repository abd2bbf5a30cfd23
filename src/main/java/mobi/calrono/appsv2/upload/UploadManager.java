package mobi.calrono.appsv2.upload;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.HashMap;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

/**
 * Keeps the uploads by file uuid and runs them: the video goes to the server in one multipart
 * post with the post that carries it (feeds/post/), and the upload's followers hear each step.
 */
public class UploadManager {

    private static final HashMap<String, UploadState> uploads = new HashMap<>();

    public static void putUpload(String fileUuid, UploadState state) {
        uploads.put(fileUuid, state);
    }

    public static UploadState getUpload(String fileUuid) {
        return uploads.get(fileUuid);
    }

    public static void startUpload(Context context, String filePath, String fileUuid) {
        final UploadState state = uploads.get(fileUuid);
        if (state == null) {
            return;
        }
        MultipartEntityBuilder entity = MultipartEntityBuilder.create();
        entity.addBinaryBody(fileUuid, new File(filePath));
        JSONObject data = AppHelper.parseJsonObject(state.getPost().toString());
        if (state.getRequestData() != null) {
            AppHelper.putJsonValue(data, "target", state.getRequestData());
        }
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "data", data);
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "feeds/post/");
        state.progress(0);
        new HttpRequestTask(context.getApplicationContext(), (response, statusCode) -> {
            JSONObject json = statusCode == 200 ? AppHelper.parseJsonObject(response) : null;
            if (json != null && json.optBoolean("success")) {
                // The followers find the posted row again by the upload's temp id.
                AppHelper.putJsonValue(json, "temp_id", state.getPost().optString("temp_id"));
                state.finish(json);
            } else {
                state.fail();
            }
        }, 2, entity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }
}
