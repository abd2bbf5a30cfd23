/*
 * Binds a text post shown as an image gallery. Its first three image URLs are loaded into three
 * fixed image views, and tapping the content or bottom section opens the item through the
 * inherited title click listener. The view lookups live in the findViews override, which calls the
 * superclass version first so the base views are resolved before this layout's own ones.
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

import org.json.JSONArray;

public class MultiImageViewHolder extends FeedViewHolder {

    public MultiImageViewHolder(View itemView, Fragment fragment, FeedsAdapter adapter) {
        super(itemView, fragment, adapter);

    }

    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    View contentSection;
    View bottomSection;

    public JSONArray jsonValues = new JSONArray();

    @Override
    public void findViews(View itemView) {
        super.findViews(itemView);

        this.titleText = itemView.findViewById(R.id.tvTitle);
        image1 = itemView.findViewById(R.id.imageGallery1);
        image2 = itemView.findViewById(R.id.imageGallery2);
        image3 = itemView.findViewById(R.id.imageGallery3);
        this.contentSection = itemView.findViewById(R.id.content_section);
        this.bottomSection = itemView.findViewById(R.id.bottomSection);


    }

    @Override
    public void bindFeedItem(int position, BaseFeedsModel item) {
        super.bindFeedItem(position, item);
        // Items routed to this holder must be TextPostModel instances; any other subtype throws
        // ClassCastException here.
        TextPostModel postModel = (TextPostModel) item;
        List<String> images = postModel.getImages();

        // The images are read by fixed index, so the post needs at least three image URLs. A list
        // of two throws IndexOutOfBoundsException at the third call, and images after the third
        // are not shown.
        ImageLoader.loadImage(images.get(0), image1);
        ImageLoader.loadImage(images.get(1), image2);
        ImageLoader.loadImage(images.get(2), image3);

        // A new listener is created for each section on every bind, so it always refers to the
        // item currently bound.
        this.contentSection.setOnClickListener(this.createTitleClickListener(item));
        this.bottomSection.setOnClickListener(this.createTitleClickListener(item));
    }
}
