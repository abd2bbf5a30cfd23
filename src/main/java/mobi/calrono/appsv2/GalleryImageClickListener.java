/*
 * Opens the full-screen image viewer for a gallery entry, passing the tapped index and every file
 * path of the holder as a JSON array string, so the viewer can page through all the images.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FullScreenImageDisply;

import org.json.JSONArray;

class GalleryImageClickListener implements View.OnClickListener {

    final DownloadCenter.ImageGalleryHolder holder;

    final String imageUrl;

    GalleryImageClickListener(DownloadCenter.ImageGalleryHolder imageGalleryHolder,String thumbUrl) {
        this.holder = imageGalleryHolder;
        this.imageUrl=thumbUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.downloadCenter.activity, FullScreenImageDisply.class);

        JSONArray imageUrls=new JSONArray();
        imageUrls.put(imageUrl);

        // All of the holder's paths are sent, not just the tapped one, so the position must index
        // into that same list.
        intent.putExtra("images", holder.imageFilePaths().toString());
        // The view's tag must hold an Integer index into imageFilePaths(). A missing or non-Integer
        // tag throws.
        intent.putExtra("position", ((Integer) v.getTag()).intValue());
        holder.downloadCenter.activity.startActivity(intent);
    }
}
