/*
 * Marks one check-in user as "going" when tapped. The model's status changes at once, and a
 * pending {_id, status} update is stored in the adapter's statusUpdates. Only that user's row is
 * redrawn.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feedsV2.models.CheckinEventUserModel;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class GoingClickListener implements View.OnClickListener {
    final EventUsersAdapter.EventUserViewHolder holder;
    final CheckinEventUserModel model;

    GoingClickListener(EventUsersAdapter.EventUserViewHolder holder, CheckinEventUserModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        JSONObject statusUpdate = new JSONObject();
        AppHelper.putJsonValue(statusUpdate, "_id", model.get_id());
        AppHelper.putJsonValue(statusUpdate, "status", "going");
        model.setEvent_user_status("going");
        // The entry is keyed by the user's id, so a later change for the same user replaces this
        // one and is not sent as a second update.
        this.holder.adapter.statusUpdates.put(model.get_id(), statusUpdate);
        holder.adapter.notifyItemChanged(this.holder.getAdapterPosition());
    }
}
