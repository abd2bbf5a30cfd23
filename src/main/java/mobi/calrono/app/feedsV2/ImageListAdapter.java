/*
 * Shows a paged list of profile images in a RecyclerView, one ImageView per row. Each bind loads
 * the image with its colour as background and attaches a click listener that opens the full-screen
 * viewer. The holder exposes its adapter, and through it the type, so that listener can build the
 * viewer.
 */
package mobi.calrono.app.feedsV2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feedsV2.models.ImageModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

public class ImageListAdapter extends PagedListAdapter<ImageModel, ImageListAdapter.ImageViewHolder> {
    /**
     * Passed to the image viewer as its type; it stays null until setType is called.
     */
    String type;
    private static DiffUtil.ItemCallback<ImageModel> diffCallback = new ImageDiffCallback();

    public ImageListAdapter() {
        super(diffCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        ImageModel imageModel = getItem(position);
        holder.bind(imageModel);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // With a null parent, the inflater does not apply the layout parameters declared on the
        // item's root view.
        View view = inflater.inflate(R.layout.list_item_profile_image, null, false);
        return new ImageViewHolder(view);
    }

    public void setType(String type) {
        this.type = type;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        // Lets the click listener reach the owning adapter
        final ImageListAdapter adapter = ImageListAdapter.this;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }

        /**
         * Any exception, such as from an unparseable or null pic_color, is printed and swallowed.
         * One bad item then leaves its row partly bound rather than crashing the list.
         */
        public void bindImage(ImageModel data) {
            try {
                // A null or empty image clears the picture and background.
                if (data.image != null && !data.image.equals("")) {
                    ImageLoader.loadImage(data.image, imageView);
                    imageView.setBackgroundColor(Color.parseColor(data.pic_color));
                } else {
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bind(ImageModel data) {
            bindImage(data);
            // A new listener is made on every bind, so it always refers to the data currently
            // shown in this recycled row.
            itemView.setOnClickListener(new EditNameClickListener(this, data));
        }
    }

}
