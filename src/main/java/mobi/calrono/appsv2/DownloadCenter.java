/*
 * RecyclerView adapter over a JSONArray of media entries: entries whose "type" is "image" appear
 * as gallery tiles, and every other entry appears as a document row with download state.
 * getItemViewType picks 0 or 1 for each entry, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder hands the position to that holder's bind. A document row looks up a running
 * FileDownloadTask in AppActivity's registry by a key computed from the entry's "filepath" and
 * attaches itself as that task's listener. When the task reports its result, the row updates the
 * entry's "local" flag in the shared items array and redraws the whole list.
 */
package mobi.calrono.appsv2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadCenter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Entries are read by position, and each must be a JSON object, because the holders and
     * getItemViewType call methods on optJSONObject's result directly.
     */
    public JSONArray items;

    public abstract class BaseMediaViewHolder extends RecyclerView.ViewHolder {
        public abstract void bind(int position);

        public BaseMediaViewHolder(View view) {
            super(view);
        }
    }

    /**
     * RecyclerView reuses this holder for different positions, so bind releases the previous
     * entry's download and finds the download for the new entry each time.
     */
    public class AttachmentHolder extends BaseMediaViewHolder implements DownloadListener {
        final DownloadCenter downloadCenter = DownloadCenter.this;
        JSONObject item;
        ImageView actionButton;
        ProgressBar circleProgressBar;
        TextView docType;
        TextView downloadPercentage;
        /**
         * The task this row currently follows, or null when the bound file has no registered
         * download.
         */
        FileDownloadTask download;
        SemiBoldAutoHideTextView fileName;
        AutoHideTextView fileSize;
        RelativeLayout mediaType;
        RelativeLayout progressSection;
        ImageView tempIcon;

        @Override
        public void updateProgress(int progress) {
            // The value goes to the ring as given, and the label gets a percent sign, e.g. 42
            // shows "42%".
            this.circleProgressBar.setProgress(progress);
            StringBuilder sb = new StringBuilder();
            sb.append(progress);
            sb.append("%");
            this.downloadPercentage.setText(sb.toString());
        }

        @Override
        public void bind(int position) {
            // The entry is read again on every bind, so a "local" flag set in onDownloadResult
            // takes effect on the redraw that follows.
            this.item = DownloadCenter.this.items.optJSONObject(position);
            this.fileName.setText(this.item.optString("filename"));
            this.fileSize.setText(this.item.optString("displyFileSize"));
            this.docType.setText(DownloadCenter.this.docTypeLabel(this.item.optString("fileExtension")));
            setBackgroundForType(this.item.optString("fileExtension"));
            this.progressSection.setTag(this.item);
            // Detach from the download of the previous item, unless another row has taken it over
            // since
            if (this.download != null && this.download.getListener() == this) {
                this.download.setListener(null);
            }
            // Null here means no download is registered under this file's key.
            this.download = AppActivity.getRegistered(AppHelper.uuidFromUrl(this.item.optString("filepath")));
            // Both click listeners are cleared first because a recycled row may still carry
            // listeners from its previous entry; each branch below sets only the one it needs.
            this.progressSection.setOnClickListener(null);
            this.itemView.setOnClickListener(null);
            if (this.download != null) {
                // A download for this file is already running: follow its progress
                StringBuilder sb = new StringBuilder();
                sb.append(this.download.getProgress());
                sb.append("%");
                this.downloadPercentage.setText(sb.toString());
                this.circleProgressBar.setProgress(this.download.getProgress());
                this.progressSection.setVisibility(View.VISIBLE);
                // Becoming the listener routes later progress and the final result to this row,
                // whichever row started the download.
                this.download.setListener(this);
                this.actionButton.setVisibility(View.GONE);
                return;
            }
            // A file already on the device opens when the row is tapped; otherwise the row shows a
            // 0% ring with the action button, and taps on the progress section go to
            // AttachmentDownloadClickListener.
            if (this.item.optBoolean("local")) {
                this.progressSection.setVisibility(View.GONE);
                this.itemView.setTag(Integer.valueOf(position));
                this.itemView.setOnClickListener(new AttachmentOpenListener(this));
            } else {
                this.circleProgressBar.setProgress(0);
                this.downloadPercentage.setText("0%");
                this.progressSection.setVisibility(View.VISIBLE);
                this.actionButton.setVisibility(View.VISIBLE);
                this.progressSection.setOnClickListener(new AttachmentDownloadClickListener(this));
            }
        }

        @Override
        public void onDownloadResult(boolean success) {
            // On success only the "local" flag is set before every row is rebound.
            if (success) {
                AppHelper.putJsonValue(this.item, "local", Boolean.valueOf(true));
                DownloadCenter.this.notifyDataSetChanged();
                return;
            }
            // On failure the user sees a toast, the entry is marked not local, and its key is
            // unregistered from AppActivity before the list is redrawn.
            Toast.makeText(DownloadCenter.this.activity.getApplicationContext(), R.string.download_failed, Toast.LENGTH_LONG).show();
            AppHelper.putJsonValue(this.item, "local", Boolean.valueOf(false));
            AppActivity.unregister(AppHelper.uuidFromUrl(this.item.optString("filepath")));
            DownloadCenter.this.notifyDataSetChanged();
        }

        /**
         * Only the exact lowercase extension "pdf" gets the red badge; any other value, including
         * "PDF", gets the blue one.
         */
        private void setBackgroundForType(String extension) {
            if (extension.equals("pdf")) {
                this.mediaType.setBackgroundResource(R.drawable.media_type_bg_red);
            } else {
                this.mediaType.setBackgroundResource(R.drawable.media_type_bg_blue);
            }
        }

        public AttachmentHolder(View view) {
            super(view);
            this.fileName = (SemiBoldAutoHideTextView) view.findViewById(R.id.fileName);
            this.fileSize = (AutoHideTextView) view.findViewById(R.id.fileSize);
            this.docType = (TextView) view.findViewById(R.id.docType);
            this.downloadPercentage = (TextView) view.findViewById(R.id.downloadPercentage);
            this.progressSection = (RelativeLayout) view.findViewById(R.id.progressSection);
            this.mediaType = (RelativeLayout) view.findViewById(R.id.mediaType);
            this.tempIcon = (ImageView) view.findViewById(R.id.temp);
            this.actionButton = (ImageView) view.findViewById(R.id.actionBtn);
            this.circleProgressBar = (ProgressBar) view.findViewById(R.id.circle_progress_bar);
        }
    }

    public class ImageGalleryHolder extends BaseMediaViewHolder {
        final DownloadCenter downloadCenter = DownloadCenter.this;
        protected TextView address;
        protected TextView dateTime;
        protected ImageView imageView;
        protected ProgressBar progress;

        public ImageGalleryHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
            this.progress = (ProgressBar) view.findViewById(R.id.progress);
            this.dateTime = (TextView) view.findViewById(R.id.date_time);
            this.address = (TextView) view.findViewById(R.id.address);
        }

        /**
         * Collects the "filepath" of each "image" entry in list order, e.g. entries [image a, doc
         * b, image c] give [a, c], so an index here differs from the adapter position whenever a
         * document comes before an image.
         */
        final JSONArray imageFilePaths() {
            JSONArray paths = new JSONArray();
            for (int i = 0; i < DownloadCenter.this.items.length(); i++) {
                if (DownloadCenter.this.items.optJSONObject(i).optString("type").equals("image")) {
                    paths.put(DownloadCenter.this.items.optJSONObject(i).optString("filepath"));
                }
            }
            return paths;
        }

        @Override
        public void bind(int position) {
            String filePath = DownloadCenter.this.items.optJSONObject(position).optString("filepath");
            if (filePath != null) {
                // The tag holds the adapter position, which is not the image's index in
                // imageFilePaths when documents come earlier.
                this.imageView.setTag(Integer.valueOf(position));
                ImageLoader.loadMediumImageWithCallback(filePath, this.imageView, new HideOnLoadCallback(this));
                this.imageView.setOnClickListener(new GalleryImageClickListener(this, filePath));
                return;
            }
            this.progress.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null items array gives an empty list instead of a crash.
        return this.items == null ? 0 : this.items.length();
    }

    // 0 for images, 1 for documents
    @Override
    public int getItemViewType(int position) {
        // Any "type" other than exactly "image", including a missing one, is treated as a
        // document.
        return !this.items.optJSONObject(position).optString("type").equals("image") ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseMediaViewHolder) viewHolder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the row is not attached here; the RecyclerView adds
        // it when it places the holder.
        if (viewType == 0) {
            return new ImageGalleryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.datafetch_media_field, null, false));
        }
        return new AttachmentHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_document_view, null, false));
    }

    /**
     * Follows the same rule as setBackgroundForType: "pdf" gets the pdf label, and every other
     * extension gets the doc label.
     */
    private String docTypeLabel(String extension) {
        if (extension.equals("pdf")) {
            return this.activity.getString(R.string.pdf);
        }
        return this.activity.getString(R.string.doc);
    }

    /**
     * The caller's array is kept by reference, so flags the holders write into its entries are
     * also visible to the caller.
     */
    public DownloadCenter(Activity activity, JSONArray items) {
        this.items = items;
        this.activity = activity;
    }
}
