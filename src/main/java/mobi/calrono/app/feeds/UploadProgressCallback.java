/*
 * Shows download progress for one document of a post in FeedItemDetail. On success it marks the
 * document local, hides its progress container and saves the post through the post DAO.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.calrono.app.feedsV2.models.DocumentModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.DownloadListener;

class UploadProgressCallback implements DownloadListener {
    final FeedItemDetail detail;
    final TextPostModel post;
    final DocumentModel document;
    final ProgressBar progressBar;
    final TextView percentText;
    final View container;
    UploadProgressCallback(FeedItemDetail detail, ProgressBar progressBar, TextView percentText,
                           DocumentModel model, View container, TextPostModel post) {
        this.detail=detail;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.document=model;
        this.container=container;
        this.post=post;
    }

    @Override
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // Example: progress 42 shows 42 followed by the percent symbol string.
        percentText.setText(progress+detail.getString(R.string.percent_symbol));

    }

    @Override
    public void onDownloadResult(boolean result) {
        // A failed download leaves the progress views visible and the document status unchanged.
        if(result){
            document.setStatus("local");
            container.setVisibility(View.GONE);
            // Saves the post passed in, not the document on its own.
            CalronoDBTools.getInstance(detail.getApplicationContext()).getPostDao().updateTextPost(post);
        }

    }
}
