/*
 * Toggles an item between expanded and collapsed on click. The owner's itemId field serves as the
 * time of the last counted click. A counted click acts only when the owner's loading layout is
 * hidden and the fragment is neither loading nor refreshing.
 */
package mobi.calrono.app.misdashboard.rows;

import android.os.Handler;
import android.view.View;

import mobi.calrono.app.misdashboard.DashboardFragment;

import org.json.JSONObject;

/**
 * Click listener that expands or collapses an item, ignoring clicks that
 * follow within 500 ms of the previous one.
 */
class ExpandClickListener implements View.OnClickListener {
    final ExpandableItemViewHolder owner;
    final DashboardFragment fragment;
    final JSONObject item;
    final int position;

    ExpandClickListener(ExpandableItemViewHolder owner, DashboardFragment fragment, JSONObject item, int position) {
        this.owner = owner;
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();

        // Clicks at 1000 and 1300 ms differ by 300, not over 500, so the second is ignored and the
        // stored time stays 1000.
        if ((now - owner.itemId) > 500) {
            if (owner.loadingLayout.getVisibility() != View.VISIBLE && !fragment.loading && !fragment.refreshing) {
                // Set before toggling so further clicks are blocked until the fragment's loading
                // flag is cleared.
                fragment.loading = true;
                Handler handler = new Handler();

                if (item.optBoolean("expanded")) {
                    owner.collapse(position, item);
                } else {
                    owner.expand(item, position);
                }
            }
            // Updated even when the guard skipped the toggle.
            owner.itemId = now;
        }
    }
}
