/*
 * Shows a post's first three image URLs in three image views, clearing old bitmaps before loading.
 * It keeps the URLs in imageUrls and wires each view to the base holder's imageClickListener with
 * index 0, 1 or 2.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;
import android.widget.ImageView;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;

public class TripleImageHolder extends FeedViewHolder {
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;
    public JSONArray imageUrls;

    public TripleImageHolder(FeedBaseActivity baseActivity, FeedAdapter adapter) {
        super(baseActivity, adapter);
        imageUrls = new JSONArray();
    }

    @Override
    public void bindViews(View convertView) {
        super.bindViews(convertView);
        firstImage = (ImageView) convertView.findViewById(R.id.imageGallery1);
        secondImage = (ImageView) convertView.findViewById(R.id.imageGallery2);
        thirdImage = (ImageView) convertView.findViewById(R.id.imageGallery3);
    }

    @Override
    public void bindImages(JSONArray jsonArray, boolean isNewMultiImages, int count) {
        // Clearing first keeps a reused row from showing the previous post's images while new ones
        // load.
        firstImage.setImageBitmap(null);
        secondImage.setImageBitmap(null);
        thirdImage.setImageBitmap(null);
        // Unlike the one- and two-image rows, no URL tags are set on these views.
        ImageLoader.loadImage(jsonArray.optString(0), firstImage);
        ImageLoader.loadImage(jsonArray.optString(1), secondImage);
        ImageLoader.loadImage(jsonArray.optString(2), thirdImage);
        // Replaced on each bind so it holds only this post's URLs; optString still adds three
        // entries when the post has fewer images.
        imageUrls = new JSONArray();
        imageUrls.put(jsonArray.optString(0));
        imageUrls.put(jsonArray.optString(1));
        imageUrls.put(jsonArray.optString(2));
        firstImage.setOnClickListener(imageClickListener(jsonArray, 0));
        secondImage.setOnClickListener(imageClickListener(jsonArray, 1));
        thirdImage.setOnClickListener(imageClickListener(jsonArray, 2));
    }
}
