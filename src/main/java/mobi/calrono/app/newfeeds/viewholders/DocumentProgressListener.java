/*
 * Feeds download progress and the outcome of a document download into a DocumentPairViewHolder's
 * first document row. Progress updates that row's bar and percent label, and success marks its
 * first document as local.
 */
package mobi.calrono.app.newfeeds.viewholders;

import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.appsv2.DownloadListener;

class DocumentProgressListener implements DownloadListener {

    @Override
    public void updateProgress(int percentage) {
        this.holder.firstProgressBar.setProgress(percentage);
        this.holder.firstPercentage.setText(percentage + "%");
    }

    @Override
    public void onDownloadResult(boolean isSuccess) {
        if (isSuccess) {
            this.holder.firstDoc.setStatus("local");
        }
        // This also runs on failure, so the adapter redraws the list whether or not the status
        // changed.
        this.adapter.notifyDataSetChanged();
    }

    final DocumentPairViewHolder holder;
    final FeedsAdapter adapter;

    DocumentProgressListener(DocumentPairViewHolder holder, FeedsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
}
