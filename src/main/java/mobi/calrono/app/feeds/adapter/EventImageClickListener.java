/*
 * Opens the full-screen image screen when an event picture is tapped, putting the event's image
 * list as JSON text, an empty root and start position 0 into the Intent made at bind time, which
 * each click reuses.
 */
package mobi.calrono.app.feeds.adapter;

import android.content.Intent;
import android.view.View;

import org.json.JSONArray;

class EventImageClickListener implements View.OnClickListener {
    /** Parent ViewHolder */
    final EventViewHolder holder;
    final Intent intent;
    final JSONArray images;

    EventImageClickListener(EventViewHolder enclosing, Intent intent, JSONArray eventImages) {
        this.holder = enclosing;
        this.intent = intent;
        this.images = eventImages;
    }
    @Override
    public void onClick(View v) {
        this.intent.putExtra("images", images.toString());
        this.intent.putExtra("root", "");
        this.intent.putExtra("position", 0);
        this.holder.activity.startActivity(this.intent);
    }
}
