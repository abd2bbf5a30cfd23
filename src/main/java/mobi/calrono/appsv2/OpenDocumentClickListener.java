/*
 * Opens the document for a list row when its file exists on the device. It first tries the row's
 * "localFilePath", then the name built from the file path id and "fileExtension". If neither file
 * exists, it shows a toast, sets the row's "local" flag to false and refreshes the list.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class OpenDocumentClickListener implements View.OnClickListener{

    final DownloadCenter.AttachmentHolder holder;

    OpenDocumentClickListener(DownloadCenter.AttachmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold the row position as an Integer; it indexes the download
        // center's items.
        int position = (Integer) v.getTag();
        JSONObject fileInfo = holder.downloadCenter.items.optJSONObject(position);
        String fileId = AppHelper.uuidFromUrl(fileInfo.optString("filepath"));
        // For example, extension "pdf" gives "<id>.pdf", the same name FileDownloadTask writes.
        String fileName = fileId + "." + fileInfo.optString("fileExtension");
        if(new File(FeedFileUtils.getOrCreateDocumentPath(holder.downloadCenter.activity.getApplicationContext(), fileInfo.optString("localFilePath"))).exists()){
            AppActivity.openDownloadedFile2(holder.downloadCenter.activity, fileInfo.optString("localFilePath"));
        }
        else if(new File(FeedFileUtils.getOrCreateDocumentPath(holder.downloadCenter.activity.getApplicationContext(), fileName)).exists()) {
            AppActivity.openDownloadedFile(holder.downloadCenter.activity, fileName);
        }
        else {
            Toast.makeText(holder.downloadCenter.activity, R.string.media_file_not_found, Toast.LENGTH_LONG).show();
            // Clearing "local" and notifying the adapter lets the row show as not downloaded
            // again.
            AppHelper.putJsonValue(fileInfo, "local", false);
            holder.downloadCenter.notifyDataSetChanged();
        }
    }
}
