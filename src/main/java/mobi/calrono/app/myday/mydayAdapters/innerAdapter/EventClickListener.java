/*
 * Opens the event details screen for a tapped event, passing its id and a "post" source, with a
 * shared-element transition on the event name.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import androidx.core.view.ViewCompat;

import mobi.calrono.app.feedsV2.EventDetailsActivity;
import mobi.calrono.app.feedsV2.models.EventPostModel;

class EventClickListener implements View.OnClickListener {
    final EventPostAdapter adapter;
    final EventPostModel event;
    final EventPostAdapter.EventViewHolder holder;

    EventClickListener(EventPostAdapter adapter, EventPostModel e, EventPostAdapter.EventViewHolder holder) {
        this.adapter = adapter;
        this.event = e;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent(adapter.context, EventDetailsActivity.class);
        in.putExtra("_id", event.getId());
        in.putExtra("source", "post");
        // The name view's transition name is the shared-element key, so the details screen must
        // use the same name for the animation to match. The context is cast to AppCompatActivity,
        // so the adapter must be built with an activity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((AppCompatActivity) adapter.context, holder.nameText, ViewCompat.getTransitionName(holder.nameText));
        adapter.context.startActivity(in, options.toBundle());
    }
}
