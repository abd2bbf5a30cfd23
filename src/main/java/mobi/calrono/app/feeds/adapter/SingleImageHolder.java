/*
 * Shows a post's first image URL in the row's single image view, clearing the previous bitmap
 * before ImageLoader fetches the new one.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;
import android.widget.ImageView;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;

public class SingleImageHolder extends FeedViewHolder {
    public ImageView imageView;

    public SingleImageHolder(FeedBaseActivity activity, FeedAdapter feedAdapter) {
        super(activity, feedAdapter);
    }

    @Override
    public void bindViews(View convertView) {
        super.bindViews(convertView);
        imageView = (ImageView) convertView.findViewById(R.id.imageGallery1);
    }

    @Override
    public void bindImages(JSONArray jsonArray, boolean isNewMultiImages, int count) {
        imageView.setImageBitmap(null);
        // The tag records the URL requested for this view and is set before loading starts.
        imageView.setTag(jsonArray.optString(0));
        ImageLoader.loadImage(jsonArray.optString(0), imageView);
    }
}
