/*
 * Holds one upload's state and replays it to a listener that arrives late. UploadManager drives it
 * through progress, fail and finish, and each of these records the step and passes it on to the
 * current listener, if there is one. setListener brings a new listener up to date from those
 * recorded fields. The post, file info, request data and thumbnail are plain fields set by
 * callers, and UploadManager reads the post and request data when it builds the request.
 */
package mobi.calrono.appsv2.upload;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * One running upload: where it goes ("feeds"), the post it belongs to, the file, its preview,
 * the target of the post, its progress and whoever follows it.
 */
public class UploadState {

    final String type;
    JSONObject post;
    JSONObject fileInfo;
    JSONObject requestData;
    Bitmap thumbnail;
    UploadCallback listener;
    /**
     * The last percent reported, which setListener replays to a listener joining mid-upload.
     */
    int progress;
    boolean failed;
    boolean complete;
    /**
     * The server's answer, kept so that a listener set after finish still receives onResult.
     */
    JSONObject result;

    public UploadState(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public JSONObject getPost() {
        return post;
    }

    public void setPost(JSONObject post) {
        this.post = post;
    }

    public JSONObject getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(JSONObject fileInfo) {
        this.fileInfo = fileInfo;
    }

    public JSONObject getRequestData() {
        return requestData;
    }

    public void setRequestData(JSONObject requestData) {
        this.requestData = requestData;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public UploadCallback getListener() {
        return listener;
    }

    /** A new follower first hears where the upload stands. */
    public void setListener(UploadCallback listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        // Failure is checked first, so a failed upload replays only onError.
        if (failed) {
            listener.onError();
        } else if (complete) {
            // Replays the same three calls, in the same order, that finish makes to a listener
            // already present.
            listener.onProgress(100);
            listener.onUploadComplete(this);
            if (result != null) {
                listener.onResult(result);
            }
        } else {
            // The upload is still running: the listener gets the last recorded percent, for
            // example 0 right after startUpload's progress(0).
            listener.onProgress(progress);
        }
    }

    void progress(int percent) {
        progress = percent;
        if (listener != null) listener.onProgress(percent);
    }

    void fail() {
        failed = true;
        if (listener != null) listener.onError();
    }

    void finish(JSONObject response) {
        complete = true;
        // The progress is set to 100 as well, so the recorded state agrees with what the listener
        // is told.
        progress = 100;
        result = response;
        if (listener != null) {
            listener.onProgress(100);
            listener.onUploadComplete(this);
            listener.onResult(response);
        }
    }
}
