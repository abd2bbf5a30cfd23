/*
 * Feeds a grid of media items, each a JSONObject, into recycled row views. Each row view owns a
 * ViewHolder, which bind fills from the item at its position: date and location sections, a
 * thumbnail loaded from the image URL or an icon chosen by file extension, and, for files, a
 * download progress area. Downloads live in AppActivity's registry, keyed by the id derived from
 * the file path, so a holder re-attaches to a running task whenever it is rebound and then
 * receives that task's progress and result. Delete and download taps go to DeleteClickListener and
 * DownloadClickListener, which reach back through the holder's adapter field.
 */
package mobi.calrono.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import mobi.calrono.app.SelectorBase;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ColorPalette;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.app.util.SquareImageView;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.DownloadListener;
import mobi.calrono.appsv2.FileDownloadTask;

import org.json.JSONObject;

public class MediaGridAdapter extends BaseAdapter {
    Activity activity;
    ColorPalette colorProvider;
    public static ArrayList<JSONObject> items = new ArrayList<>();
    SelectorBase host;

    public MediaGridAdapter(Activity activity, SelectorBase host, ArrayList<JSONObject> items, boolean hideDelete) {
        this.activity = activity;
        this.host = host;
        this.items = items;
        this.hideDelete = hideDelete;
        colorProvider = new ColorPalette();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    /**
     * Fixed at construction, it decides for the adapter's whole life whether rows offer a delete
     * button.
     */
    private boolean hideDelete = false;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        // A new row view is inflated and its views are looked up once. A recycled view carries its
        // holder as its tag, so bind only has to rewrite the content.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.gridview_row, null);
            holder.thumbnail = view.findViewById(R.id.imageView);
            holder.titleText = view.findViewById(R.id.myImageViewText);
            holder.dateText = view.findViewById(R.id.dateTime);
            holder.locationText = view.findViewById(R.id.location);
            holder.deleteButton = view.findViewById(R.id.delBtn);
            holder.dateSection = view.findViewById(R.id.dateSection);
            holder.locationSection = view.findViewById(R.id.locationSection);
            holder.locationLoader = view.findViewById(R.id.location_loader);
            holder.progressSection = view.findViewById(R.id.progressSection);
            holder.downloadPercentage = view.findViewById(R.id.downloadPercentage);
            holder.progressBar = view.findViewById(R.id.circle_progress_bar);
            holder.actionButton = view.findViewById(R.id.actionBtn);
            holder.deleteButton.setAlpha(0.7f);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        holder.bind(position);
        return view;
    }

    /**
     * Per-row state: the views, the item currently shown and the download task the row is
     * following.
     */
    class ViewHolder implements DownloadListener {
        // Outer adapter, reachable from the click listeners
        final MediaGridAdapter adapter = MediaGridAdapter.this;
        SquareImageView thumbnail;
        public TextView titleText;
        public TextView dateText;
        public TextView locationText;
        ImageView deleteButton;
        public LinearLayout dateSection;
        LinearLayout locationSection;
        ProgressBar locationLoader;
        RelativeLayout progressSection;
        public TextView downloadPercentage;
        public ProgressBar progressBar;
        public ImageView actionButton;
        /**
         * Set from the registry on each bind of a file row, or by DownloadClickListener when it
         * starts a download.
         */
        FileDownloadTask downloadTask;
        /**
         * The item last bound; onDownloadResult writes its "local" flag.
         */
        JSONObject item;

        private ViewHolder() {}

        private void bind(int position) {
            // Detach from the download of the previous item, unless another row has taken it over
            // since
            if (downloadTask != null && downloadTask.getListener() == this) {
                downloadTask.setListener(null);
            }
            item = items.get(position);
            String type = item.optString("type", null);

            if (item.has("date")) {
                dateSection.setVisibility(View.VISIBLE);
                dateText.setText(item.optString("date"));
            } else {
                dateSection.setVisibility(View.GONE);
            }

            if (item.has("location")) {
                JSONObject location = item.optJSONObject("location");
                locationSection.setVisibility(View.VISIBLE);
                // Without an address the loader is shown and the text hidden.
                if (location != null && location.opt("address") != null) {
                    locationLoader.setVisibility(View.GONE);
                    locationText.setVisibility(View.VISIBLE);
                    locationText.setText(location.optString("address"));
                } else {
                    locationLoader.setVisibility(View.VISIBLE);
                    locationText.setVisibility(View.GONE);
                }
            } else {
                locationSection.setVisibility(View.GONE);
            }

            // Image rows hide the progress area and use a per-position palette colour as the
            // thumbnail background. The thumbnail is loaded only if the item has a file path.
            if ("image".equals(type)) {
                this.progressSection.setVisibility(View.GONE);
                thumbnail.setBackgroundColor(colorProvider.getColor(position));
                String url = items.get(position).optString("filepath", null);
                if (url != null) {
                    ImageLoader.loadSmallThumbnail(url, thumbnail);
                }
            } else if ("file".equals(type)) {
                String fileName = item.optString("filename");
                // The extension is the text after the last dot and is matched case-sensitively.
                // "a.xlsx" gets the spreadsheet icon, while "a.XLSX" and a name with no dot, such
                // as "report", fall to the document icon.
                String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
                switch (fileExt) {
                    case "pdf":
                        thumbnail.setImageResource(R.drawable.pdf_vector);
                        break;
                    case "xls":
                    case "xlsx":
                        thumbnail.setImageResource(R.drawable.xcel_vector);
                        break;
                    default:
                        thumbnail.setImageResource(R.drawable.doc_vector);
                        break;
                }

                // The item is stored on progressSection for DownloadClickListener. The click
                // listener is cleared so that only a row that still needs a download gets one
                // further down.
                progressSection.setTag(item);
                String externalId = AppHelper.uuidFromUrl(item.optString("filepath"));
                // If a task for this file is already running, it drives the progress views and
                // this holder becomes its listener.
                this.downloadTask = AppActivity.getRegistered(externalId);
                progressSection.setOnClickListener(null);
                if (this.downloadTask != null) {
                    this.downloadPercentage.setText(this.downloadTask.getProgress() + "%");
                    this.progressBar.setProgress(this.downloadTask.getProgress());
                    this.downloadTask.setListener(this);
                    this.actionButton.setVisibility(View.GONE);
                }
                // The file counts as present if either the item's localFilePath or the name
                // externalId.fileExt exists, each resolved through getOrCreateDocumentPath.
                String localFilePath = FeedFileUtils.getOrCreateDocumentPath(activity.getApplicationContext(), item.optString("localFilePath"));
                String downloadFileName = externalId + "." + fileExt;

                File localFile = new File(localFilePath);

                // When the file is missing, the progress area stays visible. The download button
                // and its tap handler appear only if no task is already running.
                if (!localFile.exists() && !new File(FeedFileUtils.getOrCreateDocumentPath(activity.getApplicationContext(), downloadFileName)).exists()) {
                    this.progressSection.setVisibility(View.VISIBLE);
                    if (this.downloadTask == null) {
                        this.progressBar.setProgress(0);
                        this.actionButton.setVisibility(View.VISIBLE);
                        progressSection.setOnClickListener(new DownloadClickListener(this, fileExt));
                    }
                } else {
                    this.progressSection.setVisibility(View.GONE);
                }
            }

            // Visibility is only ever set to GONE here, which holds because hideDelete never
            // changes after construction.
            if (hideDelete) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setTag(position);
                deleteButton.setOnClickListener(new DeleteClickListener(this));
            }
        }

        @Override
        public void updateProgress(int progress) {
            progressBar.setProgress(progress);
            downloadPercentage.setText(progress + "%");
        }

        /**
         * On success the item is flagged local and the grid refreshed, so the rebind finds the
         * file and hides the progress area. On failure the task is also removed from the registry,
         * so the rebind shows the download button again.
         */
        @Override
        public void onDownloadResult(boolean successful) {
            if (successful) {
                AppHelper.putJsonValue(item, "local", true);
                MediaGridAdapter.this.notifyDataSetChanged();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.download_failed, Toast.LENGTH_LONG).show();
                AppHelper.putJsonValue(item, "local", false);
                AppActivity.unregister(AppHelper.uuidFromUrl(item.optString("filepath")));
                MediaGridAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
