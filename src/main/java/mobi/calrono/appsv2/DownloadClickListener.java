package mobi.calrono.appsv2;

import android.os.AsyncTask;
import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

/** Downloads a document of the media field; the row shows the progress. */
class DownloadClickListener implements View.OnClickListener {
    final MediaFieldAdapter.DocumentViewHolder holder;

    DownloadClickListener(MediaFieldAdapter.DocumentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.download != null) {
            return;
        }
        JSONObject item = (JSONObject) holder.progressSection.getTag();
        String key = AppHelper.uuidFromUrl(item.optString("filepath"));
        holder.downloadPercentage.setText("0%");
        holder.download = new FileDownloadTask(holder.adapter.activity.getApplicationContext(), holder);
        AppActivity.register(key, holder.download);
        holder.download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.optString("filepath"), item.optString("fileExtension"));
        holder.actionButton.setVisibility(View.GONE);
    }
}
