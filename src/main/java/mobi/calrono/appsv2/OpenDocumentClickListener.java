package mobi.calrono.appsv2;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

/**
 * A file path saved on the record takes priority over the copy named from the URL's uuid and
 * extension.
 */
class OpenDocumentClickListener implements View.OnClickListener{

    final DocumentAdapter.DocumentViewHolder holder;

    OpenDocumentClickListener(DocumentAdapter.DocumentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        JSONObject fileInfo = holder.adapter.items.optJSONObject(position);
        String fileId = AppHelper.uuidFromUrl(fileInfo.optString("filepath"));
        String fileName = fileId + "." + fileInfo.optString("fileExtension");
        if(new File(FeedFileUtils.getOrCreateDocumentPath(holder.adapter.activity.getApplicationContext(), fileInfo.optString("localFilePath"))).exists()){
            AppActivity.openDownloadedFile2(holder.adapter.activity, fileInfo.optString("localFilePath"));
        }
        else if(new File(FeedFileUtils.getOrCreateDocumentPath(holder.adapter.activity.getApplicationContext(), fileName)).exists()) {
            AppActivity.openDownloadedFile(holder.adapter.activity, fileName);
        }
        else {
            // When neither file exists, "local" is set to false and the list is redrawn so the row
            // no longer counts as downloaded.
            Toast.makeText(holder.adapter.activity, R.string.media_file_not_found, Toast.LENGTH_LONG).show();
            AppHelper.putJsonValue(fileInfo, "local", false);
            holder.adapter.notifyDataSetChanged();
        }
    }
}
