/*
 * Shows a feed row for a video that is still uploading: a locally made thumbnail and an upload
 * progress bar, with the holder registered as the listener of the matching UploadState.
 * bindFeedItem takes the item's first video, copies the item id onto it, and hooks this holder to
 * the upload found by the video's file UUID. It first unhooks from any earlier upload, so a
 * recycled row stops getting another item's progress. Progress, error and result callbacks then
 * update the title and bar, and a server result is applied through FeedsAdapter and the linked
 * NewPostsViewHolder.
 */
package mobi.calrono.app.newfeeds;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.VideoObj;
import mobi.calrono.app.newfeeds.viewholders.FeedViewHolder;
import mobi.calrono.app.newfeeds.viewholders.NewPostsViewHolder;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.upload.UploadCallback;
import mobi.calrono.appsv2.upload.UploadManager;
import mobi.calrono.appsv2.upload.UploadState;

import org.json.JSONObject;

public class VideoUploadViewHolder extends FeedViewHolder implements UploadCallback {
    private ImageView thumbPreview;
    private VideoObj video;
    private TextView uploadTitleText;
    private ProgressBar uploadProgress;
    private View progressLayout;
    private BaseFeedsModel feedModel;
    private Context context;
    private androidx.fragment.app.Fragment hostFragment;
    private NewPostsViewHolder newPostsHolder;
    private View likeCommentSection;
    androidx.fragment.app.Fragment ownerFragment;
    private UploadState boundUpload;


    /**
     * The fragment is kept twice, as `hostFragment` and `ownerFragment`; `onResult` checks
     * `ownerFragment`.
     */
    VideoUploadViewHolder(View itemView, androidx.fragment.app.Fragment fragment, FeedsAdapter adapter) {
        // context is taken once here from the fragment; onError later uses it to load the failure
        // string.
        super(itemView, fragment, adapter);
        context = fragment.getContext();
        ownerFragment = fragment;
        progressLayout = itemView.findViewById(R.id.progress_layout);
        likeCommentSection = itemView.findViewById(R.id.likeCommentSection);
        uploadTitleText = itemView.findViewById(R.id.title);
        thumbPreview = itemView.findViewById(R.id.thumbPrev);
        uploadProgress = itemView.findViewById(R.id.upload_progress);
        hostFragment = fragment;
    }

    /**
     * ThumbnailUtils decodes a frame synchronously on the calling thread, here the bind path;
     * MINI_KIND asks for the small size. A file that cannot be decoded gives null, which clears
     * the image.
     */
    private void showThumbnail(final String filePath) {
        System.out.println("addThumbnailObserver START");
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        System.out.println("addThumbnailObserver END");
        thumbPreview.setImageBitmap(thumbnail);
    }

    @Override
    public void bindFeedItem(int pos, BaseFeedsModel item) {
        super.bindFeedItem(pos, item);
        likeCommentSection.setVisibility(View.GONE);
        overflowMenu.setVisibility(View.GONE);
        feedModel = item;
        // The item must hold at least one video; only the first is shown.
        video = feedModel.getVideos().get(0);
        System.out.println("addThumbnailObserver --  videoPostModel.getVideos().size(), " + feedModel.getVideos().size() + "******* videoPostModel.getVideos().get(0)" + video);
        video.setId(item.getId());
        showThumbnail(video.getFilepath());
        thumbPreview.setVisibility(View.VISIBLE);


        System.out.println("addThumbnailObserver -- videos.FileUUID  " + video.getFileUuid());

        System.out.println("addThumbnailObserver -- videos.FileUUID  " + video.getFileUuid());
        // Clears the old listener only while it is still this holder, so an upload already taken
        // over by another row keeps its listener.
        if (boundUpload != null && boundUpload.getListener() == this) {
            boundUpload.setListener(null);
        }
        // When no upload is found for the UUID, the row keeps its thumbnail and gets no progress
        // updates.
        UploadState params = UploadManager.getUpload(video.getFileUuid());
        boundUpload = params;
        System.out.println("addThumbnailObserver -- params:  " + params);
        if (params != null) {
            params.setListener(this);
        } else System.out.println("addThumbnailObserver -- NO PARAMS");
    }

    @Override
    public void onProgress(int progress) {
        // Progress is a percentage on a fixed 0 to 100 scale; for example, 42 shows "Uploading:
        // 42%".
        uploadProgress.setMax(100);
        // On API 24 and up, the bar animates to the new value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Call something for API Level 24+
            uploadProgress.setProgress(progress, true);
        } else {
            // Call something for lower API Levels
            uploadProgress.setProgress(progress);
        }

        System.out.println("addThumbnailObserver -- Uploading:  " + progress);
        uploadTitleText.setText("Uploading: " + progress + "%");
        // Only exactly 100 hides the progress layout.
        if (progress == 100) {
            progressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError() {
        // Resets the bar to 0 and shows the layout again, even if a 100% update had hidden it.
        uploadTitleText.setText(context.getString(R.string.uploading_failed));
        uploadProgress.setProgress(0);
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadComplete(UploadState uploadState) {

    }


    /**
     * Sets the holder whose replaceNewPost gets the temp id after a successful result.
     */
    public void setListener(NewPostsViewHolder listener) {
        this.newPostsHolder = listener;
    }


    @Override
    public void onResult(JSONObject response) {
        // Results that arrive after the fragment is detached are dropped before any view is
        // touched.
        if (!ownerFragment.isAdded()) return;
        if (response != null) {
            // Only a response with a "result" object is applied: the result and its _id go to
            // FeedsAdapter.applyServerResponse, then the temporary post keyed by "temp_id" is
            // replaced. A non-null response without "result" does nothing, and a null response is
            // treated as an error.
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                FeedsAdapter.applyServerResponse(result, result.optString("_id"));
                // `newPostsHolder` must be set through `setListener` before a successful response
                // arrives.
                newPostsHolder.replaceNewPost(response.optString("temp_id"));
            }
        } else {
            onError();
        }
    }
}
