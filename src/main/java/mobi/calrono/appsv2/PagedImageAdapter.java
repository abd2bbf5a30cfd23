/*
 * Shows a paged list of image models in a RecyclerView, with each row holding one image sized to
 * the screen width. The paging library compares incoming pages using DIFF_CALLBACK. Each bound row
 * asks the image loader for a medium thumbnail of the model's image path and passes a load
 * listener built on its holder. Screen width is read once, in the constructor, before any holder
 * exists, because every holder's layout width depends on it.
 */
package mobi.calrono.appsv2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feedsV2.models.ImageModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

public  class PagedImageAdapter extends PagedListAdapter<ImageModel, PagedImageAdapter.ImageViewHolder> {
    /**
     * Shared by all adapter instances. It tells the paged list which items are the same and
     * whether their contents changed, so only changed rows are bound again.
     */
    private static DiffUtil.ItemCallback<ImageModel> DIFF_CALLBACK = new ImageModelDiffCallback();
    private Context context;
    int screenWidth;

    public  PagedImageAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
        measureScreenWidth();
    }

    /**
     * Called only from the constructor, so screenWidth keeps the pixel width read when the adapter
     * was created.
     */
    private void measureScreenWidth() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position){

        holder.bind(getItem(position));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so the layout params in the XML root are not resolved against
        // the RecyclerView; the holder sets the image width itself.
        View view = layoutInflater.inflate(R.layout.paged_image_viewer_adapter, null,false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View progressView;
        View rvView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            rvView = itemView.findViewById(R.id.rv);
            progressView = itemView.findViewById(R.id.progress);

            // The cast requires the image view's parent in the layout to be a RelativeLayout. The
            // added rule centres the image both horizontally and vertically inside it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageView.setLayoutParams(layoutParams);
        }


        /**
         * A null or empty image path skips loading, so a recycled row keeps whatever it showed
         * before. Any exception from the loader is caught and only printed.
         */
        public void loadImage(ImageModel mediaFile) {
            try {
                if (mediaFile.image != null && !mediaFile.image.equals("")) {
                    ImageLoader.loadMediumThumbnailWithCallback(mediaFile.image, imageView, new ImageLoadListener(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bind(ImageModel obj)
        {
            loadImage(obj);
        }
    }

}
