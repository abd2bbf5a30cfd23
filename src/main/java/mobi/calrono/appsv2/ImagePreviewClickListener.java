/*
 * On a click, opens the full-screen image viewer with the images serialised as a JSON string,
 * flagged both as invoice and as invoice preview.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FullScreenImageDisply;

import org.json.JSONArray;

final class ImagePreviewClickListener implements View.OnClickListener {
    final AppActivity activity;
    final JSONArray images;

    ImagePreviewClickListener(AppActivity activity, JSONArray images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        Intent imageIntent = new Intent(activity, FullScreenImageDisply.class);
        imageIntent.putExtra("images", images.toString());
        imageIntent.putExtra("invoice", true);
        // This extra is the only one that FullScreenImagesListener does not also send.
        imageIntent.putExtra("invoicePreview", true);
        activity.startActivity(imageIntent);
    }
}
