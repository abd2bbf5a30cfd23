/*
 * Binds a feed row that shows one attached document. bindViews finds the document's views inside
 * the singleDoc container. bindItem fills the name, size and type icon from the first entry of the
 * item's docs array and checks FeedFileUtils.isFileAvailable once. It then hands the views to
 * FeedFileUtils together with a SingleDocDownloadCallback, which writes results back into the same
 * JSON.
 */
package mobi.calrono.app.feeds.adapter;

import android.util.Log;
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

public class SingleDocViewHolder extends FeedViewHolder {

    private View docView;
    private SemiBoldAutoHideTextView fileNameText;
    private TextView fileSizeText;
    /**
     * DOWNLOAD PROGRESS UI
     ****/
    TextView downloadPercentageText;
    private ImageView fileTypeImage;
    /**
     * This field, downloadPercentageText, actionButton and progressBar are package-private so that
     * SingleDocDownloadCallback can change their visibility.
     */
    FrameLayout progressSection;
    ImageView actionButton;
    ProgressBar progressBar;
    /**
     * DOWNLOAD PROGRESS UI
     ****/

    private String fileName;
    private String fileSize;
    private String fileExtension;

    private String actualFileName;
    private String ownerId;

    public SingleDocViewHolder(FeedBaseActivity activity, FeedAdapter adapter) {
        super(activity, adapter);
    }

    /**
     * Used when the document is not marked locally present. It passes the progress views and a new
     * callback to FeedFileUtils.bindDownloadState.
     */
    private void bindDocument(JSONObject filesData, JSONArray docs,
                             JSONObject data, String title) {
        FeedFileUtils.bindDownloadState(activity, filesData,
                downloadPercentageText, actionButton, progressBar, progressSection,
                createCallback(filesData, docs), data, title);
    }

    @Override
    public void bindViews(View itemView) {
        super.bindViews(itemView);

        // Each view below is found inside singleDoc, the same container that slot 0 of
        // MultiDocViewHolder uses.
        docView = itemView.findViewById(R.id.singleDoc);
        fileNameText = (SemiBoldAutoHideTextView) docView.findViewById(R.id.fileName);
        fileSizeText = (TextView) docView.findViewById(R.id.fileSize);
        fileTypeImage = (ImageView) docView.findViewById(R.id.fileTypeImage);
        progressSection = (FrameLayout) docView.findViewById(R.id.progressSection);
        actionButton = (ImageView) docView.findViewById(R.id.actionBtn);
        progressBar = (ProgressBar) docView.findViewById(R.id.circle_progress_bar);
        downloadPercentageText = (TextView) docView.findViewById(R.id.downloadPercentage);
    }

    @Override
    public void bindItem(int position, JSONObject data) {
        super.bindItem(position, data);

        JSONArray docs = data.optJSONArray("docs");
        if (docs != null) {
            // Only the first document is shown, so when docs is present it must hold a JSON object
            // at index 0.
            JSONObject filesData = docs.optJSONObject(0);

            fileName = filesData.optString("filename");
            fileNameText.setText(fileName);

            fileSize = filesData.optString("filesize");
            try {
                fileSize = FeedFileUtils.formatBytes(Float.parseFloat(fileSize));
                fileSizeText.setText(fileSize);
            } catch (Exception e) {
                Log.e("SingleDocumentPost", Log.getStackTraceString(e));
            }
            // The extension is the text after the last dot, so "notes.txt" gives "txt". Without a
            // dot, lastIndexOf returns -1 and the whole name is kept.
            fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
            fileTypeImage.setImageResource(FeedFileUtils.getFileIconResId(fileExtension));

            actualFileName = filesData.optString("actual_filename");
            // Single-document rows always use index 0 in the title, for example "-0.txt".
            String title = "-0." + fileExtension;
            actualFileName = FeedFileUtils.resolveFileName(actualFileName, filesData, data, title);
            ownerId = data.optJSONObject("owner").optString("_id");

            // The availability check runs only while the flag is empty. Its result is cached on
            // filesData and stored back in docs, so later rebinds skip the check.
            if (filesData.optString("locally_present").equals("")) {
                try {
                    if (FeedFileUtils.isFileAvailable(activity, actualFileName, ownerId)) {
                        filesData.put("locally_present", "true");
                    } else {
                        filesData.put("locally_present", "false");
                    }
                    docs.put(0, filesData);
                } catch (Exception e) {
                    Log.e("JSONException-->", Log.getStackTraceString(e));
                }
            }

            // A cached "true" goes to bindLocalDocument, and any other value goes to bindDocument.
            if (filesData.optString("locally_present").equals("true")) {
                bindLocalDocument(filesData, docs, data, title);
            } else {
                bindDocument(filesData, docs, data, title);
            }

            // The row's click listener comes from FeedFileUtils.createFileClickListener with the
            // resolved name, the filepath, the owner id and its own callback.
            docView.setOnClickListener(FeedFileUtils.createFileClickListener(
                    activity, actualFileName, filesData.optString("filepath"), ownerId,
                    createCallback(filesData, docs)));

            actionButton.setOnClickListener(FeedFileUtils.createDownloadClickListener(
                    activity, filesData, actionButton, progressBar, downloadPercentageText,
                    progressSection, ownerId, createCallback(filesData, docs), data, title));
        }
    }

    /**
     * Each call returns a new callback tied to this holder, to the document JSON and to its docs
     * array.
     */
    private ResultCallback createCallback(JSONObject filesData, JSONArray docs) {
        return new SingleDocDownloadCallback(this, filesData, docs);
    }

    /**
     * Used when the document is already marked locally present. It passes the views to
     * FeedFileUtils.onDownloadClicked.
     */
    private void bindLocalDocument(JSONObject filesData, JSONArray docs,
                                   JSONObject data, String title) {
        FeedFileUtils.onDownloadClicked(activity, filesData,
                this.downloadPercentageText, this.actionButton, this.progressBar,
                this.progressSection, createCallback(filesData, docs), data, title);
    }

}
