/*
 * Shows a text post with more than four images as a four-image grid plus a "+N" count of the rest.
 * findViews adds the title, the four image views, the count label and two tappable areas to the
 * views the base class finds. bindFeedItem fills them from the post's image list and points both
 * areas at the title click listener.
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

public class ImageCountViewHolder extends FeedViewHolder {
    View feedItemContainer;
    View bottomSection;
    public ImageView galleryImage1;
    public ImageView galleryImage2;
    public ImageView galleryImage3;
    public ImageView galleryImage4;
    public TextView totalImageCount;

    public ImageCountViewHolder(View view, Fragment fragment, FeedsAdapter adapter) {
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
        totalImageCount = (TextView) itemView.findViewById(R.id.totalImage);
        feedItemContainer = itemView.findViewById(R.id.feedItemContainer);
        bottomSection = itemView.findViewById(R.id.bottomSection);
    }

    @Override
    public void bindFeedItem(int position, BaseFeedsModel model) {
        super.bindFeedItem(position, model);
        // Only text posts may reach this holder, and their image list must be non-null with at
        // least four URLs, since a shorter list throws when indexed.
        TextPostModel textPost = ((TextPostModel) model);
        List<String> imageUrls = textPost.getImages();
        ImageLoader.loadImage(imageUrls.get(0), galleryImage1);
        ImageLoader.loadImage(imageUrls.get(1), galleryImage2);
        ImageLoader.loadImage(imageUrls.get(2), galleryImage3);
        ImageLoader.loadImage(imageUrls.get(3), galleryImage4);
        // The label counts the images beyond the four shown, so seven URLs give "+3" and exactly
        // four give "+0".
        totalImageCount.setText("+" + (imageUrls.size() - 4));

        // Each area gets its own listener built from the same model, so a tap on either does the
        // same thing.
        feedItemContainer.setOnClickListener(createTitleClickListener(model));
        bottomSection.setOnClickListener(createTitleClickListener(model));
    }

}
