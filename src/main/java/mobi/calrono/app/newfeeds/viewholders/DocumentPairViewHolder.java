/*
 * A feed row that shows the first two documents of a post side by side, with a "+N more" label for
 * any others. The two document containers reuse the same child ids, so the constructor looks up
 * each sub-view inside its own container. It then groups each slot's views into a
 * DocumentDownloader and gives each slot its own progress listener. bindFeedItem resets both
 * downloaders, stores the two documents in fields the listeners read, binds each one through the
 * inherited bindDocument, sets the file-type icons and routes whole-row clicks to the title click
 * listener.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feedsV2.DocumentDownloader;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.DocumentModel;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.SemiBoldTextView;
import mobi.calrono.appsv2.DownloadListener;

public class DocumentPairViewHolder extends FeedViewHolder {
    private final TextView moreText;
    View firstDocView;
    View secondDocView;
    private View firstDocSection;
    private View secondDocSection;
    private SemiBoldTextView firstFileName;
    private SemiBoldTextView secondFileName;
    private TextView firstFileSize;
    private TextView secondFileSize;
    /**
     * The progress bars, percentage labels and document fields have package visibility because the
     * per-slot progress listeners write to them directly.
     */
    ProgressBar firstProgressBar;
    ProgressBar secondProgressBar;
    private View firstProgressSection;
    private View secondProgressSection;
    TextView firstPercentage;
    TextView secondPercentage;
    ImageView firstFileTypeImage;
    ImageView secondFileTypeImage;
    ImageView firstActionBtn;
    ImageView secondActionBtn;
    /**
     * Reassigned on each bind. A listener's result callback updates whichever document is bound at
     * that moment; for example, DownloadProgressListener sets secondDoc's status.
     */
    DocumentModel firstDoc;
    DocumentModel secondDoc;
    View feedItemView;
    View bottomSectionView;
    DocumentDownloader firstDocHolder;
    DocumentDownloader secondDocHolder;
    DownloadListener firstDocListener;
    DownloadListener secondDocListener;

    public DocumentPairViewHolder(View itemView, final Fragment fragment, final FeedsAdapter listener) {
        super(itemView, fragment, listener);
        firstDocView = itemView.findViewById(R.id.singleDoc);
        secondDocView = itemView.findViewById(R.id.secondDoc);
        moreText = itemView.findViewById(R.id.more);
        firstFileName = firstDocView.findViewById(R.id.fileName);
        firstFileSize = firstDocView.findViewById(R.id.fileSize);
        firstProgressBar = firstDocView.findViewById(R.id.circle_progress_bar);
        firstPercentage = firstDocView.findViewById(R.id.downloadPercentage);
        firstProgressSection = firstDocView.findViewById(R.id.progressSection);
        firstActionBtn = firstDocView.findViewById(R.id.actionBtn);
        firstFileTypeImage = firstDocView.findViewById(R.id.fileTypeImage);
        firstDocSection = firstDocView.findViewById(R.id.docSection);
        secondFileName = secondDocView.findViewById(R.id.fileName);
        secondFileSize = secondDocView.findViewById(R.id.fileSize);
        secondProgressBar = secondDocView.findViewById(R.id.circle_progress_bar);
        secondPercentage = secondDocView.findViewById(R.id.downloadPercentage);
        secondProgressSection = secondDocView.findViewById(R.id.progressSection);
        secondActionBtn = secondDocView.findViewById(R.id.actionBtn);
        secondDocSection = secondDocView.findViewById(R.id.docSection);
        secondFileTypeImage = secondDocView.findViewById(R.id.fileTypeImage);
        feedItemView = itemView.findViewById(R.id.feedItem);
        bottomSectionView = itemView.findViewById(R.id.bottomSection);
        firstDocHolder = new DocumentDownloader(firstProgressBar, firstPercentage, firstActionBtn, firstFileName, firstFileSize, firstProgressSection, firstDocSection);
        secondDocHolder = new DocumentDownloader(secondProgressBar, secondPercentage, secondActionBtn, secondFileName, secondFileSize, secondProgressSection, secondDocSection);
        // The second slot's listener, DownloadProgressListener, writes only to secondProgressBar,
        // secondPercentage and secondDoc.
        firstDocListener = new DocumentProgressListener(this, listener);
        secondDocListener = new DownloadProgressListener(this, listener);
    }

    @Override
    public void bindFeedItem(int position, BaseFeedsModel model) {
        super.bindFeedItem(position, model);
        // Both slot holders are reset on every bind, including when the post has fewer than two
        // documents and nothing else is bound to them.
        firstDocHolder.reset();
        secondDocHolder.reset();
        List<DocumentModel> docs = model.getDocs();
        // At least two documents are required. With a null list, one document or none, only the
        // "more" label is hidden, and firstDoc and secondDoc keep the values from any earlier
        // bind.
        if (docs != null && docs.size() > 1) {
            firstDoc = docs.get(0);
            secondDoc = docs.get(1);
            bindDocument(fragment.getActivity(), firstDoc, firstDocHolder, firstDocListener, listener);
            bindDocument(fragment.getActivity(), secondDoc, secondDocHolder, secondDocListener, listener);
            // The icon type comes from the filename suffix after the last dot. For example,
            // "notes.v2.docx" gives "docx", and a name with no dot yields the whole name because
            // lastIndexOf returns -1.
            String firstExt = docs.get(0).getFilename().substring(docs.get(0).getFilename().lastIndexOf(".") + 1);
            String secondExt = docs.get(1).getFilename().substring(docs.get(1).getFilename().lastIndexOf(".") + 1);
            firstFileTypeImage.setImageResource(FeedFileUtils.getFileIconResId(firstExt));
            secondFileTypeImage.setImageResource(FeedFileUtils.getFileIconResId(secondExt));
            if (docs.size() > 2) {
                // Counts only the documents beyond the two shown; five documents display "+3
                // more".
                moreText.setText("+" + (docs.size() - 2) + " more");
                moreText.setVisibility(View.VISIBLE);
            } else {
                moreText.setVisibility(View.GONE);
            }
        } else {
            moreText.setVisibility(View.GONE);
        }

        // A new title click listener is created for each of the three views on every bind, all
        // tied to the current model.
        moreText.setOnClickListener(createTitleClickListener(model));
        feedItemView.setOnClickListener(createTitleClickListener(model));
        bottomSectionView.setOnClickListener(createTitleClickListener(model));
    }
}
