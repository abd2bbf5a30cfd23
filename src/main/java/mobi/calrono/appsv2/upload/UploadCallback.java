package mobi.calrono.appsv2.upload;

import org.json.JSONObject;

/**
 * Follows an upload: its progress in percent, a failure, the end of the file transfer and the
 * server's answer to the post that carries the file.
 */
public interface UploadCallback {
    void onProgress(int progress);

    void onError();

    void onUploadComplete(UploadState uploadState);

    void onResult(JSONObject response);
}
