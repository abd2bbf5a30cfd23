/*
 * Redraws each adapter row whose item _id appears in the given id list by scanning all items; an
 * empty list does nothing.
 */
package mobi.calrono.appsv2.fieldviews;

import java.util.List;

import org.json.JSONArray;

class RefreshChangedRunnable implements Runnable {
    final FormulaFieldViewHolder owner;
    final List ids;

    RefreshChangedRunnable(final FormulaFieldViewHolder owner, final List ids) {
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public void run() {
        if (ids.size() > 0) {
            final JSONArray items = owner.fragment.adapter.items;
            for (int i = 0; i < items.length(); i++) {
                // List.contains uses equals, so ids only match if they are Strings like the
                // optString result.
                if (ids.contains(items.optJSONObject(i).optString("_id"))) {
                    owner.fragment.adapter.notifyItemChanged(i);
                }
            }
        }
    }
}
