/*
 * Click handler for a feed file attachment. It works out the local file name and, if no file of
 * that name exists under filePath, starts a download with FeedFileUtils.startDownloadTask, passing
 * the icon, progress bar, status text and container for it to update. If the file is already
 * there, it reports success at once through the ResultCallback.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.calrono.app.feeds.adapter.ResultCallback;
import mobi.calrono.app.permissions.PermissionHelper;

import org.json.JSONObject;

final class FileDownloadClickListener implements View.OnClickListener {
    /**
     * fileJson describes the attachment and parentJson the item it belongs to; both are passed to
     * name resolution and to the download.
     */
    final JSONObject fileJson;
    final JSONObject parentJson;
    final String fileId;
    final FeedBaseActivity activity;
    final String filePath;
    final ImageView icon;
    final ProgressBar progressBar;
    final TextView statusView;
    final FrameLayout container;
    final ResultCallback callback;

    FileDownloadClickListener(JSONObject fileJson, JSONObject parentJson, String fileId,
                               FeedBaseActivity activity, String filePath, ImageView icon,
                               ProgressBar progressBar, TextView statusView, FrameLayout container,
                               ResultCallback callback) {
        this.fileJson = fileJson;
        this.parentJson = parentJson;
        this.fileId = fileId;
        this.activity = activity;
        this.filePath = filePath;
        this.icon = icon;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        String actualFileName = fileJson.optString("actual_filename");
        // resolveFileName also receives both JSON objects and the file id, so the name checked may
        // differ from actual_filename.
        String tentativeFileName = FeedFileUtils.resolveFileName(actualFileName, fileJson, parentJson, fileId);
        if (!FeedFileUtils.isFileAvailable(activity, tentativeFileName, filePath)) {
            // On Android 6.0 and later the download starts only when PermissionHelper reports
            // write access as granted; older versions start it at once.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PermissionHelper permissionHelper = new PermissionHelper(activity);
                if (permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 321)) {
                    FeedFileUtils.startDownloadTask(activity, fileJson, icon, progressBar, statusView,
                            container, callback, parentJson, fileId);
                }
            } else {
                FeedFileUtils.startDownloadTask(activity, fileJson, icon, progressBar, statusView,
                        container, callback, parentJson, fileId);
            }
        } else {
            // An existing file counts as success with an empty message, and nothing is downloaded
            // again.
            callback.onResult(true, "");
        }
    }
}
