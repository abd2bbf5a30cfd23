/*
 * Forwards a tap on a check-in user row to the row's adapter, which opens the status menu for that
 * user.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feedsV2.models.CheckinEventUserModel;

class CheckinUserClickListener implements View.OnClickListener {
    final EventUsersAdapter.EventUserViewHolder holder;
    final CheckinEventUserModel model;

    CheckinUserClickListener(EventUsersAdapter.EventUserViewHolder holder, CheckinEventUserModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, so it follows the row if the list has shifted since
        // binding.
        holder.adapter.showStatusMenu(view, model, holder.getAdapterPosition());
    }
}
