/*
 * Starts a background download of the attachment shown in a row when the row's control is tapped,
 * but only if no download is already attached to that row. The attachment's JSON is read from the
 * progress section's tag. When write-storage permission is granted, the new task is stored on the
 * holder, registered under an id derived from the file path, and run on the shared thread pool.
 * Otherwise the activity is asked to request the permission.
 */
package mobi.calrono.appsv2;

import android.Manifest;
import android.os.AsyncTask;
import android.view.View;

import androidx.core.app.ActivityCompat;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.permissions.PermissionHelper;

import org.json.JSONObject;

class AttachmentDownloadClickListener implements View.OnClickListener {
    final DownloadCenter.AttachmentHolder holder;

    AttachmentDownloadClickListener(DownloadCenter.AttachmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        JSONObject attachment = (JSONObject) holder.progressSection.getTag();//json object


        String key = AppHelper.uuidFromUrl(attachment.optString("filepath"));

        // A non-null holder.download means this row already started a download, so further taps do
        // nothing.
        if(holder.download==null ){//if running, ignore
            PermissionHelper helper = new PermissionHelper(holder.downloadCenter.activity);
            if(helper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,321)){
                holder.downloadPercentage.setText("0%");
                holder.download = new FileDownloadTask(holder.downloadCenter.activity.getApplicationContext(),holder);
                // The task is registered under the id that AppHelper.uuidFromUrl derives from the
                // attachment's filepath.
                AppActivity.register(key, holder.download);
                holder.download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, attachment.optString("filepath"),attachment.optString("fileExtension"));
                // The action button is hidden only after the task starts, so a denied permission
                // leaves it visible for another try.
                holder.actionButton.setVisibility(View.GONE);
            } else {
                ActivityCompat.requestPermissions(holder.downloadCenter.activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1111);
            }

        }
    }
}
