/*
 * Binds a list of image URLs to RecyclerView rows for FeedItemDetail. Each row loads its image as
 * a medium thumbnail with a PicassoInvalidateCallback and gets a click listener that receives the
 * whole list and the row's position.
 */
package mobi.calrono.app.feeds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    FeedItemDetail owner;
    List<String> imageUrls;

    public ImageAdapter(FeedItemDetail owner, List<String> imageUrls) {
        this.owner = owner;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder viewHolder, final int position) {
        // Clears the recycled view first, so a previous row's bitmap does not show while the new
        // image loads, or at all when the URL is empty.
        viewHolder.imageView.setImageBitmap(null);
        viewHolder.imageView.setOnClickListener(createClickListener(position, imageUrls));
        try {
            // Null or empty URLs are skipped and the row is left blank. Load errors are printed,
            // not thrown.
            if (imageUrls.get(position) != null && !imageUrls.get(position).equals("")) {
                ImageLoader.loadMediumThumbnailWithCallback(imageUrls.get(position), viewHolder.imageView, new PicassoInvalidateCallback(this, viewHolder));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_detail_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageGallery1);
        }
    }

    private View.OnClickListener createClickListener(final int position, final List<String> imagePaths) {
        return new ImageClickListener(this, imagePaths, position);
    }

}
