/*
 * Shows a list of media file entries, each a JSON object, as either an image tile or a document
 * row. Entries whose type is "image" use the image layout, and all others use the document layout.
 * Document rows attach to downloads registered in AppActivity under a UUID derived from the file
 * path, show their progress, and on completion update the entry's local flag and refresh the whole
 * list. Rows tag their views with the adapter position so the click listeners created here can
 * find the entry they act on.
 */
package mobi.calrono.appsv2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    MediaFieldActivity activity;
    JSONArray items;

    MediaFieldAdapter(MediaFieldActivity activity, JSONArray files) {
        this.activity = activity;

        // A null file list starts the adapter empty rather than null.
        items = files != null ? files : new JSONArray();
    }

    /**
     * Appends at the end and does not itself notify the RecyclerView of the change.
     */
    public void addItem(JSONObject photoObject) {
        if (items == null) {
            items = new JSONArray();
        }

        items.put(photoObject);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    @Override
    public int getItemViewType(int position) {

        // View type 0 is an image tile and 1 is a document row. onCreateViewHolder relies on these
        // same two values, so a missing or other type gives a document row.
        JSONObject item = items.optJSONObject(position);
        String type = item.optString("type");

        if (type.equals("image")) {
            return 0;
        }

        return 1;
    }

    public class ImageViewHolder extends MediaViewHolder {
        ImageView image;
        ImageView deleteButton;

        public ImageViewHolder(View v) {
            super(v);

            image = v.findViewById(R.id.imageGallery1);
            deleteButton = v.findViewById(R.id.delBtn);
        }

        /**
         * Collects the filepath of every entry, images and documents alike, in list order. An
         * entry without a filepath adds an empty string.
         */
        final JSONArray getFilePaths() {
            JSONArray result = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                result.put(items.optJSONObject(i).optString("filepath"));
            }
            return result;
        }

        @Override
        public void bind(int position) {
            JSONObject item = items.optJSONObject(position);

            ImageLoader.loadMediumImage(item.optString("filepath"), image);

            // Both views carry the position so the image and delete listeners know which entry
            // they belong to.
            image.setTag(position);
            deleteButton.setTag(position);

            image.setOnClickListener(createImageClickListener());
            deleteButton.setOnClickListener(createClickListener());

            // When the list is not editable, the delete button is made INVISIBLE rather than GONE,
            // so it keeps its space in the layout.
            if (activity.isEditable) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
        }

        public View.OnClickListener createImageClickListener() {
            return new ImageClickListener(this);
        }
    }

    public abstract class MediaViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets listeners that hold only a view holder reach the enclosing adapter.
         */
        final MediaFieldAdapter adapter = MediaFieldAdapter.this;
        public MediaViewHolder(View itemView) {
            super(itemView);

        }

        public View.OnClickListener createClickListener() {
            return new RemoveItemClickListener(this);
        }

        public abstract void bind(int position);
    }

    public class DocumentViewHolder extends MediaViewHolder implements DownloadListener {
        ImageView fileTypeIcon;
        ImageView clearButton;
        SemiBoldAutoHideTextView fileName;
        AutoHideTextView fileSize;
        ImageView deleteButton;
        FrameLayout progressSection;
        ImageView actionButton;
        ProgressBar loader;
        /**
         * The download this row is currently listening to, if any. It is kept so the next bind can
         * detach from it.
         */
        FileDownloadTask download;
        TextView downloadPercentage;
        ProgressBar circleProgressBar;
        /**
         * The entry bound last; onDownloadResult writes its local flag.
         */
        JSONObject item;

        public DocumentViewHolder(View v) {
            super(v);

            fileTypeIcon = v.findViewById(R.id.fileTypeImage);
            clearButton = v.findViewById(R.id.clearBtn);
            fileName = v.findViewById(R.id.fileName);
            fileSize = v.findViewById(R.id.fileSize);
            deleteButton = v.findViewById(R.id.delBtn);
            progressSection = v.findViewById(R.id.progressSection);
            loader = v.findViewById(R.id.loader);
            downloadPercentage = v.findViewById(R.id.downloadPercentage);
            circleProgressBar = v.findViewById(R.id.circle_progress_bar);
            actionButton = v.findViewById(R.id.actionBtn);
        }


        @Override
        public void updateProgress(int percentage) {
            // The ring and the text show the same number, so for example 42 gives "42%".
            circleProgressBar.setProgress(percentage);
            downloadPercentage.setText(percentage + "%");
        }

        @Override
        public void bind(int position) {
            item = items.optJSONObject(position);

            fileName.setText(item.optString("filename"));
            fileSize.setText(item.optString("displyFileSize"));
            deleteButton.setTag(position);
            deleteButton.setOnClickListener(createClickListener());

            String fileExtension = item.optString("fileExtension");
            int icon = FeedFileUtils.getFileIconResId(fileExtension);
            fileTypeIcon.setImageResource(icon);

            // Detach from the download of the previous item before looking up this one, unless
            // another row has taken it over since
            if (download != null && download.getListener() == this) {
                download.setListener(null);
            }

            // Attach to a download already running for this file, if any
            download = AppActivity.getRegistered(AppHelper.uuidFromUrl(item.optString("filepath")));

            progressSection.setTag(item);
            // Listeners are cleared on each bind because holders are reused. Only the branch below
            // that applies sets one again.
            progressSection.setOnClickListener(null);

            itemView.setOnClickListener(null);

            // There are three states. A running download shows live progress with no action
            // button. A local file opens on row click. Anything else shows 0% with an action
            // button that starts the download.
            if (download != null) {
                downloadPercentage.setText(download.getProgress() + "%");
                circleProgressBar.setProgress(download.getProgress());
                download.setListener(this);

                progressSection.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);

            } else if (item.optBoolean("local")) {
                progressSection.setVisibility(View.GONE);
                itemView.setTag(position);
                itemView.setOnClickListener(new MediaFileClickListener(this));
            } else {
                circleProgressBar.setProgress(0);
                downloadPercentage.setText("0%");

                progressSection.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                progressSection.setOnClickListener(new DownloadClickListener(this));
            }



            // The spinner follows the entry's downloading flag, separately from the three states
            // above.
            if (item.optBoolean("downloading")) {
                loader.setVisibility(View.VISIBLE);
            } else {
                loader.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onDownloadResult(boolean success) {
            if (success) {
                // Marks the entry local and rebinds all rows, so this row moves to the
                // open-on-click state.
                AppHelper.putJsonValue(item, "local", true);
                notifyDataSetChanged();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.download_failed, Toast.LENGTH_LONG).show();
                AppHelper.putJsonValue(item, "local", false);
                // Unregistering the failed download means the next bind finds no download and
                // shows the download button again.
                AppActivity.unregister(AppHelper.uuidFromUrl(item.optString("filepath")));
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder is a MediaViewHolder, so the cast holds.
        MediaViewHolder vh = (MediaViewHolder) holder;
        vh.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_detail_image, null, false);
            return new ImageViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_document, null, false);
            return new DocumentViewHolder(v);
        }
    }
}
