/*
 * Opens full-screen image viewing for one tapped picture, passing the whole image array as JSON
 * text and the tapped index.
 */
package mobi.calrono.app.feeds.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import mobi.calrono.app.feeds.FullScreenImageDisply;

import org.json.JSONArray;

class ImageClickListener implements View.OnClickListener {
    /** Parent ViewHolder */
    final FeedViewHolder holder;
    final JSONArray images;
    final int position;

    ImageClickListener(FeedViewHolder holder, JSONArray images, int position) {
        this.holder = holder;
        this.images = images;
        this.position = position;
    }

    public void onClick(View v) {
        // ready is cleared here and set back by EnableClickRunnable 300 ms later on the holder's
        // handler.
        this.holder.feedData.ready = false;
        Intent intent = new Intent(this.holder.activity, FullScreenImageDisply.class);
        intent.putExtra("images", images.toString());
        intent.putExtra("root", "");
        intent.putExtra("position", position);
        // On Lollipop and later the tapped view becomes a shared element named "image" plus the
        // index, e.g. "image2" for the third picture, so the viewer can animate from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Pair<View, String> pairs[] = new Pair[1];
            pairs[0] = Pair.create(v, "image" + position);
            ActivityOptionsCompat option = ActivityOptionsCompat.makeSceneTransitionAnimation(this.holder.activity, pairs);
            this.holder.activity.startActivity(intent, option.toBundle());
        } else {
            this.holder.activity.startActivity(intent);
        }
        this.holder.handler.postDelayed(new EnableClickRunnable(this), 300);
    }
}
