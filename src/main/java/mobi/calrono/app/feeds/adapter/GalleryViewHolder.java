/*
 * Shows up to four post images in a fixed grid of four image views found in bindViews; each slot
 * is cleared, tagged with its URL, loaded and given a listener that opens the full-screen viewer
 * at that slot's index.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;
import android.widget.ImageView;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;

public class GalleryViewHolder extends FeedViewHolder {

    public GalleryViewHolder(FeedBaseActivity activity, FeedAdapter feedData) {
        super(activity, feedData);
    }

    @Override
    public void bindViews(View convertView) {
        super.bindViews(convertView);
        galleryImage1 = convertView.findViewById(R.id.imageGallery1);
        galleryImage2 = convertView.findViewById(R.id.imageGallery2);
        galleryImage3 = convertView.findViewById(R.id.imageGallery3);
        galleryImage4 = convertView.findViewById(R.id.imageGallery4);
    }

    @Override
    public void bindImages(final JSONArray images, final boolean isLocalImage, final int position) {

        // Clearing the old bitmaps first keeps a reused row from showing the previous post's
        // pictures while loading.
        galleryImage1.setImageBitmap(null);
        galleryImage2.setImageBitmap(null);
        galleryImage3.setImageBitmap(null);
        galleryImage4.setImageBitmap(null);

        // optString gives "" for a missing index, so with two images the last two slots get empty
        // tags and load requests.
        galleryImage1.setTag(images.optString(0));
        galleryImage2.setTag(images.optString(1));
        galleryImage3.setTag(images.optString(2));
        galleryImage4.setTag(images.optString(3));

        ImageLoader.loadImage(images.optString(0), galleryImage1);
        ImageLoader.loadImage(images.optString(1), galleryImage2);
        ImageLoader.loadImage(images.optString(2), galleryImage3);
        ImageLoader.loadImage(images.optString(3), galleryImage4);

        // imageUrls is rebuilt with exactly four entries each time, padded with "" like the tags.
        imageUrls = new JSONArray();
        imageUrls.put(images.optString(0));
        imageUrls.put(images.optString(1));
        imageUrls.put(images.optString(2));
        imageUrls.put(images.optString(3));

        // Listeners get the full images array, not imageUrls, so a post with six images still
        // opens a viewer holding all six.
        galleryImage1.setOnClickListener(imageClickListener(images, 0));
        galleryImage2.setOnClickListener(imageClickListener(images, 1));
        galleryImage3.setOnClickListener(imageClickListener(images, 2));
        galleryImage4.setOnClickListener(imageClickListener(images, 3));
    }

    public ImageView galleryImage1, galleryImage2, galleryImage3, galleryImage4;
    public JSONArray imageUrls = new JSONArray();
}
