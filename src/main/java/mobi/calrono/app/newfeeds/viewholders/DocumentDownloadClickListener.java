/*
 * Starts downloading one document when its action button is tapped. The model is marked
 * "downloading" and its extension is normalized. The download is handed to
 * FeedViewHolder.downloadDocument with the progress listener, and the button is then hidden.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.app.Activity;
import android.view.View;

import mobi.calrono.app.feedsV2.DocumentDownloader;
import mobi.calrono.app.feedsV2.models.DocumentModel;
import mobi.calrono.appsv2.DownloadListener;

final class DocumentDownloadClickListener implements View.OnClickListener {
    final DocumentModel document;
    final Activity activity;
    final String fileKey;
    final DownloadListener progressListener;
    final DocumentDownloader holder;

    DocumentDownloadClickListener(DocumentModel document, Activity activity, String fileKey, DownloadListener progressListener, DocumentDownloader holder) {
        this.document = document;
        this.activity = activity;
        this.fileKey = fileKey;
        this.progressListener = progressListener;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        document.setStatus("downloading");
        // When the stored extension is empty or longer than four characters, the text after the
        // last dot of the file path is used instead. For example, extension "document" with path
        // "files/report.pdf" gives "pdf". If the path has no dot, lastIndexOf returns -1 and the
        // whole path is used.
        String fileExtension = (document.getExtension().equals("") || document.getExtension().length() > 4) ? document.getFilepath().substring(document.getFilepath().lastIndexOf(".") + 1) : document.getExtension();
        // The normalized extension is written back to the model before the download starts.
        document.setExtension(fileExtension);
        FeedViewHolder.downloadDocument(activity, document, fileKey, progressListener);
        holder.actionButton.setVisibility(View.GONE);
    }
}
