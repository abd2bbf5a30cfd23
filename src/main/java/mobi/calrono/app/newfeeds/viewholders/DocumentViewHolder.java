/*
 * Shows the first document attached to a feed item as a file row with name, size, file-type icon
 * and a circular progress indicator. The constructor looks up the views and hands them to a single
 * DocumentDownloader, which bindFeedItem resets before each rebind. The holder passes itself into
 * bindDocument and implements DownloadListener. updateProgress draws into the same bar and percent
 * label the downloader was given. A successful onDownloadResult marks the bound document as local
 * and calls notifyDataSetChanged on the inherited listener.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feedsV2.DocumentDownloader;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.DocumentModel;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.SemiBoldTextView;
import mobi.calrono.appsv2.DownloadListener;

import androidx.fragment.app.Fragment;

public class DocumentViewHolder extends FeedViewHolder implements DownloadListener {

    DocumentModel document;
    private SemiBoldTextView fileNameView;
    private TextView fileSizeText;
    private View docProgressSection;
    private ProgressBar progressBar;
    private TextView downloadPercentText;
    DocumentDownloader documentDownloader;
    ImageView actionButton;
    private View docSection;
    private View feedItemView;
    ImageView fileTypeImage;
    private View bottomSection;


    public DocumentViewHolder(View itemView, Fragment fragment, FeedsAdapter adapter) {
        super(itemView, fragment, adapter);
        fileNameView = itemView.findViewById(R.id.fileName);
        fileSizeText = itemView.findViewById(R.id.fileSize);
        progressBar = itemView.findViewById(R.id.circle_progress_bar);

        downloadPercentText = itemView.findViewById(R.id.downloadPercentage);
        docProgressSection = itemView.findViewById(R.id.progressSection);
        actionButton = itemView.findViewById(R.id.actionBtn);
        docSection = itemView.findViewById(R.id.docSection);
        feedItemView = itemView.findViewById(R.id.feedItem);
        fileTypeImage = itemView.findViewById(R.id.fileTypeImage);
        bottomSection = itemView.findViewById(R.id.bottomSection);
        // One downloader is built per holder and reused for every item this recycled holder shows,
        // which is why bindFeedItem resets it on each bind.
        this.documentDownloader = new DocumentDownloader(this.progressBar, this.downloadPercentText, this.actionButton, this.fileNameView, this.fileSizeText, this.docProgressSection, this.docSection);

    }

    @Override
    public void bindFeedItem(int position, BaseFeedsModel item) {
        super.bindFeedItem(position, item);
        // The downloader is reset before the new document is bound, so nothing carries over from
        // the item this holder showed before.
        documentDownloader.reset();
        List<DocumentModel> documents = item.getDocs();
        // Only the first document is used. A null or empty list skips the document binding and the
        // icon, but the click listeners below are still set.
        if (documents != null && documents.size() > 0) {
            document = documents.get(0);
            bindDocument(super.fragment.getActivity(), document, documentDownloader, this, listener);
            String name = documents.get(0).getFilename();
            // The extension is the text after the last dot, so "report.v2.pdf" gives "pdf". A name
            // with no dot gives the whole name, because lastIndexOf returns -1 and substring then
            // starts at 0.
            String fileExt = name.substring(documents.get(0).getFilename().lastIndexOf(".") + 1);

            fileTypeImage.setImageResource(FeedFileUtils.getFileIconResId(fileExt));
        }
        // Both the item body and the bottom section open the item through the same title click
        // handling from the base holder.
        feedItemView.setOnClickListener(createTitleClickListener(item));
        bottomSection.setOnClickListener(createTitleClickListener(item));
    }

    @Override
    public void updateProgress(int percentage) {
        this.progressBar.setProgress(percentage);
        this.downloadPercentText.setText(percentage + "%");
    }

    @Override
    public void onDownloadResult(boolean isSuccess) {
        // On failure nothing is marked or refreshed, so the progress views keep whatever they last
        // showed.
        if (isSuccess) {
            document.setStatus("local");
            this.listener.notifyDataSetChanged();
        }
    }
}
