/*
 * Shows a text post's images in a four-image grid. findViews extends the base lookup with the
 * title, the four image views, and the content and bottom areas. bindFeedItem loads the first four
 * URLs into the grid and points both areas at the base class's title click listener. Unlike
 * ImageCountViewHolder there is no count label, so any URLs past the fourth are not shown by this
 * holder.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;

public class TextPostGalleryViewHolder extends FeedViewHolder {
    View contentSection;
    View bottomSection;

    public ImageView galleryImage1;

    public ImageView galleryImage2;

    public ImageView galleryImage3;

    public ImageView galleryImage4;

    public JSONArray imagesJson = new JSONArray();

    public TextPostGalleryViewHolder(View view, Fragment fragment, FeedsAdapter adapter) {
        super(view, fragment, adapter);
    }

    @Override
    public void findViews(View itemView) {
        super.findViews(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tvTitle);
        galleryImage1 = (ImageView) itemView.findViewById(R.id.imageGallery1);
        galleryImage2 = (ImageView) itemView.findViewById(R.id.imageGallery2);
        galleryImage3 = (ImageView) itemView.findViewById(R.id.imageGallery3);
        galleryImage4 = (ImageView) itemView.findViewById(R.id.imageGallery4);
        contentSection = itemView.findViewById(R.id.content_section);
        bottomSection = itemView.findViewById(R.id.bottomSection);
    }

    @Override
    public void bindFeedItem(int position, BaseFeedsModel model) {
        super.bindFeedItem(position, model);
        // The model must be a text post whose image list holds at least four URLs, since a shorter
        // list throws when indexed.
        TextPostModel postModel = ((TextPostModel) model);
        List<String> imageUrls = postModel.getImages();
        ImageLoader.loadImage(imageUrls.get(0), galleryImage1);
        ImageLoader.loadImage(imageUrls.get(1), galleryImage2);
        ImageLoader.loadImage(imageUrls.get(2), galleryImage3);
        ImageLoader.loadImage(imageUrls.get(3), galleryImage4);

        // Each area gets its own listener built from the same model, so a tap on either does the
        // same thing.
        contentSection.setOnClickListener(createTitleClickListener(model));
        bottomSection.setOnClickListener(createTitleClickListener(model));
    }
}
