/*
 * Binds a plain text post with at most one preview image. The constructor looks up the title,
 * image and click sections and starts with the image hidden. Each bind loads the first image URL
 * when the post has one and hides the image otherwise. The content and bottom sections both open
 * the item through the inherited title click listener.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import androidx.fragment.app.Fragment;

public class TextPostViewHolder extends FeedViewHolder {


    public TextPostViewHolder(View itemView, Fragment fragment, FeedsAdapter adapter) {
        super(itemView, fragment, adapter);
        this.titleText = itemView.findViewById(R.id.tvTitle);
        image = itemView.findViewById(R.id.imageGallery1);
        this.contentSection = itemView.findViewById(R.id.content_section);
        this.bottomSection = itemView.findViewById(R.id.bottomSection);

        image.setVisibility(View.GONE);
    }

    public ImageView image;
    public View contentSection;
    public View bottomSection;


    @Override
    public void bindFeedItem(int position, BaseFeedsModel item) {
        super.bindFeedItem(position, item);
        // Items routed to this holder must be TextPostModel instances, or the cast throws
        // ClassCastException.
        TextPostModel postModel = (TextPostModel) item;


        List<String> images = postModel.getImages();

        // A null or empty list hides the image on each bind, so a recycled holder never keeps the
        // previous post's visible image.
        if (images != null) {
            if (images.size() > 0) {
                // Only the first URL is shown; any later images in the list are not loaded.
                ImageLoader.loadImage(postModel.getImages().get(0), image);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
        } else {
            image.setVisibility(View.GONE);
        }
        this.contentSection.setOnClickListener(this.createTitleClickListener(item));
        this.bottomSection.setOnClickListener(this.createTitleClickListener(item));
    }
}
