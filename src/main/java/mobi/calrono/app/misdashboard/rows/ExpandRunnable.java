/*
 * Runs after a row's expand animation. It marks the item as expanded, inserts the rows built by
 * buildRows just below the header at position + 1, and tells the adapter to notify the fragment
 * for this position with -1.
 */
package mobi.calrono.app.misdashboard.rows;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class ExpandRunnable implements Runnable {
    final ExpandableItemViewHolder holder;
    final JSONObject item;
    final int position;

    ExpandRunnable(ExpandableItemViewHolder holder,
                   JSONObject item,
                   int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        AppHelper.putJsonValue(this.item, "expanded", true);
        holder.adapter.expandSection(ExpandableItemViewHolder.buildRows(this.item), position+1);
        holder.adapter.notifyFragment(position, -1);
    }
}
