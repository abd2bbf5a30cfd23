/*
 * Receives download callbacks for the second document slot of a DocumentPairViewHolder. Progress
 * goes to that slot's bar and percentage label. A successful result marks the currently bound
 * second document "local" before the whole adapter is refreshed.
 */
package mobi.calrono.app.newfeeds.viewholders;

import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.appsv2.DownloadListener;

class DownloadProgressListener implements DownloadListener {
    final DocumentPairViewHolder holder;
    final FeedsAdapter feedAdapter;

    DownloadProgressListener(DocumentPairViewHolder holder, FeedsAdapter feedAdapter) {
        this.holder = holder;
        this.feedAdapter = feedAdapter;
    }

    @Override
    public void updateProgress(int percent) {
        holder.secondProgressBar.setProgress(percent);
        holder.secondPercentage.setText(percent + "%");
    }

    @Override
    public void onDownloadResult(boolean success) {
        if (success) {
            holder.secondDoc.setStatus("local");
        }
        // The refresh also runs on failure, so the row is redrawn from the model's unchanged
        // status.
        feedAdapter.notifyDataSetChanged();
    }
}
