/*
 * Runs a quick action: it looks up the action JSON at the holder's current adapter position and
 * reports that action's type, with the adapter's profile, to the adapter's listener.
 */
package mobi.calrono.appsv2;

import org.json.JSONObject;

class ItemOpenRunnable implements Runnable {
    final QuickActionClickListener holder;

    ItemOpenRunnable(QuickActionClickListener h) {
        holder = h;
    }

    @Override
    public void run() {
        QuickActionsAdapter.QuickActionViewHolder holder = this.holder.holder;

        JSONObject action = holder.adapter.actions.optJSONObject(holder.getAdapterPosition());
        holder.adapter.listener.onActionSelected(holder.adapter.profile, action.optString("type"));
    }
}
