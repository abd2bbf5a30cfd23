/*
 * Opens the full-screen image viewer for an event's image. On each tap the extras are written onto
 * the intent built at bind time: the images as a JSON string, an empty root, and starting position
 * 0, which is the first image.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.content.Intent;
import android.view.View;

import org.json.JSONArray;

class GalleryClickListener implements View.OnClickListener {
    final EventPostViewHolder holder;
    final Intent intent;
    final JSONArray images;

    GalleryClickListener(EventPostViewHolder holder, Intent intent, JSONArray images) {
        this.holder = holder;
        this.intent = intent;
        this.images = images;
    }

    @Override
    public void onClick(View view) {
        this.intent.putExtra("images", this.images.toString());
        this.intent.putExtra("root", "");
        this.intent.putExtra("position", 0);
        this.holder.fragment.startActivity(this.intent);
    }
}
