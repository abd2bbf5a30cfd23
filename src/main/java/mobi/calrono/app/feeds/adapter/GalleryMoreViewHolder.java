/*
 * Binds a four-tile gallery row. It fills four image views from the first four URLs of an item's
 * image list, shows how many more images exist, and sets tap handling. bindViews must run before
 * bindImages, since bindImages writes to the views that bindViews looks up. The first three tiles
 * use the inherited imageClickListener for their index, and the fourth opens the item detail
 * through GalleryMoreClickListener.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;

public class GalleryMoreViewHolder extends FeedViewHolder {
    /**
     * Extra key, set to true on the detail intent that the fourth tile starts.
     */
    public static String MORE_IMAGE_KEY = "more_image";
    
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView image4;
    public TextView totalImageText;

    /**
     * Holds the first four URLs from the last bindImages call and is rebuilt on each bind.
     */
    JSONArray imageUrls = new JSONArray();

    @Override
    public void bindViews(View itemView) {
        super.bindViews(itemView);
        image1 = (ImageView) itemView.findViewById(R.id.imageGallery1);
        image2 = (ImageView) itemView.findViewById(R.id.imageGallery2);
        image3 = (ImageView) itemView.findViewById(R.id.imageGallery3);
        image4 = (ImageView) itemView.findViewById(R.id.imageGallery4);
        totalImageText = (TextView) itemView.findViewById(R.id.totalImage);
    }

    @Override
    public void bindImages(JSONArray imageUrls, boolean allowImageClick, int position) {
        // Clearing first keeps a reused holder from showing the previous item's images.
        image1.setImageBitmap(null);
        image2.setImageBitmap(null);
        image3.setImageBitmap(null);
        image4.setImageBitmap(null);

        ImageLoader.loadImage(imageUrls.optString(0), image1);
        ImageLoader.loadImage(imageUrls.optString(1), image2);
        ImageLoader.loadImage(imageUrls.optString(2), image3);
        ImageLoader.loadImage(imageUrls.optString(3), image4);

        this.imageUrls = new JSONArray();
        this.imageUrls.put(imageUrls.optString(0));
        this.imageUrls.put(imageUrls.optString(1));
        this.imageUrls.put(imageUrls.optString(2));
        this.imageUrls.put(imageUrls.optString(3));

        // The count is the list length minus the four shown tiles, so 7 URLs give the label "+3".
        int totalRemainingImages = imageUrls.length() - 4;
        totalImageText.setText("+" + totalRemainingImages);

        image1.setOnClickListener(imageClickListener(imageUrls, 0));
        image2.setOnClickListener(imageClickListener(imageUrls, 1));
        image3.setOnClickListener(imageClickListener(imageUrls, 2));
        image4.setOnClickListener(new GalleryMoreClickListener(this, position));
    }

    public GalleryMoreViewHolder(FeedBaseActivity activity, FeedAdapter adapter) {
        super(activity, adapter);
    }
}
