/*
 * A feed row for a text post with a two-image gallery. Binding loads the post's first two image
 * URLs into the two image views. It also makes the content and bottom sections open the post
 * through the title click listener.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.List;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;

public class ImageGalleryViewHolder extends FeedViewHolder {
    View contentSection;
    public ImageView image1;
    public ImageView image2;
    View bottomSection;
    public JSONArray imageUrls = new JSONArray();

    public ImageGalleryViewHolder(View itemView, final Fragment fragment, final FeedsAdapter listener) {
        super(itemView, fragment, listener);
        // titleText is an inherited field, assigned here from this row's layout.
        this.titleText = itemView.findViewById(R.id.tvTitle);
        image1 = itemView.findViewById(R.id.imageGallery1);
        image2 = itemView.findViewById(R.id.imageGallery2);
        contentSection = itemView.findViewById(R.id.content_section);
        bottomSection = itemView.findViewById(R.id.bottomSection);
    }

    @Override
    public void bindFeedItem(int position, BaseFeedsModel model) {
        super.bindFeedItem(position, model);
        // Precondition: the model must be a TextPostModel with at least two images, because the
        // cast and images.get(1) throw otherwise. Images after the second are not shown.
        List<String> images = ((TextPostModel) model).getImages();

        ImageLoader.loadImage(images.get(0), image1);
        ImageLoader.loadImage(images.get(1), image2);
        // Each section gets its own listener instance, both bound to the current model.
        contentSection.setOnClickListener(createTitleClickListener(model));
        bottomSection.setOnClickListener(createTitleClickListener(model));
    }
}
