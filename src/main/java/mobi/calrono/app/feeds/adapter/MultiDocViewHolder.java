/*
 * Binds a feed row that shows up to two attached documents and a link to the rest. bindViews
 * allocates the per-slot arrays and finds each slot's views. bindItem then fills slot 0 and slot 1
 * from the item's docs array and checks FeedFileUtils.isFileAvailable once per document. It hands
 * the slot's views to FeedFileUtils together with a MultiDocDownloadCallback, which writes results
 * back into the same JSON. All arrays are indexed by slot number, so bindViews must run before
 * bindItem.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiDocViewHolder extends FeedViewHolder {

    /**
     * PostClickListener uses this as its request code, which is 2; the arrays in bindViews are
     * sized with the literal 2, not with this field.
     */
    static int MAX_DOCS = 2;
    private View[] docViews;
    private SemiBoldAutoHideTextView[] fileNameViews;
    private TextView[] fileSizeViews;
    /**
     * DOWNLOAD PROGRESS UI
     ****/
    TextView[] percentageViews;
    private ImageView[] fileTypeImages;
    /**
     * This field, percentageViews, actionButtons and progressBars are package-private so that
     * MultiDocDownloadCallback can set each slot's visibility by index.
     */
    FrameLayout[] progressSections;
    ImageView[] actionButtons;
    ProgressBar[] progressBars;
    /**
     * DOWNLOAD PROGRESS UI
     ****/

    private TextView moreFilesText;

    /**
     * Per-slot values from the last bindItem call, indexed like the view arrays.
     */
    private String[] fileNames;
    private String[] fileSizes;
    private String[] fileExtensions;
    private String[] actualFileNames;
    private String[] ownerIds;

    public MultiDocViewHolder(FeedBaseActivity activity, FeedAdapter adapter) {
        super(activity, adapter);
    }

    private View.OnClickListener createMoreClickListener(int position, JSONObject data) {
        return new PostClickListener(this, position, data);
    }

    /**
     * Used when the document is not marked locally present. It passes slot docIndex's progress
     * views and a fresh callback to FeedFileUtils.bindDownloadState.
     */
    private void bindDocument(JSONObject filesData, int docIndex, JSONArray docs,
                             JSONObject data, String title) {
        FeedFileUtils.bindDownloadState(activity, filesData,
                percentageViews[docIndex], actionButtons[docIndex],
                progressBars[docIndex], progressSections[docIndex],
                createCallback(docIndex, filesData, docs), data, title);
    }

    @Override
    public void bindViews(View itemView) {
        super.bindViews(itemView);

        docViews = new View[2];
        fileNameViews = new SemiBoldAutoHideTextView[2];
        fileSizeViews = new TextView[2];
        percentageViews = new TextView[2];
        fileTypeImages = new ImageView[2];
        progressSections = new FrameLayout[2];
        actionButtons = new ImageView[2];
        progressBars = new ProgressBar[2];

        fileNames = new String[2];
        fileSizes = new String[2];
        fileExtensions = new String[2];
        actualFileNames = new String[2];
        ownerIds = new String[2];
        moreFilesText = (TextView) itemView.findViewById(R.id.more);

        for (int i = 0; i < 2; i++) {
            if (i != 0) {
                // Slot 0 is read from R.id.singleDoc and slot 1 from R.id.secondDoc. The per-slot
                // views are then looked up inside that container.
                this.docViews[i] = itemView.findViewById(R.id.secondDoc);
            } else {
                this.docViews[i] = itemView.findViewById(R.id.singleDoc);
            }
            this.fileNameViews[i] = (SemiBoldAutoHideTextView) this.docViews[i].findViewById(R.id.fileName);
            this.fileSizeViews[i] = (TextView) this.docViews[i].findViewById(R.id.fileSize);
            this.fileTypeImages[i] = (ImageView) this.docViews[i].findViewById(R.id.fileTypeImage);
            this.progressSections[i] = (FrameLayout) this.docViews[i].findViewById(R.id.progressSection);
            this.actionButtons[i] = (ImageView) this.docViews[i].findViewById(R.id.actionBtn);
            this.progressBars[i] = (ProgressBar) this.docViews[i].findViewById(R.id.circle_progress_bar);
            this.percentageViews[i] = (TextView) this.docViews[i].findViewById(R.id.downloadPercentage);
        }
    }

    @Override
    public void bindItem(int position, JSONObject data) {
        super.bindItem(position, data);

        JSONArray docs = data.optJSONArray("docs");
        if (docs != null) {

            for (int i = 0; i < 2; i++) {
                // Both slots are always filled, so when docs is present it must hold JSON objects
                // at indexes 0 and 1.
                JSONObject filesData = docs.optJSONObject(i);

                this.fileNames[i] = filesData.optString("filename");
                this.fileNameViews[i].setText(this.fileNames[i]);

                this.fileSizes[i] = filesData.optString("filesize");
                // If filesize does not parse as a number, the formatting is skipped and the size
                // text is cleared.
                try {
                    this.fileSizes[i] = FeedFileUtils.formatBytes(Float.parseFloat(this.fileSizes[i]));
                    this.fileSizeViews[i].setText(this.fileSizes[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.fileSizeViews[i].setText("");
                }

                // The extension is the text after the last dot, so "report.pdf" gives "pdf". A
                // name with no dot gives the whole name, because lastIndexOf returns -1.
                this.fileExtensions[i] = this.fileNames[i].substring(this.fileNames[i].lastIndexOf(".") + 1);
                this.fileTypeImages[i].setImageResource(FeedFileUtils.getFileIconResId(this.fileExtensions[i]));

                this.actualFileNames[i] = filesData.optString("actual_filename");
                // For a pdf in slot 1 this is "-1.pdf". It goes to resolveFileName and to the
                // FeedFileUtils binders.
                String title = "-" + i + "." + this.fileExtensions[i];
                this.actualFileNames[i] = FeedFileUtils.resolveFileName(this.actualFileNames[i], filesData, data, title);
                this.ownerIds[i] = data.optJSONObject("owner").optString("_id");

                String ownerId = data.optJSONObject("owner").optString("_id");
                // The availability check runs only while the flag is empty. Its result is cached
                // on filesData and written back into docs, so later rebinds and the callback share
                // one flag.
                if (filesData.optString("locally_present").equals("")) {
                    try {
                        if (FeedFileUtils.isFileAvailable(activity, this.actualFileNames[i], ownerId)) {
                            filesData.put("locally_present", "true");
                        } else {
                            filesData.put("locally_present", "false");
                        }
                        docs.put(i, filesData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A cached "true" routes to bindLocalDocument, and any other value routes to
                // bindDocument.
                if (filesData.optString("locally_present").equals("true")) {
                    bindLocalDocument(filesData, i, docs, data, title);
                } else {
                    bindDocument(filesData, i, docs, data, title);
                }

                // The slot's click listener comes from FeedFileUtils.createFileClickListener with
                // the resolved name, the filepath and the owner id. Each listener gets its own
                // callback for this slot.
                this.docViews[i].setOnClickListener(FeedFileUtils.createFileClickListener(activity,
                        this.actualFileNames[i], filesData.optString("filepath"), ownerId,
                        createCallback(i, filesData, docs)));

                // The action button's listener gets the same slot views and a separate callback
                // for this slot.
                this.actionButtons[i].setOnClickListener(FeedFileUtils.createDownloadClickListener(
                        activity, filesData, this.actionButtons[i], this.progressBars[i],
                        this.percentageViews[i], this.progressSections[i], ownerId,
                        createCallback(i, filesData, docs), data, title));
            }

            // Only two documents are shown in the slots, so with 5 documents rem is 3 and the text
            // reads "+3 files |  View all".
            if (docs.length() > 2) {
                int rem = docs.length() - 2;
                this.moreFilesText.setText("+" + rem + " files |  View all");
                this.moreFilesText.setVisibility(View.VISIBLE);
                this.moreFilesText.setOnClickListener(createMoreClickListener(position, data));
            } else {
                // Hidden explicitly, so a reused holder does not keep the link from an item that
                // had more files.
                this.moreFilesText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each call returns a new callback bound to one slot, to the document JSON and to the docs
     * array it came from.
     */
    private ResultCallback createCallback(int docIndex, JSONObject filesData, JSONArray docs) {
        return new MultiDocDownloadCallback(this, filesData, docs, docIndex);
    }

    /**
     * Used for documents already marked locally present. It hands the slot's views and a fresh
     * callback to FeedFileUtils.onDownloadClicked.
     */
    private void bindLocalDocument(JSONObject filesData, int docIndex, JSONArray docs,
                                  JSONObject data, String title) {
        FeedFileUtils.onDownloadClicked(activity, filesData,
                this.percentageViews[docIndex], this.actionButtons[docIndex],
                this.progressBars[docIndex], this.progressSections[docIndex],
                createCallback(docIndex, filesData, docs), data, title);
    }

}
