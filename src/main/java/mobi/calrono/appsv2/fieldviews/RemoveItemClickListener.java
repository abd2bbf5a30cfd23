/*
 * Click handler that deletes the owner field's value from the current node, refreshes dependent
 * fields and redraws the whole form list.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class RemoveItemClickListener implements View.OnClickListener {
        final SummaryFieldHolder owner;

        RemoveItemClickListener(SummaryFieldHolder owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.activity.peekNode().remove(owner.data.optString("_id"));
            // Dependents are refreshed first, so the rebind that follows already reflects the
            // removal.
            owner.fragment.refreshDependentsIn(owner.fragment.adapter.items);
            owner.fragment.adapter.notifyDataSetChanged();
        }
    }
