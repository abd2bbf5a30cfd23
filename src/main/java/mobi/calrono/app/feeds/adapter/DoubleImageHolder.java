/*
 * Shows a post's first two image URLs in two image views. Old bitmaps are cleared first so a
 * reused row does not show the previous post's images while loading. Each image opens through the
 * base holder's imageClickListener with index 0 or 1.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;
import android.widget.ImageView;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;

public class DoubleImageHolder extends FeedViewHolder {
    public ImageView firstImage;
    public ImageView secondImage;
    public JSONArray imageUrls;

    public DoubleImageHolder(FeedBaseActivity baseActivity, FeedAdapter adapter) {
        super(baseActivity, adapter);
        imageUrls = new JSONArray();
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        firstImage = (ImageView) view.findViewById(R.id.imageGallery1);
        secondImage = (ImageView) view.findViewById(R.id.imageGallery2);
    }

    @Override
    public void bindImages(JSONArray jsonArray, boolean isNewMultiImages, int count) {
        firstImage.setImageBitmap(null);
        secondImage.setImageBitmap(null);
        // Tags record the URL each view was asked to load; optString reads a missing index without
        // throwing.
        firstImage.setTag(jsonArray.optString(0));
        secondImage.setTag(jsonArray.optString(1));
        ImageLoader.loadImage(jsonArray.optString(0), firstImage);
        ImageLoader.loadImage(jsonArray.optString(1), secondImage);
        // Rebuilt on each bind rather than appended to, so it holds exactly two entries for this
        // post.
        imageUrls = new JSONArray();
        imageUrls.put(jsonArray.optString(0));
        imageUrls.put(jsonArray.optString(1));
        firstImage.setOnClickListener(imageClickListener(jsonArray, 0));
        secondImage.setOnClickListener(imageClickListener(jsonArray, 1));
    }
}
