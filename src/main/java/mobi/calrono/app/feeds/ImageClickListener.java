/*
 * Opens FullScreenImageDisply at the tapped image, passing the whole image list as a JSON array
 * string under images and the tapped index under position.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.List;

import org.json.JSONArray;

class ImageClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final List images;
    final int position;

    ImageClickListener(ImageAdapter adapter, List images, int position) {
        this.adapter = adapter;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent fullscreenImage = new Intent(adapter.owner, FullScreenImageDisply.class);
        fullscreenImage.putExtra("images", new JSONArray(images).toString());
        fullscreenImage.putExtra("position", position);
        // From Lollipop on, the tapped view is shared under the transition name image<position>,
        // for example image2 for index 2, and the viewer must use that name to match it; older
        // versions start the viewer without the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Pair<View, String> sharedElement = Pair.create(v, "image" + position);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(adapter.owner, sharedElement);
            adapter.owner.startActivity(fullscreenImage, options.toBundle());
        } else {
            adapter.owner.startActivity(fullscreenImage);
        }

    }
}
