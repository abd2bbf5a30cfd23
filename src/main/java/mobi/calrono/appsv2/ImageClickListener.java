/*
 * Builds the viewer's list from the adapter's items, leaving out entries of type "file", and maps
 * the tapped item's index to its place in that filtered list.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FullScreenImageDisply;

import org.json.JSONArray;

/** Shows the media field's images full screen, starting at the tapped one. */
class ImageClickListener implements View.OnClickListener {
    final MediaFieldAdapter.ImageViewHolder holder;

    ImageClickListener(MediaFieldAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The tag is an index into adapter.items, not into the image list. A missing or
        // non-Integer tag throws.
        int tapped = (Integer) v.getTag();
        JSONArray images = new JSONArray();
        int start = 0;
        for (int i = 0; i < holder.adapter.items.length(); i++) {
            if (!holder.adapter.items.optJSONObject(i).optString("type").equals("file")) {
                // With items file, image, image and a tap on index 2, the file is skipped, so
                // start is 1. A tapped file leaves start at 0.
                if (i == tapped) {
                    start = images.length();
                }
                images.put(holder.adapter.items.optJSONObject(i).optString("filepath"));
            }
        }
        Intent intent = new Intent(holder.adapter.activity, FullScreenImageDisply.class);
        intent.putExtra("images", images.toString());
        intent.putExtra("position", start);
        holder.adapter.activity.startActivity(intent);
    }
}
