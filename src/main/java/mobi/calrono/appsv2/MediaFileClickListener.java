/*
 * Opens the document bound to a media view holder through the activity of the holder's adapter,
 * choosing between a stored local path and a file name built from the remote path.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

/** Opens a downloaded document of the media field. */
class MediaFileClickListener implements View.OnClickListener {
    final MediaFieldAdapter.DocumentViewHolder holder;

    MediaFileClickListener(MediaFieldAdapter.DocumentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        JSONObject item = holder.item;
        // A missing localFilePath reads as "" here, so it takes the else branch; that branch
        // builds a name from uuidFromUrl of filepath, then a dot, then fileExtension.
        if (!item.optString("localFilePath").equals("")) {
            AppActivity.openDownloadedFile2(holder.adapter.activity, item.optString("localFilePath"));
        } else {
            AppActivity.openDownloadedFile(holder.adapter.activity, AppHelper.uuidFromUrl(item.optString("filepath")) + "." + item.optString("fileExtension"));
        }
    }
}
