/*
 * Starts PollsActivity from the poll section's own item view context when its header is tapped;
 * the intent carries no extras.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feedsV2.PollsActivity;

class OpenPollsListener implements View.OnClickListener {

    final PollViewHolder holder;

    OpenPollsListener(PollViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), PollsActivity.class));
    }
}
