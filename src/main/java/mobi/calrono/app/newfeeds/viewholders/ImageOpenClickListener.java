/*
 * Click handler that launches a caller-built intent carrying the image list as JSON text and a
 * start index.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONArray;

class ImageOpenClickListener implements View.OnClickListener {
    final PollViewHolder owner;
    final Intent intent;
    final JSONArray images;
    final Activity activity;

    ImageOpenClickListener(PollViewHolder owner, Intent intent, JSONArray images, Activity activity) {
        this.owner = owner;
        this.intent = intent;
        this.images = images;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        intent.putExtra("images", images.toString());
        // The same intent is reused on every click; putExtra overwrites these keys, and viewing
        // always starts at the first image.
        intent.putExtra("position", 0);
        activity.startActivity(intent);
    }
}
