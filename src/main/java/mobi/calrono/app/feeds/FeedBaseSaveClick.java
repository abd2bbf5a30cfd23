/*
 * Click handler that opens a feed document already on the device, reporting through the
 * ResultCallback when it cannot. It acts only when FeedFileUtils.isNotDownloaded returns true for
 * the file id; it then opens the file if it exists under the given name and path, and otherwise
 * reports failure.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.view.View;

import mobi.calrono.app.feeds.adapter.ResultCallback;
import mobi.calrono.app.permissions.PermissionHelper;

final class FeedBaseSaveClick implements View.OnClickListener {
    final FeedBaseActivity activity;
    final String fileId;
    final String fileName;
    final String filePath;
    final ResultCallback callback;

    FeedBaseSaveClick(FeedBaseActivity activity, String fileId, String fileName,
                       String filePath, ResultCallback callback) {
        this.activity = activity;
        this.fileId = fileId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // When isNotDownloaded returns false, the click does nothing at all.
        if (FeedFileUtils.isNotDownloaded(activity, fileId)) {
            if (FeedFileUtils.isFileAvailable(activity, fileName, filePath)) {
                // From Android 6.0 runtime permissions apply, so the document opens only when
                // PermissionHelper reports read access as granted; older versions open it
                // directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    PermissionHelper permissionHelper = new PermissionHelper(activity);
                    if (permissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            320)) {
                        FeedFileUtils.openDocument(activity, fileName, filePath, callback);
                    }
                } else {
                    FeedFileUtils.openDocument(activity, fileName, filePath, callback);
                }
            } else {
                // A missing file is reported as false with an empty message.
                callback.onResult(false, "");
            }
        }
    }
}
