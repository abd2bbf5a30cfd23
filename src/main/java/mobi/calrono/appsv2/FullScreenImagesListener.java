/*
 * On a click, starts the full-screen image viewer with the images as a JSON string extra and the
 * invoice flag set true.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FullScreenImageDisply;

import org.json.JSONArray;

class FullScreenImagesListener implements View.OnClickListener {
    final AppActivity activity;
    final JSONArray images;

    FullScreenImagesListener(AppActivity activity, JSONArray images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        Intent imageIntent = new Intent(activity, FullScreenImageDisply.class);
        // The array is sent as text because Intent extras cannot hold a JSONArray directly.
        imageIntent.putExtra("images", images.toString());
        imageIntent.putExtra("invoice", true);
        activity.startActivity(imageIntent);
    }
}
