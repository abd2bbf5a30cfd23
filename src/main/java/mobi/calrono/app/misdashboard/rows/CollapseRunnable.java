/*
 * Runs after a row's collapse animation. It clears the adapter's expanded position, marks the item
 * as not expanded and removes the rows that expand had inserted under the header. The count is
 * recomputed with buildRows: for 3 data rows it is 4, the header table plus one per row, removed
 * from position + 1.
 */
package mobi.calrono.app.misdashboard.rows;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class CollapseRunnable implements Runnable {
    final ExpandableItemViewHolder holder;
    final JSONObject item;
    final int position;

    CollapseRunnable(ExpandableItemViewHolder holder,
                     JSONObject item,
                     int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        this.holder.adapter.expandedPosition = -1;
        AppHelper.putJsonValue(this.item, "expanded", false);
        if (this.holder.adapter != null) {
            this.holder.adapter.collapseSection(this.position+1, ExpandableItemViewHolder.buildRows(this.item).length());
        }
    }
}
