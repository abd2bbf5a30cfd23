/*
 * Handles the result that FeedFileUtils passes back for one slot of a two-document row. It stores
 * the outcome as the string locally_present on the document and puts the document back into
 * documents at docIndex. It then sets that slot's progress views and asks the adapter to rebind,
 * so that MultiDocViewHolder.bindItem reads the new flag and picks its path.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;

import mobi.calrono.app.feeds.FeedFileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MultiDocDownloadCallback implements ResultCallback {
    final MultiDocViewHolder holder;
    final JSONObject document;
    final JSONArray documents;
    final int docIndex;

    MultiDocDownloadCallback(MultiDocViewHolder holder, JSONObject document, JSONArray documents, int docIndex) {
        this.holder = holder;
        this.document = document;
        this.documents = documents;
        this.docIndex = docIndex;
    }

    @Override
    public void onResult(boolean success, String actualFileName) {
        if (success) {
            try {
                document.put("locally_present", "true");
                // A JSONException is only printed, and the view updates below still run.
                documents.put(docIndex, document);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.progressSections[docIndex].setVisibility(View.GONE);
            // After success, the reported file name is removed from the adapter's voterIds through
            // FeedFileUtils.removeFromArray.
            holder.activity.feedAdapter.voterIds = FeedFileUtils.removeFromArray(
                    holder.activity.feedAdapter.voterIds, actualFileName);
        } else {
            try {
                document.put("locally_present", "false");
                documents.put(docIndex, document);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // After failure, the progress section stays visible with only its action button
            // showing.
            holder.progressSections[docIndex].setVisibility(View.VISIBLE);
            holder.actionButtons[docIndex].setVisibility(View.VISIBLE);
            holder.progressBars[docIndex].setVisibility(View.GONE);
            holder.percentageViews[docIndex].setVisibility(View.GONE);
        }
        holder.activity.feedAdapter.notifyDataSetChanged();
    }
}
