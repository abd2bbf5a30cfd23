package mobi.calrono.appsv2;

import org.json.JSONObject;

/**
 * Runs the tapped quick action.
 */
class QuickActionRunnable implements Runnable {
    final QuickActionClickListener owner;

    QuickActionRunnable(QuickActionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int position = owner.holder.getAdapterPosition();
        JSONObject action = owner.adapter.actions.optJSONObject(position);
        if (action != null && owner.adapter.listener != null) {
            owner.adapter.listener.onQuickAction(action, owner.adapter.profile);
        }
    }
}
