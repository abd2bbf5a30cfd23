/*
 * Writes the result that FeedFileUtils reports for a single-document row back into the document
 * JSON and the row's progress views. The outcome is stored as the string locally_present, and the
 * document is put back at index 0 of docs. The adapter is then told to rebind, so that
 * SingleDocViewHolder.bindItem picks the matching path.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;

import mobi.calrono.app.feeds.FeedFileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SingleDocDownloadCallback implements ResultCallback {
    final SingleDocViewHolder holder;
    final JSONObject filesData;
    final JSONArray docs;

    SingleDocDownloadCallback(SingleDocViewHolder holder, JSONObject filesData, JSONArray docs) {
        this.holder = holder;
        this.filesData = filesData;
        this.docs = docs;
    }

    @Override
    public void onResult(boolean success, String actualFileName) {
        if (success) {
            try {
                filesData.put("locally_present", "true");
                docs.put(0, filesData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.progressSection.setVisibility(View.GONE);
            // After success, the reported file name is dropped from the adapter's voterIds.
            holder.activity.feedAdapter.voterIds = FeedFileUtils.removeFromArray(
                    holder.activity.feedAdapter.voterIds, actualFileName);
        } else {
            try {
                filesData.put("locally_present", "false");
                docs.put(0, filesData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // After failure, only the action button remains visible in the progress section.
            holder.progressSection.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.downloadPercentageText.setVisibility(View.GONE);
        }
        holder.activity.feedAdapter.notifyDataSetChanged();
    }
}
