/*
 * Click handler that starts a download for the attachment row behind a holder. It reads the file
 * info from the progress section's tag. It then starts a FileDownloadTask with the holder as its
 * listener and registers it with AppActivity.
 */
package mobi.calrono.appsv2;

import android.Manifest;
import android.os.AsyncTask;
import android.view.View;

import androidx.core.app.ActivityCompat;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.permissions.PermissionHelper;

import org.json.JSONObject;

class DownloadDocumentClickListener implements View.OnClickListener{

    final DownloadCenter.AttachmentHolder holder;

    DownloadDocumentClickListener(DownloadCenter.AttachmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // The progress section's tag must hold a JSONObject with "filepath" and "fileExtension";
        // otherwise the cast or the later calls fail.
        JSONObject fileInfo = (JSONObject)holder.progressSection.getTag();
        String fileName = AppHelper.uuidFromUrl(fileInfo.optString("filepath"));
        // A non-null download means one is already running for this row, so a second tap does
        // nothing.
        if(holder.download  == null){
            // If the PermissionHelper check fails, the write-storage permission is requested with
            // request code 1111 and no download starts on this tap.
            if(new PermissionHelper(holder.downloadCenter.activity).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 321)) {
                holder.downloadPercentage.setText("0%");
                holder.download = new FileDownloadTask(holder.downloadCenter.activity.getApplicationContext(), holder);
                // The task is registered under the id taken from the file path, the same id
                // FileDownloadTask uses to unregister when it finishes.
                AppActivity.register(fileName, holder.download);
                holder.download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileInfo.optString("filepath"), fileInfo.optString("fileExtension"));
                holder.actionButton.setVisibility(View.GONE);
            }
            else{
                ActivityCompat.requestPermissions(holder.downloadCenter.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1111);
            }
        }

    }
}
