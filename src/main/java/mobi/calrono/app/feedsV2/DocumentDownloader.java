package mobi.calrono.app.feedsV2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The widgets of one document slot of a feed row: download progress, the download action, the
 * file's name and size, and the sections a tap opens or downloads the file from.
 */
public class DocumentDownloader {
    public final ProgressBar progressBar;

    public final TextView percentText;

    public final ImageView actionButton;

    public final TextView fileNameText;

    public final TextView fileSizeText;

    public final View progressSection;

    public final View docSection;

    public DocumentDownloader(ProgressBar progressBar, TextView percentText, ImageView actionButton,
                              TextView fileNameText, TextView fileSizeText, View progressSection,
                              View docSection) {
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.actionButton = actionButton;
        this.fileNameText = fileNameText;
        this.fileSizeText = fileSizeText;
        this.progressSection = progressSection;
        this.docSection = docSection;
    }

    /**
     * Clears what a recycled row may still show of another document's download: no progress, no
     * percentage, and the download action offered again.
     */
    public void reset() {
        progressBar.setProgress(0);
        percentText.setText("");
        progressSection.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
    }
}
