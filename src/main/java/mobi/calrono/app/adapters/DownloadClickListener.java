/*
 * Starts the download for a file row when its progress area is tapped and the row's holder has no
 * task attached. With storage permission it creates a FileDownloadTask, registers it under the
 * file's id so that rebound rows can find it again, and runs it. Without permission it asks the
 * user instead, and a later tap has to start the download.
 */
package mobi.calrono.app.adapters;

import android.Manifest;
import android.os.AsyncTask;
import android.view.View;

import androidx.core.app.ActivityCompat;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.permissions.PermissionHelper;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.FileDownloadTask;

import org.json.JSONObject;

class DownloadClickListener implements View.OnClickListener {
    final MediaGridAdapter.ViewHolder viewHolder;
    final String extension;

    DownloadClickListener(MediaGridAdapter.ViewHolder viewHolder, String extension) {
        this.viewHolder = viewHolder;
        this.extension = extension;
    }

    @Override
    public void onClick(View view) {
        // The row's item is the tag that bind puts on progressSection.
        JSONObject item = (JSONObject) viewHolder.progressSection.getTag();
        String externalId = AppHelper.uuidFromUrl(item.optString("filepath"));

        if (viewHolder.downloadTask == null) {
            PermissionHelper permissionHelper = new PermissionHelper(viewHolder.adapter.activity);

            if (permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 321)) {
                viewHolder.downloadPercentage.setText("0%");
                viewHolder.downloadTask = new FileDownloadTask(viewHolder.adapter.activity.getApplicationContext(), viewHolder);
                AppActivity.register(externalId, viewHolder.downloadTask);
                // The shared thread pool lets several downloads run at once instead of one after
                // another.
                viewHolder.downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        item.optString("filepath"), extension);
                viewHolder.actionButton.setVisibility(View.GONE);
            } else {
                ActivityCompat.requestPermissions(viewHolder.adapter.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1111);
            }
        }
    }
}
